/*
 * Binds the code screen's title, code field and keypad grid to the activity's package-private
 * fields by view id, and clears them on unbind. ButterKnife.bind in initData creates it.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.VercodeInputView.VercodeInputEditText;

import unnamed.ViewFinder;

public class SecurityLockInputCodeActivity_ViewBinding implements Unbinder {
    private SecurityLockInputCodeActivity target;

    @UiThread
    public SecurityLockInputCodeActivity_ViewBinding(SecurityLockInputCodeActivity target, View source) {
        this.target = target;

        // findRequiredView fails at bind time if a view id is missing or has the wrong type, so
        // layout errors show up at once.
        target.tvTitle = ViewFinder.findRequiredView(source, R.id.aslic_tv_title, "field 'tvTitle'", TextView.class);
        target.verifyCode_et = ViewFinder.findRequiredView(source, R.id.aslic_vercode_et, "field 'verifyCode_et'", VercodeInputEditText.class);
        target.vercode_num_gv = ViewFinder.findRequiredView(source, R.id.aslic_vercode_num_gv, "field 'vercode_num_gv'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityLockInputCodeActivity target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.verifyCode_et = null;
        target.vercode_num_gv = null;
    }
}
