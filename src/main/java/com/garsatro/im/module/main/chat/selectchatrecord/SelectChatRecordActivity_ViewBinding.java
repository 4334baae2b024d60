/*
 * Binds SelectChatRecordActivity's view fields to the views under a root view: the constructor
 * finds each id with ViewFinder and writes it straight into the activity's public field, and
 * unbind sets every one of those fields back to null. One binding instance serves one unbind;
 * calling unbind again throws.
 */
package com.garsatro.im.module.main.chat.selectchatrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class SelectChatRecordActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the binding as cleared.
     */
    public SelectChatRecordActivity target;

    @UiThread
    public SelectChatRecordActivity_ViewBinding(SelectChatRecordActivity target, View source) {
        this.target = target;

        target.gpGroup = ViewFinder.find(source, R.id.ascr_group_group, "field 'gpGroup'", Group.class);
        target.gpFriend = ViewFinder.find(source, R.id.ascr_group_friend, "field 'gpFriend'", Group.class);
        target.ivBack = ViewFinder.find(source, R.id.ascr_iv_back, "field 'ivBack'", ImageView.class);
        target.etContent = ViewFinder.find(source, R.id.ascr_edit_text, "field 'etContent'", EditText.class);
        target.recyclerView = ViewFinder.find(source, R.id.ascr_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvSelectHint = ViewFinder.find(source, R.id.ascr_tv_select_hint, "field 'tvSelectHint'", TextView.class);
        target.llGroupMember = ViewFinder.find(source, R.id.ascr_ll_group_member, "field 'llGroupMember'", LinearLayout.class);
        target.llTime = ViewFinder.find(source, R.id.ascr_ll_time, "field 'llTime'", LinearLayout.class);
        target.llImageAndVideo = ViewFinder.find(source, R.id.ascr_ll_image_video, "field 'llImageAndVideo'", LinearLayout.class);
        target.llFile = ViewFinder.find(source, R.id.ascr_ll_file, "field 'llFile'", LinearLayout.class);
        target.llLink = ViewFinder.find(source, R.id.ascr_ll_link, "field 'llLink'", LinearLayout.class);
        target.ivLoading = ViewFinder.find(source, R.id.ascr_gif_loding, "field 'ivLoading'", ImageView.class);
        target.llFriendTime = ViewFinder.find(source, R.id.ascr_ll_friend_time, "field 'llFriendTime'", LinearLayout.class);
        target.llFriendImageAndVideo = ViewFinder.find(source, R.id.ascr_ll_friend_image_video, "field 'llFriendImageAndVideo'", LinearLayout.class);
        target.llFriendFile = ViewFinder.find(source, R.id.ascr_ll_friend_file, "field 'llFriendFile'", LinearLayout.class);
        target.llFriendLink = ViewFinder.find(source, R.id.ascr_ll_friend_link, "field 'llFriendLink'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectChatRecordActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding stops holding the
        // activity even though the fields are nulled afterwards.
        this.target = null;

        target.gpGroup = null;
        target.gpFriend = null;
        target.ivBack = null;
        target.etContent = null;
        target.recyclerView = null;
        target.tvSelectHint = null;
        target.llGroupMember = null;
        target.llTime = null;
        target.llImageAndVideo = null;
        target.llFile = null;
        target.llLink = null;
        target.ivLoading = null;
        target.llFriendTime = null;
        target.llFriendImageAndVideo = null;
        target.llFriendFile = null;
        target.llFriendLink = null;
    }
}
