/*
 * Connects EditBindPhoneActivity's six view fields to the views with the matching ids in the given
 * layout. unbind releases them again.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class EditBindPhoneActivity_ViewBinding implements Unbinder {
  public EditBindPhoneActivity target;

  @UiThread
  public EditBindPhoneActivity_ViewBinding(EditBindPhoneActivity target, View source) {
    this.target = target;

    target.tv_phoneCode_select = ViewFinder.findRequiredViewAsType(source, R.id.tv_phoneCode_select, "field 'tv_phoneCode_select'", TextView.class);
    target.rel_select = ViewFinder.findRequiredViewAsType(source, R.id.rel_select, "field 'rel_select'", RelativeLayout.class);
    // The phone field must be an EditText, because the activity reads its text, watches changes
    // and takes its window token to hide the keyboard.
    target.et_phoneNum = ViewFinder.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'et_phoneNum'", EditText.class);
    // The search-layout id backs the clickable next button, which the activity enables and
    // disables as the number changes.
    target.rlSearchLayout = ViewFinder.findRequiredViewAsType(source, R.id.aep_rl_search_friend, "field 'rlSearchLayout'", RelativeLayout.class);
    target.tvNext = ViewFinder.findRequiredViewAsType(source, R.id.next_step_btn, "field 'tvNext'", TextView.class);
    target.ivNextStep = ViewFinder.findRequiredViewAsType(source, R.id.aep_iv_next_step, "field 'ivNextStep'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBindPhoneActivity target = this.target;
    // A repeated unbind throws, so a double release shows up instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six fields are set to null, so any later use of these views from the activity fails
    // rather than reaching a released layout.
    target.tv_phoneCode_select = null;
    target.rel_select = null;
    target.et_phoneNum = null;
    target.rlSearchLayout = null;
    target.tvNext = null;
    target.ivNextStep = null;
  }
}
