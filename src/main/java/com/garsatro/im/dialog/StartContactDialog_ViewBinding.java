/*
 * Connects the positive and negative alert buttons of StartContactDialog to its onViewClick
 * method, so both share one handler that receives the clicked view. The button references are kept
 * so unbind can detach the listeners.
 */
package com.garsatro.im.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class StartContactDialog_ViewBinding implements Unbinder {
  public StartContactDialog target;

  public View viewPositive;

  public View viewNegative;

  @UiThread
  public StartContactDialog_ViewBinding(StartContactDialog target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.btnAlertDialogPositive, "method 'onViewClick'");
    viewPositive = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btnAlertDialogNegative, "method 'onViewClick'");
    viewNegative = view;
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
    // A second unbind throws; after the first, both buttons lose their click listeners and
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewPositive.setOnClickListener(null);
    viewPositive = null;
    viewNegative.setOnClickListener(null);
    viewNegative = null;
  }
}
