/*
 * Assigns the RecyclerView and SideBar of an AddGroupMemberActivity from the inflated layout by
 * id, and nulls them again on unbind; a second unbind throws.
 */
package com.garsatro.im.module.main.chat.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

/**
 * 添加成员页面绑定类
 */
public class AddGroupMemberActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which uses null to detect a repeated call.
     */
    private AddGroupMemberActivity target;

    @UiThread
    public AddGroupMemberActivity_ViewBinding(AddGroupMemberActivity target, View source) {
        this.target = target;

        target.contacts_rv = ViewFinder.findRequiredViewAsType(source, R.id.contacts_rv, "field 'contacts_rv'", RecyclerView.class);
        target.letter_sb = ViewFinder.findRequiredViewAsType(source, R.id.letter_sb, "field 'letter_sb'", SideBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddGroupMemberActivity target = this.target;
        // Fails fast on a second unbind, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contacts_rv = null;
        target.letter_sb = null;
    }
}
