/*
 * Fills the three view fields of SelectRemindPersonActivity from its layout, failing on a missing
 * view or a wrong type, and sets them back to null on unbind.
 */
package com.garsatro.im.module.main.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

public class SelectRemindPersonActivity_ViewBinding implements Unbinder {
    public SelectRemindPersonActivity target;

    @UiThread
    public SelectRemindPersonActivity_ViewBinding(SelectRemindPersonActivity target, View source) {
        this.target = target;

        target.contact_rv = ViewFinder.findRequiredViewAsType(source, R.id.contact_rv, "field 'contact_rv'", RecyclerView.class);
        // The side bar field is bound from letter_sb, so the layout id and the field name differ.
        target.sideBar = ViewFinder.findRequiredViewAsType(source, R.id.letter_sb, "field 'sideBar'", SideBar.class);
        target.search_member_et = ViewFinder.findRequiredViewAsType(source, R.id.search_member_et, "field 'search_member_et'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectRemindPersonActivity target = this.target;
        // target is cleared after the first call, so a second unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contact_rv = null;
        target.sideBar = null;
        target.search_member_et = null;
    }
}
