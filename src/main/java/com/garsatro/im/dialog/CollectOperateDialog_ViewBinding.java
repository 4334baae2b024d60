/*
 * Routes clicks on the relay and delete views of a CollectOperateDialog to its onViewClick. Since
 * the dialog has no view fields, only the two clickable views are looked up and remembered for
 * unbind.
 */
package com.garsatro.im.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class CollectOperateDialog_ViewBinding implements Unbinder {
  public CollectOperateDialog target;

  public View relayView;
  public View deleteView;

  @UiThread
  public CollectOperateDialog_ViewBinding(CollectOperateDialog target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.find(source, R.id.relay_operate_tv, "method 'onViewClick'");
    relayView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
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
    // No fields on the dialog need clearing, so target is only checked and nulled, and a second
    // call throws; the listeners are then removed from both views.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    relayView.setOnClickListener(null);
    relayView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
