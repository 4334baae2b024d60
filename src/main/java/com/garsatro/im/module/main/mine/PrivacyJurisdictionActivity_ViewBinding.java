/*
 * Binds the privacy screen's five view fields to views found by ID under a root view, and clears
 * them again. A field's TextView or SwitchButton type is given with each lookup, along with a
 * label naming the field.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SwitchButton;

import unnamed.ViewFinder;

public class PrivacyJurisdictionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null value is how a repeated unbind is detected.
   */
  public PrivacyJurisdictionActivity target;

  @UiThread
  public PrivacyJurisdictionActivity_ViewBinding(PrivacyJurisdictionActivity target,
      View source) {
    this.target = target;

    target.tvAddMyWay = ViewFinder.findViewAsType(source, R.id.apj_tv_add_my_way, "field 'tvAddMyWay'", TextView.class);
    target.tvFriendInfoBlackList = ViewFinder.findViewAsType(source, R.id.apj_tv_friend_info_black_list, "field 'tvFriendInfoBlackList'", TextView.class);
    target.sbGroup = ViewFinder.findViewAsType(source, R.id.apj_sb_group, "field 'sbGroup'", SwitchButton.class);
    target.sbAudioWebrtc = ViewFinder.findViewAsType(source, R.id.apj_sb_audio_webrtc, "field 'sbAudioWebrtc'", SwitchButton.class);
    target.sbInputStatus = ViewFinder.findViewAsType(source, R.id.apj_sb_input_status, "field 'sbInputStatus'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyJurisdictionActivity target = this.target;
    // A second unbind throws, because the first has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the bindings count as cleared even if the code
    // below is changed.
    this.target = null;

    target.tvAddMyWay = null;
    target.tvFriendInfoBlackList = null;
    target.sbGroup = null;
    target.sbAudioWebrtc = null;
    target.sbInputStatus = null;
  }
}
