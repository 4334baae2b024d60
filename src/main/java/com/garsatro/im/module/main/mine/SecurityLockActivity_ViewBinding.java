/*
 * Fills the four SecurityLockActivity view fields from the layout by id through ViewFinder and
 * nulls them on unbind. A second unbind throws IllegalStateException.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SwitchButton;

import unnamed.ViewFinder;

public class SecurityLockActivity_ViewBinding implements Unbinder {
  public SecurityLockActivity target;

  @UiThread
  public SecurityLockActivity_ViewBinding(SecurityLockActivity target, View source) {
    this.target = target;

    // Each call names the target field and its expected class, along with the id.
    target.switchButton = ViewFinder.find(source, R.id.asl_enable_security_lock, "field 'switchButton'", SwitchButton.class);
    target.rlLockMechanism = ViewFinder.find(source, R.id.asl_rl_lock_mechanism, "field 'rlLockMechanism'", RelativeLayout.class);
    target.tvLockMechanismText = ViewFinder.find(source, R.id.asl_rl_lock_mechanism_text, "field 'tvLockMechanismText'", TextView.class);
    target.rlErrorPunishment = ViewFinder.find(source, R.id.asl_rl_lock_error_punishment, "field 'rlErrorPunishment'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeat call fails at the check above.
    this.target = null;

    target.switchButton = null;
    target.rlLockMechanism = null;
    target.tvLockMechanismText = null;
    target.rlErrorPunishment = null;
  }
}
