/*
 * Connects an UpdatePasswordActivity to the views under a given root view. The constructor looks
 * up each view by id and stores a typed reference in the matching activity field. It also sends
 * clicks on four views (the sure button, rel_down, the resend text and rel_select) to the
 * activity's onViewClick. unbind reverses this: it nulls the activity's fields, then detaches the
 * listeners through the views this object kept for itself. Build one binding per view hierarchy
 * and call unbind at most once, because a second call throws.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; unbind treats null here as proof that the
   * bindings were already cleared.
   */
  public UpdatePasswordActivity boundActivity;

  /**
   * Clickable views are kept here as well as in the activity, because unbind nulls the activity
   * fields before it removes the listeners.
   */
  public View sureView;

  public View relDownView;

  public View reSendView;

  public View selectView;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity activity, View view) {
    this.boundActivity = activity;

    activity.etNewPassword = ViewFinder.findViewAsType(view, R.id.asp_ev_update_new_edit, "field 'etNewPassword'", EditText.class);
    activity.etPasswordConfirm = ViewFinder.findViewAsType(view, R.id.asp_ev_update_new_confirm_edit, "field 'etPasswordConfirm'", EditText.class);
    activity.asp_tv_error = ViewFinder.findViewAsType(view, R.id.asp_tv_error, "field 'asp_tv_error'", TextView.class);
    // The view is looked up once and used both as the typed field and as the click target, so the
    // field and the listener always share one view.
    View view1 = ViewFinder.findView(view, R.id.asp_bt_update_sure, "field 'btSure' and method 'onViewClick'");
    activity.btSure = ViewFinder.castView(view1, R.id.asp_bt_update_sure, "field 'btSure'", Button.class);
    sureView = view1;
    view1.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        activity.onViewClick(view);
      }
    });
    activity.tvPhoneCodeSelect = ViewFinder.findViewAsType(view, R.id.tv_phoneCode_select, "field 'tvPhoneCodeSelect'", TextView.class);
    activity.imgLoad = ViewFinder.findViewAsType(view, R.id.img_load, "field 'imgLoad'", ImageView.class);
    View view2 = ViewFinder.findView(view, R.id.rel_down, "field 'relDown' and method 'onViewClick'");
    activity.relDown = ViewFinder.castView(view2, R.id.rel_down, "field 'relDown'", RelativeLayout.class);
    relDownView = view2;
    view2.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        activity.onViewClick(view);
      }
    });
    activity.arEtCode = ViewFinder.findViewAsType(view, R.id.ar_et_code, "field 'arEtCode'", EditText.class);
    activity.phone_et = ViewFinder.findViewAsType(view, R.id.phone_et, "field 'phone_et'", EditText.class);
    View view3 = ViewFinder.findView(view, R.id.ar_bt_re_send, "field 'arBtReSend' and method 'onViewClick'");
    activity.arBtReSend = ViewFinder.castView(view3, R.id.ar_bt_re_send, "field 'arBtReSend'", TextView.class);
    reSendView = view3;
    view3.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        activity.onViewClick(view);
      }
    });
    activity.arRlCode = ViewFinder.findViewAsType(view, R.id.ar_rl_code, "field 'arRlCode'", LinearLayout.class);
    // rel_select is bound only for its click and has no activity field, so selectView is the only
    // reference unbind can use to detach it.
    View view4 = ViewFinder.findView(view, R.id.rel_select, "method 'onViewClick'");
    selectView = view4;
    view4.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        activity.onViewClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity activity = this.boundActivity;
    // Throwing on a repeated call fails clearly instead of reaching the listener views below,
    // which the first call has already set to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.boundActivity = null;

    activity.etNewPassword = null;
    activity.etPasswordConfirm = null;
    activity.asp_tv_error = null;
    activity.btSure = null;
    activity.tvPhoneCodeSelect = null;
    activity.imgLoad = null;
    activity.relDown = null;
    activity.arEtCode = null;
    activity.phone_et = null;
    activity.arBtReSend = null;
    activity.arRlCode = null;

    // Removing the listeners drops the anonymous ViewClickListener objects, which capture the
    // activity, from the views.
    sureView.setOnClickListener(null);
    sureView = null;
    relDownView.setOnClickListener(null);
    relDownView = null;
    reSendView.setOnClickListener(null);
    reSendView = null;
    selectView.setOnClickListener(null);
    selectView = null;
  }
}
