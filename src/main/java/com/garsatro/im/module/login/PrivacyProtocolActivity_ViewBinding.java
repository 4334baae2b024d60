/*
 * Binds PrivacyProtocolActivity's textView to the TextView with id ats_tv_fwtk_content inside the
 * source view; unbind later clears that field and the held target.
 */
package com.garsatro.im.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class PrivacyProtocolActivity_ViewBinding implements Unbinder {
  public PrivacyProtocolActivity target;

  @UiThread
  public PrivacyProtocolActivity_ViewBinding(PrivacyProtocolActivity target, View source) {
    this.target = target;

    target.textView = ViewFinder.findRequiredView(source, R.id.ats_tv_fwtk_content, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyProtocolActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
