/*
 * Binds ReportMsgDialog to its layout. The constructor stores the list and both buttons in the
 * dialog's fields and makes each button call onViewClick, which branches on the view id. Unlike
 * the relay bindings, the buttons are also exposed as typed Button fields, so each view is both a
 * field and a click source. unbind nulls the fields, detaches the listeners and throws on a second
 * call.
 */
package com.garsatro.im.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class ReportMsgDialog_ViewBinding implements Unbinder {
  public ReportMsgDialog target;

  public View negativeView;

  public View positiveView;

  @UiThread
  public ReportMsgDialog_ViewBinding(final ReportMsgDialog target, View source) {
    this.target = target;

    View view;
    target.arRecyclerview = ViewFinder.findRequiredViewAsType(source, R.id.ar_recyclerview, "field 'arRecyclerview'", RecyclerView.class);
    // The view is looked up once and cast to Button for the field. The same view object gets the
    // listener and is kept for unbind.
    view = ViewFinder.findRequiredView(source, R.id.btnAlertDialogNegative, "field 'btnAlertDialogNegative' and method 'onViewClick'");
    target.btnAlertDialogNegative = ViewFinder.castView(view, R.id.btnAlertDialogNegative, "field 'btnAlertDialogNegative'", Button.class);
    negativeView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btnAlertDialogPositive, "field 'btnAlertDialogPositive' and method 'onViewClick'");
    target.btnAlertDialogPositive = ViewFinder.castView(view, R.id.btnAlertDialogPositive, "field 'btnAlertDialogPositive'", Button.class);
    positiveView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportMsgDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is nulled first, so a repeat call fails at the guard before any view is touched.
    this.target = null;

    target.arRecyclerview = null;
    target.btnAlertDialogNegative = null;
    target.btnAlertDialogPositive = null;

    // Detaching the listeners releases the captured target, since the anonymous listeners would
    // otherwise keep the dialog referenced.
    negativeView.setOnClickListener(null);
    negativeView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;
  }
}
