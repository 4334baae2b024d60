/*
 * Binds a MsgLongClickOperateDialog to its layout. The mark view is both stored in the dialog's
 * mark_operate_tv field and made clickable, while the delete view is only made clickable; both
 * clicks go to onViewClick. unbind clears the field and listeners once.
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

public class MsgLongClickOperateDialog_ViewBinding implements Unbinder {
  public MsgLongClickOperateDialog target;

  public View markView;
  public View deleteView;

  @UiThread
  public MsgLongClickOperateDialog_ViewBinding(MsgLongClickOperateDialog target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.find(source, R.id.mark_operate_tv, "field 'mark_operate_tv' and method 'onViewClick'");
    target.mark_operate_tv = ViewFinder.find(view, R.id.mark_operate_tv, "field 'mark_operate_tv'", TextView.class);
    markView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Only the listener is needed for delete, so it is looked up untyped and kept just for unbind.
    view = ViewFinder.find(source, R.id.delete_operate_tv, "method 'onViewClick'");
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
    MsgLongClickOperateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here because target was cleared on the first call.
    this.target = null;

    target.mark_operate_tv = null;

    markView.setOnClickListener(null);
    markView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
