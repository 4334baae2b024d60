/*
 * Connects RelayMsgAlertDialog to its layout. The constructor stores the icon and both text views
 * in the dialog's fields and attaches click listeners to the positive and negative buttons, which
 * forward to onViewClick. unbind reverses all of it. The button views are kept here only so that
 * unbind can detach their listeners.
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

public class RelayMsgAlertDialog_ViewBinding implements Unbinder {
  public RelayMsgAlertDialog target;

  public View positiveView;

  public View negativeView;

  @UiThread
  public RelayMsgAlertDialog_ViewBinding(final RelayMsgAlertDialog target, View source) {
    this.target = target;

    View view;
    target.imgIcon = ViewFinder.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", CircleImageView.class);
    target.remarkTv = ViewFinder.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.contentTv = ViewFinder.findRequiredViewAsType(source, R.id.relay_content_tv, "field 'contentTv'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.btnAlertDialogPositive, "method 'onViewClick'");
    positiveView = view;
    // The anonymous listener holds the final target, so it keeps the dialog reachable until unbind
    // removes the listener.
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
    RelayMsgAlertDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the field before touching the views makes a repeat call fail at the null check
    // above, so the views are never cleared twice.
    this.target = null;

    target.imgIcon = null;
    target.remarkTv = null;
    target.contentTv = null;

    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
  }
}
