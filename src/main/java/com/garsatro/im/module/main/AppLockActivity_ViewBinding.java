/*
 * Links AppLockActivity.tvTime to the R.id.aslea_tv_time view found under a given root view, and
 * unbind sets the field back to null.
 */
package com.garsatro.im.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class AppLockActivity_ViewBinding implements Unbinder {
  private AppLockActivity target;

  @UiThread
  public AppLockActivity_ViewBinding(AppLockActivity target, View source) {
    this.target = target;

    target.tvTime = ViewFinder.findRequiredViewAsType(source, R.id.aslea_tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLockActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
