/*
 * Connects BlackFriendListActivity to its layout: the constructor stores the required recycler
 * view and empty-state text on the target, and unbind nulls both.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class BlackFriendListActivity_ViewBinding implements Unbinder {
  public BlackFriendListActivity target;

  @UiThread
  public BlackFriendListActivity_ViewBinding(BlackFriendListActivity target, View source) {
    this.target = target;

    // Both lookups must run before the activity builds its adapter.
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.abfl_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = ViewFinder.findRequiredViewAsType(source, R.id.abfl_tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackFriendListActivity target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmpty = null;
  }
}
