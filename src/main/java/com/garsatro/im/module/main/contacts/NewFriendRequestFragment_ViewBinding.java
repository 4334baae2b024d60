package com.garsatro.im.module.main.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

/**
 * Finds the request list view in the inflated layout and stores it in the fragment's
 * mRecyclerView; unbind clears it.
 */
public class NewFriendRequestFragment_ViewBinding implements Unbinder {
  public NewFriendRequestFragment target;

  @UiThread
  public NewFriendRequestFragment_ViewBinding(NewFriendRequestFragment target, View source) {
    this.target = target;

    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.fnfr_recycleView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendRequestFragment target = this.target;
    // Clearing target below makes any second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
