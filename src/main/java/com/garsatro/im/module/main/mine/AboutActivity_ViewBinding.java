/*
 * Connects AboutActivity to its layout: the constructor looks up two required views under source,
 * stores them on the target, and makes taps on the update_app view call target.onViewClick; unbind
 * reverses each step.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  public View updateAppView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.update_point_iv = ViewFinder.findRequiredViewAsType(source, R.id.update_point_iv, "field 'update_point_iv'", ImageView.class);
    target.new_version_tv = ViewFinder.findRequiredViewAsType(source, R.id.new_version_tv, "field 'new_version_tv'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.update_app, "method 'onViewClick'");
    updateAppView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.update_point_iv = null;
    target.new_version_tv = null;

    // Dropping the listener releases the anonymous class, which holds the target.
    updateAppView.setOnClickListener(null);
    updateAppView = null;
  }
}
