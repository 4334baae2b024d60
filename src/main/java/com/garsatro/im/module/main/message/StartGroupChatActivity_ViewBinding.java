/*
 * Connects StartGroupChatActivity's member list and letter side bar to the activity's fields and
 * clears them again on unbind. The target is kept so that unbind can reset it.
 */
package com.garsatro.im.module.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

public class StartGroupChatActivity_ViewBinding implements Unbinder {
    public StartGroupChatActivity target;

    @UiThread
    public StartGroupChatActivity_ViewBinding(StartGroupChatActivity target, View source) {
        this.target = target;

        // Each lookup is given a view id from source, a field description and the expected view
        // class.
        target.group_member_rv = ViewFinder.findRequiredViewAsType(source, R.id.group_member_rv, "field 'group_member_rv'", RecyclerView.class);
        target.sideBar = ViewFinder.findRequiredViewAsType(source, R.id.letter_sb, "field 'sideBar'", SideBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields are reset, so calling unbind twice throws
        // IllegalStateException.
        StartGroupChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.group_member_rv = null;
        target.sideBar = null;
    }
}
