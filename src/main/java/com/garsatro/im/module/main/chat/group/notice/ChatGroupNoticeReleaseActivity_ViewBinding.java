/*
 * Connects ChatGroupNoticeReleaseActivity's fields to its layout's views: the content area with
 * its editor and its image and file lists, three icons, and an emoji panel. The constructor fills
 * each field from a lookup by id under source. unbind clears the same fields once, guarded by
 * target.
 */
package com.garsatro.im.module.main.chat.group.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.MentionEditText;

import unnamed.ViewFinder;

public class ChatGroupNoticeReleaseActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards, which makes any later unbind throw.
     */
    public ChatGroupNoticeReleaseActivity target;

    @UiThread
    public ChatGroupNoticeReleaseActivity_ViewBinding(ChatGroupNoticeReleaseActivity target, View source) {
        this.target = target;

        target.contentViewGroup = ViewFinder.find(source, R.id.agnr_ll_content, "field 'contentViewGroup'", RelativeLayout.class);
        target.editText = ViewFinder.find(source, R.id.agnr_et_content, "field 'editText'", MentionEditText.class);
        target.recyclerView = ViewFinder.find(source, R.id.agnr_img_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.llFileGroup = ViewFinder.find(source, R.id.agnr_file_recycler_view, "field 'llFileGroup'", LinearLayout.class);

        // Three image icons bound side by side. None of them is cleared anywhere but unbind.
        target.ivImage = ViewFinder.find(source, R.id.agnr_iv_image, "field 'ivImage'", ImageView.class);
        target.ivFile = ViewFinder.find(source, R.id.agnr_iv_file, "field 'ivFile'", ImageView.class);
        target.ivEmoji = ViewFinder.find(source, R.id.agnr_iv_emoji, "field 'ivEmoji'", ImageView.class);

        // The emoji indicator, pager and container use agnr ids, so this screen's panel is
        // separate from those of the other notice screens.
        target.ll_point = ViewFinder.find(source, R.id.agnr_rl_emotion_indicator, "field 'll_point'", LinearLayout.class);
        target.emojiViewpager = ViewFinder.find(source, R.id.agnr_rl_emotion_viewpager, "field 'emojiViewpager'", ViewPager.class);
        target.rlEmojiLayout = ViewFinder.find(source, R.id.agnr_rl_emotion_layout, "field 'rlEmojiLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taken into a local before target is nulled, so the ten fields below can still be
        // reached. A repeated call finds null and throws.
        ChatGroupNoticeReleaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentViewGroup = null;
        target.editText = null;
        target.recyclerView = null;
        target.llFileGroup = null;

        target.ivImage = null;
        target.ivFile = null;
        target.ivEmoji = null;

        target.ll_point = null;
        target.emojiViewpager = null;
        target.rlEmojiLayout = null;
    }
}
