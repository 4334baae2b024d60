/*
 * Attaches the views of ChatGroupNoticeActivity's layout to the activity's fields, and later
 * releases them. The constructor looks up each view under the given source view by resource id and
 * writes it straight into a field of the activity. unbind then sets those same fields back to
 * null. Between the two calls the binding holds the activity in target, and that field decides
 * whether unbind may still run.
 */
package com.garsatro.im.module.main.chat.group.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.MentionEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import unnamed.ViewFinder;

public class ChatGroupNoticeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by the first unbind; a null here means the activity's
     * fields were already released.
     */
    public ChatGroupNoticeActivity target;

    @UiThread
    public ChatGroupNoticeActivity_ViewBinding(ChatGroupNoticeActivity target, View source) {
        this.target = target;

        target.refreshLayout = ViewFinder.find(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);

        target.llNothing = ViewFinder.find(source, R.id.agn_nothing, "field 'llNothing'", LinearLayout.class);
        target.tvNothingGoRelease = ViewFinder.find(source, R.id.agn_tv_nothing_go_release, "field 'tvNothingGoRelease'", TextView.class);

        target.recyclerView = ViewFinder.find(source, R.id.agn_recycler_view, "field 'recyclerView'", RecyclerView.class);

        target.llInputView = ViewFinder.find(source, R.id.agn_ll_notice_list_input_view, "field 'llInputView'", RelativeLayout.class);
        target.editText = ViewFinder.find(source, R.id.agn_et_notice_list_input, "field 'editText'", MentionEditText.class);
        target.ivEmoji = ViewFinder.find(source, R.id.agn_iv_notice_list_input_emoji, "field 'ivEmoji'", ImageView.class);
        target.btSubmit = ViewFinder.find(source, R.id.agn_bt_notice_list_input_sure, "field 'btSubmit'", Button.class);

        // The emoji panel's indicator row, pager and container all come from this activity's own
        // agn ids, so each screen binds its own copy.
        target.ll_point = ViewFinder.find(source, R.id.agn_rl_notice_list_emotion_indicator, "field 'll_point'", LinearLayout.class);
        target.emojiViewpager = ViewFinder.find(source, R.id.agn_rl_notice_list_emotion_viewpager, "field 'emojiViewpager'", ViewPager.class);
        target.rlEmojiLayout = ViewFinder.find(source, R.id.agn_rl_notice_list_emotion_layout, "field 'rlEmojiLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fields stay reachable after this.target is cleared. For
        // example, the first unbind nulls all eleven fields; a second call sees null and throws.
        ChatGroupNoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;

        target.llNothing = null;
        target.tvNothingGoRelease = null;

        target.recyclerView = null;

        target.llInputView = null;
        target.editText = null;
        target.ivEmoji = null;
        target.btSubmit = null;

        target.ll_point = null;
        target.emojiViewpager = null;
        target.rlEmojiLayout = null;
    }
}
