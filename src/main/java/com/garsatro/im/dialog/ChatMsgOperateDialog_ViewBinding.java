/*
 * Wires a ChatMsgOperateDialog to a view tree. It assigns the divider line and five clickable text
 * views to the dialog's public fields, and points each clickable view's clicks at the dialog's
 * onViewClick, so the single handler tells options apart by view id. unbind clears the dialog's
 * six fields and detaches the five listeners, and can run only once per binding.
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

public class ChatMsgOperateDialog_ViewBinding implements Unbinder {
  public ChatMsgOperateDialog target;

  public View relayView;
  public View cloneView;
  public View collectView;
  public View deleteView;
  public View reportView;

  @UiThread
  public ChatMsgOperateDialog_ViewBinding(ChatMsgOperateDialog target, View source) {
    this.target = target;

    View view;
    // The divider only fills a field and gets no click listener, so unbind has no view reference
    // to keep for it.
    target.lineView = ViewFinder.find(source, R.id.line_view, "field 'lineView'");
    // The untyped view from the first lookup receives the listener and is kept in relayView; the
    // second lookup, with TextView.class, supplies the typed field.
    view = ViewFinder.find(source, R.id.relay_operate_tv, "field 'relayOperateTv' and method 'onViewClick'");
    target.relayOperateTv = ViewFinder.find(view, R.id.relay_operate_tv, "field 'relayOperateTv'", TextView.class);
    relayView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = ViewFinder.find(source, R.id.clone_operate_tv, "field 'cloneOperateTv' and method 'onViewClick'");
    target.cloneOperateTv = ViewFinder.find(view, R.id.clone_operate_tv, "field 'cloneOperateTv'", TextView.class);
    cloneView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = ViewFinder.find(source, R.id.collect_operate_tv, "field 'collectOperateTv' and method 'onViewClick'");
    target.collectOperateTv = ViewFinder.find(view, R.id.collect_operate_tv, "field 'collectOperateTv'", TextView.class);
    collectView = view;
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
    // The report option uses the dmo_tv_report id rather than an operate_tv id, and follows the
    // same find, store and listen steps.
    view = ViewFinder.find(source, R.id.dmo_tv_report, "field 'tvReport' and method 'onViewClick'");
    target.tvReport = ViewFinder.find(view, R.id.dmo_tv_report, "field 'tvReport'", TextView.class);
    reportView = view;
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
    ChatMsgOperateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated call fails at the check above instead of
    // touching an already cleared dialog.
    this.target = null;

    target.lineView = null;
    target.relayOperateTv = null;
    target.cloneOperateTv = null;
    target.collectOperateTv = null;
    target.deleteOperateTv = null;
    target.tvReport = null;

    // Detaching listeners stops later clicks from reaching a dialog this binding no longer holds.
    relayView.setOnClickListener(null);
    relayView = null;
    cloneView.setOnClickListener(null);
    cloneView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
