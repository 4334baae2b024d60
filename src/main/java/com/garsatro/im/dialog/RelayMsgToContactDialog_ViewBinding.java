/*
 * Wires RelayMsgToContactDialog to the shared relay layout. The constructor puts the icon, remark
 * and content views into the dialog's fields and makes both buttons call onViewClick, which tells
 * them apart by view id. unbind nulls the dialog fields, detaches both listeners and drops the
 * stored buttons, and it throws if called again.
 */
package com.garsatro.im.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.CircleImageView;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class RelayMsgToContactDialog_ViewBinding implements Unbinder {
  public RelayMsgToContactDialog target;

  public View positiveView;

  public View negativeView;

  @UiThread
  public RelayMsgToContactDialog_ViewBinding(final RelayMsgToContactDialog target, View source) {
    this.target = target;

    View view;
    target.imgIcon = ViewFinder.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.remarkTv = ViewFinder.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.contentTv = ViewFinder.findRequiredViewAsType(source, R.id.relay_content_tv, "field 'contentTv'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.btnAlertDialogPositive, "method 'onViewClick'");
    positiveView = view;
    // Each listener captures the final target and keeps the dialog referenced until unbind
    // replaces the listener with null.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btnAlertDialogNegative, "method 'onViewClick'");
    negativeView = view;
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
    RelayMsgToContactDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the target first makes the guard above reject any second unbind.
    this.target = null;

    target.imgIcon = null;
    target.remarkTv = null;
    target.contentTv = null;

    // Removing the listeners stops a later click from reaching a dialog whose view fields are
    // already null.
    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
  }
}
