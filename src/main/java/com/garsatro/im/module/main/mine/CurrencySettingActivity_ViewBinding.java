/*
 * Connects CurrencySettingActivity's four clickable rows to the views with the matching ids in the
 * given layout. unbind then releases those fields in the reverse step.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class CurrencySettingActivity_ViewBinding implements Unbinder {
  public CurrencySettingActivity target;

  @UiThread
  public CurrencySettingActivity_ViewBinding(CurrencySettingActivity target, View source) {
    this.target = target;

    // Each row must exist as a RelativeLayout under its id; the quoted field name is used in the
    // error message if the lookup fails.
    target.rlTextSize = ViewFinder.findRequiredViewAsType(source, R.id.acs_rl_text_size, "field 'rlTextSize'", RelativeLayout.class);
    target.rlChatBg = ViewFinder.findRequiredViewAsType(source, R.id.acs_rl_chat_bg, "field 'rlChatBg'", RelativeLayout.class);
    target.rlClearCache = ViewFinder.findRequiredViewAsType(source, R.id.acs_rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
    target.rlClearAllRecord = ViewFinder.findRequiredViewAsType(source, R.id.acs_rl_clear_all_record, "field 'rlClearAllRecord'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurrencySettingActivity target = this.target;
    // Unbinding twice is treated as an error and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; listeners the activity attached to these rows are not
    // removed here.
    target.rlTextSize = null;
    target.rlChatBg = null;
    target.rlClearCache = null;
    target.rlClearAllRecord = null;
  }
}
