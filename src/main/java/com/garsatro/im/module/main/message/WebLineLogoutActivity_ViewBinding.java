/*
 * Connects WebLineLogoutActivity's close icon, avatar, name text and logout button to the
 * activity's fields and clears them again on unbind. The constructor sets all four fields from the
 * source view; unbind resets them to null and drops its reference to the target.
 */
package com.garsatro.im.module.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class WebLineLogoutActivity_ViewBinding implements Unbinder {
    public WebLineLogoutActivity target;

    @UiThread
    public WebLineLogoutActivity_ViewBinding(WebLineLogoutActivity target, View source) {
        this.target = target;

        // Each lookup is given a view id from source, a field description and the expected view
        // class; the logout button's id is looked up as a Button.
        target.ivClose = ViewFinder.findRequiredViewAsType(source, R.id.awll_iv_close, "field 'ivClose'", ImageView.class);
        target.ivHeadImg = ViewFinder.findRequiredViewAsType(source, R.id.awll_iv_head_img, "field 'ivHeadImg'", ImageView.class);
        target.tvName = ViewFinder.findRequiredViewAsType(source, R.id.awll_tv_name, "field 'tvName'", TextView.class);
        target.btLogout = ViewFinder.findRequiredViewAsType(source, R.id.awll_tv_logout, "field 'btLogout'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second unbind throws IllegalStateException instead of
        // resetting the fields again.
        WebLineLogoutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.ivHeadImg = null;
        target.tvName = null;
        target.btLogout = null;
    }
}
