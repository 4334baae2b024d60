/*
 * Binds a CollectSelectActivity's RecyclerView and SmartRefreshLayout by id and nulls them in
 * unbind. No listeners are set, so unbind only clears the two fields and guards against being
 * called twice.
 */
package com.garsatro.im.module.main.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import unnamed.ViewFinder;

public class CollectSelectActivity_ViewBinding implements Unbinder {
  public CollectSelectActivity target;

  @UiThread
  public CollectSelectActivity_ViewBinding(CollectSelectActivity target, View source) {
    this.target = target;

    target.collect_rv = ViewFinder.findViewAsType(source, R.id.collect_rv, "field 'collect_rv'", RecyclerView.class);
    target.refreshLayout = ViewFinder.findViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectSelectActivity target = this.target;
    // A repeated unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collect_rv = null;
    target.refreshLayout = null;
  }
}
