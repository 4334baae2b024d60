/*
 * Binds ChatGroupNoticeDetailsActivity's fields to the views in its layout, from the scroll view
 * and header through the content, the comment area and the input bar to the emoji panel. The
 * constructor fills each field from a lookup by resource id under source. unbind nulls each one
 * again, using the target field as a one-time guard. The input and emoji groups use the same field
 * names as the other notice screens, but their ids carry this screen's agnd prefix.
 */
package com.garsatro.im.module.main.chat.group.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.MentionEditText;

import unnamed.ViewFinder;

public class ChatGroupNoticeDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a repeated call.
     */
    public ChatGroupNoticeDetailsActivity target;

    @UiThread
    public ChatGroupNoticeDetailsActivity_ViewBinding(ChatGroupNoticeDetailsActivity target, View source) {
        this.target = target;

        target.scrollView = ViewFinder.find(source, R.id.agnd_scroll_view, "field 'scrollView'", ScrollView.class);

        target.ivHead = ViewFinder.find(source, R.id.agnd_civ_head_img, "field 'ivHead'", ImageView.class);
        target.tvNickName = ViewFinder.find(source, R.id.agnd_tv_name, "field 'tvNickName'", TextView.class);
        target.tvIsTop = ViewFinder.find(source, R.id.agnd_tv_is_top, "field 'tvIsTop'", TextView.class);
        target.tvUpdateTime = ViewFinder.find(source, R.id.agnd_tv_update_time, "field 'tvUpdateTime'", TextView.class);

        // llMore is bound as a FrameLayout despite its prefix, so the field in the activity must
        // accept a FrameLayout. The next four views share the agnd_ll_more id prefix.
        target.llMore = ViewFinder.find(source, R.id.agnd_ll_more, "field 'llMore'", FrameLayout.class);
        target.llMoreToast = ViewFinder.find(source, R.id.agnd_ll_more_toast, "field 'llMoreToast'", LinearLayout.class);
        target.tvMoreEdit = ViewFinder.find(source, R.id.agnd_ll_more_toast_edit, "field 'tvMoreEdit'", TextView.class);
        target.tvMoreTop = ViewFinder.find(source, R.id.agnd_ll_more_toast_top, "field 'tvMoreTop'", TextView.class);
        target.tvMoreDelete = ViewFinder.find(source, R.id.agnd_ll_more_toast_delete, "field 'tvMoreDelete'", TextView.class);

        target.tvContent = ViewFinder.find(source, R.id.agnd_tv_content, "field 'tvContent'", TextView.class);
        target.recyclerView = ViewFinder.find(source, R.id.agnd_img_recycler_view, "field 'recyclerView'", RecyclerView.class);

        // The class argument, not the id's wording, sets the type this field receives: here a
        // LinearLayout.
        target.llFileGroup = ViewFinder.find(source, R.id.agnd_file_recycler_view, "field 'llFileGroup'", LinearLayout.class);

        // The comment area: the empty-state layout, the title, the good row with its text and
        // image, and the two containers for the comment list.
        target.llCommentNoting = ViewFinder.find(source, R.id.agnd_ll_comment_list_nothing, "field 'llCommentNoting'", LinearLayout.class);
        target.tvCommentTitle = ViewFinder.find(source, R.id.agnd_tv_comment_title, "field 'tvCommentTitle'", TextView.class);
        target.llGoodLayout = ViewFinder.find(source, R.id.agnd_ll_good, "field 'llGoodLayout'", LinearLayout.class);
        target.tvGood = ViewFinder.find(source, R.id.agnd_tv_good, "field 'tvGood'", TextView.class);
        target.ivGood = ViewFinder.find(source, R.id.agnd_shine_good_view, "field 'ivGood'", ImageView.class);
        target.flCommentLayout = ViewFinder.find(source, R.id.agnd_fl_comment_list_group, "field 'flCommentLayout'", FrameLayout.class);
        target.llCommentDataListLayout = ViewFinder.find(source, R.id.agnd_ll_comment_list, "field 'llCommentDataListLayout'", LinearLayout.class);

        // RlInputView keeps its capital R. Both the label and this assignment must match the
        // activity's field name exactly.
        target.RlInputView = ViewFinder.find(source, R.id.agnd_ll_notice_list_input_view, "field 'RlInputView'", RelativeLayout.class);
        target.editText = ViewFinder.find(source, R.id.agnd_et_notice_list_input, "field 'editText'", MentionEditText.class);
        target.ivEmoji = ViewFinder.find(source, R.id.agnd_iv_notice_list_input_emoji, "field 'ivEmoji'", ImageView.class);
        target.btSubmit = ViewFinder.find(source, R.id.agnd_bt_notice_list_input_sure, "field 'btSubmit'", Button.class);

        target.ll_point = ViewFinder.find(source, R.id.agnd_rl_notice_list_emotion_indicator, "field 'll_point'", LinearLayout.class);
        target.emojiViewpager = ViewFinder.find(source, R.id.agnd_rl_notice_list_emotion_viewpager, "field 'emojiViewpager'", ViewPager.class);
        target.rlEmojiLayout = ViewFinder.find(source, R.id.agnd_rl_notice_list_emotion_layout, "field 'rlEmojiLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupNoticeDetailsActivity target = this.target;
        // Only the first call gets past here. For example, a second unbind on the same binding
        // throws IllegalStateException instead of clearing anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the 27 fields set in the constructor, in the same groups. A field added there
        // must also be nulled here, or the activity keeps a reference to that view after unbind.
        target.scrollView = null;

        target.ivHead = null;
        target.tvNickName = null;
        target.tvIsTop = null;
        target.tvUpdateTime = null;

        target.llMore = null;
        target.llMoreToast = null;
        target.tvMoreEdit = null;
        target.tvMoreTop = null;
        target.tvMoreDelete = null;

        target.tvContent = null;
        target.recyclerView = null;
        target.llFileGroup = null;

        target.llCommentNoting = null;
        target.tvCommentTitle = null;
        target.llGoodLayout = null;
        target.tvGood = null;
        target.ivGood = null;
        target.flCommentLayout = null;
        target.llCommentDataListLayout = null;

        target.RlInputView = null;
        target.editText = null;
        target.ivEmoji = null;
        target.btSubmit = null;

        target.ll_point = null;
        target.emojiViewpager = null;
        target.rlEmojiLayout = null;
    }
}
