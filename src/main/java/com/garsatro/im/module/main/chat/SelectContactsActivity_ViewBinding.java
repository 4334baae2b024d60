/*
 * Assigns SelectContactsActivity's contact list and letter side bar from the inflated layout by
 * id, and sets them to null in unbind. The activity reference is cleared first, so a second unbind
 * throws IllegalStateException.
 */
package com.garsatro.im.module.main.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

public class SelectContactsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings are already cleared.
     */
    public SelectContactsActivity selectContactsActivity;

    @UiThread
    public SelectContactsActivity_ViewBinding(SelectContactsActivity activity, View view) {
        this.selectContactsActivity =activity;
        //通信录列表
        activity.contacts_rv = ViewFinder.findRequiredView(view, R.id.contacts_rv, "field 'contacts_rv'", RecyclerView.class);

        //RecyclerView中字母
        activity.sideBar = ViewFinder.findRequiredView(view, R.id.letter_sb, "field 'sideBar'", SideBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectContactsActivity target = selectContactsActivity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        selectContactsActivity = null;
        //通信录列表
        target.contacts_rv = null;
        //RecyclerView中字母
        target.sideBar = null;
    }


}
