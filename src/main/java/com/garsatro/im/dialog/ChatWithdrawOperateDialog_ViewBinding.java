/*
 * Binds a ChatWithdrawOperateDialog to its layout. The two option views are stored as the dialog's
 * TextView fields and their clicks forwarded to onViewClick, which branches on the clicked view's
 * id. unbind later clears both fields and listeners.
 */
package com.garsatro.im.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class ChatWithdrawOperateDialog_ViewBinding implements Unbinder {
  public ChatWithdrawOperateDialog target;

  public View relayView;
  public View deleteView;

  @UiThread
  public ChatWithdrawOperateDialog_ViewBinding(ChatWithdrawOperateDialog target, View source) {
    this.target = target;

    View view;
    // The first lookup yields the view kept for unbind and given the listener; the second yields
    // the typed TextView for the dialog.
    view = ViewFinder.find(source, R.id.relay_operate_tv, "field 'relayOperateTv' and method 'onViewClick'");
    target.relayOperateTv = ViewFinder.find(view, R.id.relay_operate_tv, "field 'relayOperateTv'", TextView.class);
    relayView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = ViewFinder.find(source, R.id.delete_operate_tv, "field 'deleteOperateTv' and method 'onViewClick'");
    target.deleteOperateTv = ViewFinder.find(view, R.id.delete_operate_tv, "field 'deleteOperateTv'", TextView.class);
    deleteView = view;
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
    ChatWithdrawOperateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Held in a local so the dialog's fields can still be cleared after target is nulled; a later
    // unbind then throws.
    this.target = null;

    target.relayOperateTv = null;
    target.deleteOperateTv = null;

    relayView.setOnClickListener(null);
    relayView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
