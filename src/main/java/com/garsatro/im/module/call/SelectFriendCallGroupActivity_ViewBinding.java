/*
 * Binds the picker's list, side-bar and search box from the given root view into the activity's
 * fields; unbind clears them again.
 */
package com.garsatro.im.module.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

public class SelectFriendCallGroupActivity_ViewBinding implements Unbinder {
  public SelectFriendCallGroupActivity target;

  @UiThread
  public SelectFriendCallGroupActivity_ViewBinding(SelectFriendCallGroupActivity target, View source) {
    this.target = target;

    target.group_member_rv = ViewFinder.findRequiredViewAsType(source, R.id.group_member_rv, "field 'group_member_rv'", RecyclerView.class);
    // The side-bar field is bound to the view id letter_sb, which does not match the field's name.
    target.sideBar = ViewFinder.findRequiredViewAsType(source, R.id.letter_sb, "field 'sideBar'", SideBar.class);
    target.editText = ViewFinder.findRequiredViewAsType(source, R.id.asfcg_nav_et, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFriendCallGroupActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group_member_rv = null;
    target.sideBar = null;
    target.editText = null;
  }
}
