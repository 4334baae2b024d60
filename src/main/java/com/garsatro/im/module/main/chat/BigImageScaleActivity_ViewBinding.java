/*
 * Connects BigImageScaleActivity's five view fields to views found by id in the given root view,
 * each typed by the class it passes. unbind later clears the same fields.
 */
package com.garsatro.im.module.main.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.motion.MotionLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class BigImageScaleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses the null it writes to detect that the
   * bindings are already gone.
   */
  public BigImageScaleActivity target;

  @UiThread
  public BigImageScaleActivity_ViewBinding(BigImageScaleActivity target, View source) {
    this.target = target;

    target.imageView = ViewFinder.findRequiredViewAsType(source, R.id.abis_iv_big, "field 'imageView'", ImageView.class);
    target.motionLayout = ViewFinder.findRequiredViewAsType(source, R.id.abis_constraint_layout, "field 'motionLayout'", MotionLayout.class);
    target.tvSend = ViewFinder.findRequiredViewAsType(source, R.id.dsei_tv_emotion_send, "field 'tvSend'", TextView.class);
    target.tvRemoveOrAddCollect = ViewFinder.findRequiredViewAsType(source, R.id.dsei_iv_emotion_info_remove_collect, "field 'tvRemoveOrAddCollect'", TextView.class);
    target.tvCancel = ViewFinder.findRequiredViewAsType(source, R.id.dsei_tv_emotion_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigImageScaleActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.imageView = null;
    target.motionLayout = null;
    target.tvSend = null;
    target.tvRemoveOrAddCollect = null;
    target.tvCancel = null;
  }
}
