/*
 * Connects SecurityCodeLoginDialog to its layout by looking up five required views by id and
 * writing them into the dialog's public fields. unbind later clears those fields. The dialog's
 * onCreate depends on these assignments happening before it changes visibility and labels.
 */
package com.garsatro.im.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class SecurityCodeLoginDialog_ViewBinding implements Unbinder {
  public SecurityCodeLoginDialog target;

  @UiThread
  public SecurityCodeLoginDialog_ViewBinding(SecurityCodeLoginDialog target, View source) {
    this.target = target;

    target.tvHintTitle = ViewFinder.findRequiredViewAsType(source, R.id.dscl_tv_hint_title, "field 'tvHintTitle'", TextView.class);
    target.tvPwdTitle = ViewFinder.findRequiredViewAsType(source, R.id.dscl_tv_pwd_title, "field 'tvPwdTitle'", TextView.class);
    target.etPwd = ViewFinder.findRequiredViewAsType(source, R.id.dscl_et_pwd, "field 'etPwd'", EditText.class);
    target.btCancel = ViewFinder.findRequiredViewAsType(source, R.id.dscl_bt_cancel, "field 'btCancel'", Button.class);
    // The confirm field btSure is bound to the dscl_bt_setting id, whose label the dialog changes
    // for each stage.
    target.btSure = ViewFinder.findRequiredViewAsType(source, R.id.dscl_bt_setting, "field 'btSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityCodeLoginDialog target = this.target;
    // The local copy of the target is taken before the field is nulled. This lets a second unbind
    // be detected and rejected, while the first one can still clear the dialog's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHintTitle = null;
    target.tvPwdTitle = null;
    target.etPwd = null;
    target.btCancel = null;
    target.btSure = null;
  }
}
