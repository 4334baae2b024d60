/*
 * Fills sbClean and sbLogout by id through ViewFinder and nulls them on unbind. A second unbind
 * throws IllegalStateException.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SwitchButton;

import unnamed.ViewFinder;

public class SecurityLockErrorActivity_ViewBinding implements Unbinder {
  public SecurityLockErrorActivity target;

  @UiThread
  public SecurityLockErrorActivity_ViewBinding(SecurityLockErrorActivity target, View source) {
    this.target = target;

    // Each call passes the field name and the SwitchButton class, along with the id.
    target.sbClean = ViewFinder.find(source, R.id.asle_bt_switch_error_celar, "field 'sbClean'", SwitchButton.class);
    target.sbLogout = ViewFinder.find(source, R.id.asle_bt_switch_error_logout, "field 'sbLogout'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityLockErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeat call fails at the check above.
    this.target = null;

    target.sbClean = null;
    target.sbLogout = null;
  }
}
