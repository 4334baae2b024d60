/*
 * Looks up the five views RegisterActivity uses by layout id and writes them into the activity's
 * public fields. These are the nickname and code inputs, the resend and timer texts, and the
 * commit button, each cast to its declared widget type. unbind nulls those fields after dropping
 * the target, so the bindings can be released only once and a repeat call throws.
 */
package com.garsatro.im.module.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class RegisterActivity_ViewBinding implements Unbinder {
    public RegisterActivity target;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        target.etNickName = ViewFinder.findRequiredViewAsType(source, R.id.ar_et_nick_name, "field 'etNickName'", EditText.class);
        target.etCode = ViewFinder.findRequiredViewAsType(source, R.id.ar_et_code, "field 'etCode'", EditText.class);
        target.tvReSend = ViewFinder.findRequiredViewAsType(source, R.id.ar_bt_re_send, "field 'tvReSend'", TextView.class);
        target.tvTime = ViewFinder.findRequiredViewAsType(source, R.id.ar_tv_time, "field 'tvTime'", TextView.class);
        target.btCommit = ViewFinder.findRequiredViewAsType(source, R.id.ar_bt_commit, "field 'btCommit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail the check above.
        this.target = null;

        target.etNickName = null;
        target.etCode = null;
        target.tvReSend = null;
        target.tvTime = null;
        target.btCommit = null;
    }
}
