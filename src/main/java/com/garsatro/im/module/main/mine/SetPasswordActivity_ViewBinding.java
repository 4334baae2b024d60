/*
 * Binds the password screen's two input fields, confirm button and error label to the activity's
 * package-private fields by view id. unbind sets them back to null.
 * ButterKnife.bind(SetPasswordActivity.this) creates it.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class SetPasswordActivity_ViewBinding implements Unbinder {
    private SetPasswordActivity target;

    @UiThread
    public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
        this.target = target;

        // findRequiredView fails at bind time if any of the four ids is missing or has the wrong
        // view type.
        target.etPassword = ViewFinder.findRequiredView(source, R.id.asp_ev_set_edit, "field 'etPassword'", EditText.class);
        target.etPasswordConfirm = ViewFinder.findRequiredView(source, R.id.asp_ev_confirm_edit, "field 'etPasswordConfirm'", EditText.class);
        target.btSure = ViewFinder.findRequiredView(source, R.id.asp_bt_sure, "field 'btSure'", Button.class);
        target.asp_tv_error = ViewFinder.findRequiredView(source, R.id.asp_tv_error, "field 'asp_tv_error'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetPasswordActivity target = this.target;
        // unbind may run only once; after that target is null and a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPassword = null;
        target.etPasswordConfirm = null;
        target.btSure = null;
        target.asp_tv_error = null;
    }
}
