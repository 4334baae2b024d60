/*
 * Looks up sixty views by resource id in the given root and stores each one in the matching field
 * of ChatBaseActivity, then undoes this in unbind by setting the same sixty fields to null. The
 * constructor and unbind keep one line per field in matching order. Adding, removing or renaming a
 * bound view therefore needs an edit in both places and in the field declaration. Each lookup
 * passes a field description and, in all but one case, the expected view class.
 */
package com.garsatro.im.module.main.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.CircleImageView;
import com.garsatro.im.widget.CircularSpreadView;
import com.garsatro.im.widget.MentionEditText;
import com.garsatro.im.widget.ViewPagerTouchImpl;
import com.garsatro.im.widget.carousel.CarouselPicker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yy.mobile.rollingtextview.RollingTextView;

import unnamed.ViewFinder;

public class ChatBaseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, and the null written there marks a repeated unbind.
   */
  public ChatBaseActivity target;

  /**
   * Touches views, so it belongs on the UI thread. source is the root searched for every id. The
   * fields are assigned directly from this same-package class, so they cannot be private in
   * ChatBaseActivity.
   */
  @UiThread
  public ChatBaseActivity_ViewBinding(ChatBaseActivity target, View source) {
    this.target = target;

    target.rlViewGroup = ViewFinder.findRequiredViewAsType(source, R.id.ac_view_group, "field 'rlViewGroup'", RelativeLayout.class);
    target.ivBg = ViewFinder.findRequiredViewAsType(source, R.id.ac_iv_bg, "field 'ivBg'", ImageView.class);
    // Unlike the other lookups, this one uses findRequiredView with no class argument, so
    // viewIvBgMask gets whatever type findRequiredView returns rather than a named subclass.
    target.viewIvBgMask = ViewFinder.findRequiredView(source, R.id.ac_view_ivbg_mask_night, "field 'viewIvBgMask'");
    target.llViewInput = ViewFinder.findRequiredViewAsType(source, R.id.vci_ll, "field 'llViewInput'", LinearLayout.class);
    target.tvAllShieldSend = ViewFinder.findRequiredViewAsType(source, R.id.ac_tv_shield_send, "field 'tvAllShieldSend'", TextView.class);
    // The tc_ ids from here through tc_iv_report fill the title fields. rtvSelectCount needs the
    // RollingTextView class, and tbv_rv_right for rlTitleRight is the only id in this run without
    // the tc_ prefix.
    target.ivTitleBack = ViewFinder.findRequiredViewAsType(source, R.id.tc_iv_back, "field 'ivTitleBack'", ImageView.class);
    target.ivTitleHead = ViewFinder.findRequiredViewAsType(source, R.id.tc_civ_head, "field 'ivTitleHead'", CircleImageView.class);
    target.tvChatName = ViewFinder.findRequiredViewAsType(source, R.id.tc_tv_name, "field 'tvChatName'", TextView.class);
    target.rtvSelectCount = ViewFinder.findRequiredViewAsType(source, R.id.tc_tv_select_num, "field 'rtvSelectCount'", RollingTextView.class);
    target.ivTitlePhone = ViewFinder.findRequiredViewAsType(source, R.id.tc_iv_phone, "field 'ivTitlePhone'", ImageView.class);
    target.ivTitleDetail = ViewFinder.findRequiredViewAsType(source, R.id.tc_iv_detail, "field 'ivTitleDetail'", ImageView.class);
    target.rlTitleRight = ViewFinder.findRequiredViewAsType(source, R.id.tbv_rv_right, "field 'rlTitleRight'", RelativeLayout.class);
    target.ivTitleReply = ViewFinder.findRequiredViewAsType(source, R.id.tc_iv_reply, "field 'ivTitleReply'", ImageView.class);
    target.ivTitleForward = ViewFinder.findRequiredViewAsType(source, R.id.tc_iv_forward, "field 'ivTitleForward'", ImageView.class);
    target.ivTitleCopy = ViewFinder.findRequiredViewAsType(source, R.id.tc_iv_copy, "field 'ivTitleCopy'", ImageView.class);
    target.ivTitleCollect = ViewFinder.findRequiredViewAsType(source, R.id.tc_iv_collect, "field 'ivTitleCollect'", ImageView.class);
    target.ivTitleDelete = ViewFinder.findRequiredViewAsType(source, R.id.tc_iv_delete, "field 'ivTitleDelete'", ImageView.class);
    target.ivTitleReport = ViewFinder.findRequiredViewAsType(source, R.id.tc_iv_report, "field 'ivTitleReport'", ImageView.class);
    // voice_record_view is bound to audioVideoButtonContainer, so searching the layout by the
    // field name will not find it. The other snake_case fields here match their ids.
    target.voice_record_view = ViewFinder.findRequiredViewAsType(source, R.id.audioVideoButtonContainer, "field 'voice_record_view'", FrameLayout.class);
    target.input_container_view = ViewFinder.findRequiredViewAsType(source, R.id.input_container_view, "field 'input_container_view'", LinearLayout.class);
    target.recorded_audio_view = ViewFinder.findRequiredViewAsType(source, R.id.recorded_audio_view, "field 'recorded_audio_view'", FrameLayout.class);
    target.content_view = ViewFinder.findRequiredViewAsType(source, R.id.content_view, "field 'content_view'", RelativeLayout.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.ac_rv_chat, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mEtContent = ViewFinder.findRequiredViewAsType(source, R.id.ac_et_content, "field 'mEtContent'", MentionEditText.class);
    // sendButton is bound to audioSendButton, an id that differs from the field name.
    target.sendButton = ViewFinder.findRequiredViewAsType(source, R.id.audioSendButton, "field 'sendButton'", ImageView.class);
    target.emotionLayout = ViewFinder.findRequiredViewAsType(source, R.id.emotion_layout, "field 'emotionLayout'", LinearLayout.class);
    target.emotion_button = ViewFinder.findRequiredViewAsType(source, R.id.emotion_button, "field 'emotion_button'", ImageView.class);
    target.emotionAdd = ViewFinder.findRequiredViewAsType(source, R.id.emotion_add, "field 'emotionAdd'", ImageView.class);
    target.horizontalScrollView = ViewFinder.findRequiredViewAsType(source, R.id.vci_ll_emotion_title_scroll_layout, "field 'horizontalScrollView'", HorizontalScrollView.class);
    // Changing a view's type means changing both the class argument here and the field in
    // ChatBaseActivity. This pager is the app's ViewPagerTouchImpl, not a plain ViewPager.
    target.emotionViewPager = ViewFinder.findRequiredViewAsType(source, R.id.vci_emotion_viewpager, "field 'emotionViewPager'", ViewPagerTouchImpl.class);
    target.input_view = ViewFinder.findRequiredViewAsType(source, R.id.input_view, "field 'input_view'", RelativeLayout.class);
    target.view_reply_add = ViewFinder.findRequiredViewAsType(source, R.id.view_reply_add, "field 'view_reply_add'", LinearLayout.class);
    target.card_item = ViewFinder.findRequiredViewAsType(source, R.id.card_item, "field 'card_item'", LinearLayout.class);
    // The field name rlUnReadNumViewGrop is used exactly as declared. new_msg_tip is bound to
    // ac_tv_un_read_num, not to an id matching its own name.
    target.rlUnReadNumViewGrop = ViewFinder.findRequiredViewAsType(source, R.id.ac_rl_un_read_num_viewgroup, "field 'rlUnReadNumViewGrop'", RelativeLayout.class);
    target.new_msg_tip = ViewFinder.findRequiredViewAsType(source, R.id.ac_tv_un_read_num, "field 'new_msg_tip'", TextView.class);
    target.tvUnReadMessageNum = ViewFinder.findRequiredViewAsType(source, R.id.ac_tv_unread_message_num, "field 'tvUnReadMessageNum'", TextView.class);
    target.tvDecorationTime = ViewFinder.findRequiredViewAsType(source, R.id.ac_tv_decoration_time, "field 'tvDecorationTime'", TextView.class);
    // Six vcbi_ lookups fill the reply fields: one RelativeLayout, three ImageViews and two
    // TextViews.
    target.rlReplyView = ViewFinder.findRequiredViewAsType(source, R.id.vcbi_rl_reply, "field 'rlReplyView'", RelativeLayout.class);
    target.ivReplyImage = ViewFinder.findRequiredViewAsType(source, R.id.vcbi_reply_iv_img, "field 'ivReplyImage'", ImageView.class);
    target.ivReplyImageCancel = ViewFinder.findRequiredViewAsType(source, R.id.vcbi_reply_iv_cancel, "field 'ivReplyImageCancel'", ImageView.class);
    target.tvReplyTitle = ViewFinder.findRequiredViewAsType(source, R.id.vcbi_reply_tv_title, "field 'tvReplyTitle'", TextView.class);
    target.ivReplyImageContent = ViewFinder.findRequiredViewAsType(source, R.id.vcbi_reply_iv_content_img, "field 'ivReplyImageContent'", ImageView.class);
    target.tvReplyContent = ViewFinder.findRequiredViewAsType(source, R.id.vcbi_reply_tv_content, "field 'tvReplyContent'", TextView.class);
    // Seven vci_ lookups from here fill the record-voice fields, including the app's
    // CircularSpreadView and a CarouselPicker from its carousel widget package.
    target.rlRecordVoice = ViewFinder.findRequiredViewAsType(source, R.id.vci_rl_voice_record, "field 'rlRecordVoice'", RelativeLayout.class);
    target.circularSpreadView = ViewFinder.findRequiredViewAsType(source, R.id.vci_cs_circular_spread_view, "field 'circularSpreadView'", CircularSpreadView.class);
    target.rlRecordVoiceTimeLayout = ViewFinder.findRequiredViewAsType(source, R.id.vci_rl_record_voice_time_layout, "field 'rlRecordVoiceTimeLayout'", RelativeLayout.class);
    target.tvRecordVoiceTime = ViewFinder.findRequiredViewAsType(source, R.id.vci_tv_record_voice_time, "field 'tvRecordVoiceTime'", TextView.class);
    target.ivRecordVoiceImage = ViewFinder.findRequiredViewAsType(source, R.id.vci_iv_record_voice_img, "field 'ivRecordVoiceImage'", ImageView.class);
    target.tvRecordVoiceTitle = ViewFinder.findRequiredViewAsType(source, R.id.vci_tv_record_voice_title, "field 'tvRecordVoiceTitle'", TextView.class);
    target.carouselPicker = ViewFinder.findRequiredViewAsType(source, R.id.vci_change_voice_carousel, "field 'carouselPicker'", CarouselPicker.class);
    // Despite its ll prefix, this lookup asks for a FrameLayout. The other five acgn_ lookups are
    // one LinearLayout and four TextViews, including tvNoticeIKnow even though its id says bt.
    target.llNoticeLayout = ViewFinder.findRequiredViewAsType(source, R.id.acgn_fl_view_layout, "field 'llNoticeLayout'", FrameLayout.class);
    target.llNoticeContent = ViewFinder.findRequiredViewAsType(source, R.id.acgn_ll_layout, "field 'llNoticeContent'", LinearLayout.class);
    target.tvNoticeImg = ViewFinder.findRequiredViewAsType(source, R.id.acgn_tv_img, "field 'tvNoticeImg'", TextView.class);
    target.tvNoticeFile = ViewFinder.findRequiredViewAsType(source, R.id.acgn_tv_file, "field 'tvNoticeFile'", TextView.class);
    target.tvNoticeContent = ViewFinder.findRequiredViewAsType(source, R.id.acgn_tv_content, "field 'tvNoticeContent'", TextView.class);
    target.tvNoticeIKnow = ViewFinder.findRequiredViewAsType(source, R.id.acgn_bt_i_know, "field 'tvNoticeIKnow'", TextView.class);
    target.rlPreventFraud = ViewFinder.findRequiredViewAsType(source, R.id.ac_rl_prevent_fraud, "field 'rlPreventFraud'", RelativeLayout.class);
    target.ivDelPreventFraud = ViewFinder.findRequiredViewAsType(source, R.id.ac_iv_prevent_fraud, "field 'ivDelPreventFraud'", ImageView.class);
    // This is the last lookup. If a view is added, its binding line must be mirrored at the end of
    // unbind.
    target.rlGroupCallPhoneTitle = ViewFinder.findRequiredViewAsType(source, R.id.ac_rl_group_call_phone, "field 'rlGroupCallPhoneTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatBaseActivity target = this.target;
    // A repeated call throws here, because the first call already set the target reference to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field assigned in the constructor, in the same order, so the views stop being
    // reachable through these fields after unbinding.
    target.rlViewGroup = null;
    target.ivBg = null;
    target.viewIvBgMask = null;
    target.llViewInput = null;
    target.tvAllShieldSend = null;
    target.ivTitleBack = null;
    target.ivTitleHead = null;
    target.tvChatName = null;
    target.rtvSelectCount = null;
    target.ivTitlePhone = null;
    target.ivTitleDetail = null;
    target.rlTitleRight = null;
    target.ivTitleReply = null;
    target.ivTitleForward = null;
    target.ivTitleCopy = null;
    target.ivTitleCollect = null;
    target.ivTitleDelete = null;
    target.ivTitleReport = null;
    target.voice_record_view = null;
    target.input_container_view = null;
    target.recorded_audio_view = null;
    target.content_view = null;
    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.mEtContent = null;
    target.sendButton = null;
    target.emotionLayout = null;
    target.emotion_button = null;
    target.emotionAdd = null;
    target.horizontalScrollView = null;
    target.emotionViewPager = null;
    target.input_view = null;
    target.view_reply_add = null;
    target.card_item = null;
    target.rlUnReadNumViewGrop = null;
    target.new_msg_tip = null;
    target.tvUnReadMessageNum = null;
    target.tvDecorationTime = null;
    target.rlReplyView = null;
    target.ivReplyImage = null;
    target.ivReplyImageCancel = null;
    target.tvReplyTitle = null;
    target.ivReplyImageContent = null;
    target.tvReplyContent = null;
    target.rlRecordVoice = null;
    target.circularSpreadView = null;
    target.rlRecordVoiceTimeLayout = null;
    target.tvRecordVoiceTime = null;
    target.ivRecordVoiceImage = null;
    target.tvRecordVoiceTitle = null;
    target.carouselPicker = null;
    target.llNoticeLayout = null;
    target.llNoticeContent = null;
    target.tvNoticeImg = null;
    target.tvNoticeFile = null;
    target.tvNoticeContent = null;
    target.tvNoticeIKnow = null;
    target.rlPreventFraud = null;
    target.ivDelPreventFraud = null;
    // The last field cleared matches the last one bound. Keep the two lists in step when changing
    // the bound views.
    target.rlGroupCallPhoneTitle = null;
  }
}
