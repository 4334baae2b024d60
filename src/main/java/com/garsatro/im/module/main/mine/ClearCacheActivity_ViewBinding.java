/*
 * Connects ClearCacheActivity's four view fields to the views with the matching ids in the given
 * layout. unbind then releases those fields.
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

public class ClearCacheActivity_ViewBinding implements Unbinder {
  public ClearCacheActivity target;

  @UiThread
  public ClearCacheActivity_ViewBinding(ClearCacheActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed: the view must exist under that id and be of the given
    // class, and the quoted field name labels the error if it is not.
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.acc_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvAllSelect = ViewFinder.findRequiredViewAsType(source, R.id.acc_tv_all_select, "field 'tvAllSelect'", TextView.class);
    target.tvSure = ViewFinder.findRequiredViewAsType(source, R.id.acc_tv_sure, "field 'tvSure'", TextView.class);
    target.tvClearSize = ViewFinder.findRequiredViewAsType(source, R.id.acc_tv_size, "field 'tvClearSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClearCacheActivity target = this.target;
    // A second unbind call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so the target is released even before the fields
    // are cleared.
    this.target = null;

    target.recyclerView = null;
    target.tvAllSelect = null;
    target.tvSure = null;
    target.tvClearSize = null;
  }
}
