/*
 * Binds the country code list, the letter side bar and the cancel area into the dialog's fields by
 * id. unbind nulls them and throws IllegalStateException if it is called a second time.
 */
package com.garsatro.im.module.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

public class PhoneCodeSelectFragment_ViewBinding implements Unbinder {
  public PhoneCodeSelectFragment target;

  @UiThread
  public PhoneCodeSelectFragment_ViewBinding(PhoneCodeSelectFragment target, View source) {
    this.target = target;

    target.country_code_rv = ViewFinder.findViewAsType(source, R.id.country_code_rv, "field 'country_code_rv'", RecyclerView.class);
    // The sideBar field comes from the letter_sb id; here the field name and the id differ.
    target.sideBar = ViewFinder.findViewAsType(source, R.id.letter_sb, "field 'sideBar'", SideBar.class);
    target.cancel_view = ViewFinder.findViewAsType(source, R.id.cancel_view, "field 'cancel_view'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneCodeSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country_code_rv = null;
    target.sideBar = null;
    target.cancel_view = null;
  }
}
