/*
 * Wires a CloseCover's close icon from a source view tree. The constructor looks up iv_close,
 * stores it as an ImageView in the target's mCloseIcon, keeps the raw view in viewClose and sends
 * its clicks to target.onViewClick. unbind undoes this exactly once.
 */
package com.garsatro.im.playervideo.cover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class CloseCover_ViewBinding implements Unbinder {
  public CloseCover target;

  public View viewClose;

  @UiThread
  public CloseCover_ViewBinding(final CloseCover target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findView(source, R.id.iv_close, "field 'mCloseIcon' and method 'onViewClick'");
    target.mCloseIcon = ViewFinder.
        castView(view, R.id.iv_close, "field 'mCloseIcon'", ImageView.class);
    // Held separately so unbind can detach the listener after mCloseIcon has been nulled.
    viewClose = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CloseCover target = this.target;
    // The first unbind sets target to null, so any second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseIcon = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
