/*
 * Connects RelayContactFragment's view fields to its inflated layout: the constructor finds six
 * views by id in source and stores them on target, and unbind sets those same six fields back to
 * null.
 */
package com.garsatro.im.module.main.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.CircleImageView;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

public class RelayContactFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released.
     */
    public RelayContactFragment target;

    @UiThread
    public RelayContactFragment_ViewBinding(RelayContactFragment target, View source) {
        this.target = target;

        target.contact_rv = ViewFinder.findRequiredViewAsType(source, R.id.contact_rv, "field 'contact_rv'", RecyclerView.class);
        target.sideBar = ViewFinder.findRequiredViewAsType(source, R.id.letter_sb, "field 'sideBar'", SideBar.class);
        target.my_group_view = ViewFinder.findRequiredViewAsType(source, R.id.my_group_view, "field 'my_group_view'", LinearLayout.class);
        target.myContactItemAvatar = ViewFinder.findRequiredViewAsType(source, R.id.my_contact_item_avatar, "field 'myContactItemAvatar'", CircleImageView.class);
        target.myContactItemNickname = ViewFinder.findRequiredViewAsType(source, R.id.my_contact_item_nickname, "field 'myContactItemNickname'", TextView.class);
        target.contactRemarkTv = ViewFinder.findRequiredViewAsType(source, R.id.contact_remark_tv, "field 'contactRemarkTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RelayContactFragment target = this.target;
        // A second unbind throws IllegalStateException because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contact_rv = null;
        target.sideBar = null;
        target.my_group_view = null;
        target.myContactItemAvatar = null;
        target.myContactItemNickname = null;
        target.contactRemarkTv = null;
    }
}
