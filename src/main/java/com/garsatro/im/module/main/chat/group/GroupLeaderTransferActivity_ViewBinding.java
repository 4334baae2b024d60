/*
 * Connects the activity's editText, recyclerView and sideBar fields to views under the given root,
 * using findRequiredViewAsType for each required id. unbind nulls those fields and the stored
 * target.
 */
package com.garsatro.im.module.main.chat.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

public class GroupLeaderTransferActivity_ViewBinding implements Unbinder {
    public GroupLeaderTransferActivity target;

    @UiThread
    public GroupLeaderTransferActivity_ViewBinding(GroupLeaderTransferActivity target, View source) {
        this.target = target;
        target.editText = ViewFinder.findRequiredViewAsType(source, R.id.aglt_nav_et, "field 'editText'", EditText.class);
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.aglt_nav_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.sideBar = ViewFinder.findRequiredViewAsType(source, R.id.aglt_letter_sb, "field 'sideBar'", SideBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupLeaderTransferActivity target = this.target;
        if (target == null) {
            // The target is nulled on the first unbind, so a second call always reaches this
            // throw.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.editText = null;
            target.recyclerView = null;
            target.sideBar = null;
        }
    }
}
