/*
 * Connects RegisterSettingActivity's three view fields to the layout and sends clicks on the
 * avatar and on the finish button to onViewClick. unbind clears the fields and listeners and
 * refuses a second call.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.CircleImageView;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class RegisterSettingActivity_ViewBinding implements Unbinder {
  private RegisterSettingActivity target;

  private View avatarView;

  private View finishButtonView;

  @UiThread
  public RegisterSettingActivity_ViewBinding(final RegisterSettingActivity target, View source) {
    this.target = target;

    View view;
    // The avatar and the finish button are required views that also get click listeners; the
    // nickname field is only looked up and cast.
    view = ViewFinder.findRequiredView(source, R.id.avatar_civ, "field 'avatarCiv' and method 'onViewClick'");
    target.avatarCiv = ViewFinder.castRequiredView(view, R.id.avatar_civ, "field 'avatarCiv'", CircleImageView.class);
    avatarView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.nickNameEt = ViewFinder.findViewAsType(source, R.id.nickName_et, "field 'nickNameEt'", EditText.class);
    view = ViewFinder.findRequiredView(source, R.id.asl_bt_update_sure, "field 'finishSetBtn' and method 'onViewClick'");
    target.finishSetBtn = ViewFinder.castRequiredView(view, R.id.asl_bt_update_sure, "field 'finishSetBtn'", Button.class);
    finishButtonView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSettingActivity target = this.target;
    // After the first unbind, target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarCiv = null;
    target.nickNameEt = null;
    target.finishSetBtn = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
  }
}
