/*
 * Wires an ErrorCover to its layout: the constructor pulls the info and retry text views out of
 * source by resource id into the cover's fields, and sends retry clicks to the cover's
 * onViewClick. unbind undoes this once by clearing the fields and the listener.
 */
package com.garsatro.im.playervideo.cover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class ErrorCover_ViewBinding implements Unbinder {
  public ErrorCover target;

  public View retryView;

  @UiThread
  public ErrorCover_ViewBinding(final ErrorCover target, View source) {
    this.target = target;

    View view;
    target.mInfo = ViewFinder.findRequiredViewAsType(source, R.id.tv_error_info, "field 'mInfo'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_retry, "field 'mRetry' and method 'onViewClick'");
    target.mRetry = ViewFinder.castView(view, R.id.tv_retry, "field 'mRetry'", TextView.class);
    // Kept so unbind can still detach the click listener after the target reference is dropped.
    retryView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorCover target = this.target;
    // A second unbind finds target null and fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfo = null;
    target.mRetry = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
