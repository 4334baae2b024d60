/*
 * Connects AddMyWayActivity to its layout: the constructor looks up seven required SwitchButton
 * views under source and stores them on the target's fields, and unbind nulls them again. It must
 * run before the activity attaches its listeners, and unbind may run only once.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SwitchButton;

import unnamed.ViewFinder;

public class AddMyWayActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by the first unbind; that null is what makes a second unbind throw.
   */
  public AddMyWayActivity target;

  @UiThread
  public AddMyWayActivity_ViewBinding(AddMyWayActivity target, View source) {
    this.target = target;

    // Each id maps one layout switch to one field; the quoted text names that field for
    // ViewFinder.
    target.sbPhoneNum = ViewFinder.findRequiredViewAsType(source, R.id.aamw_sb_phone_num, "field 'sbPhoneNum'", SwitchButton.class);
    target.sbPhoneName = ViewFinder.findRequiredViewAsType(source, R.id.aamw_sb_phone_name, "field 'sbPhoneName'", SwitchButton.class);
    target.sbGroup = ViewFinder.findRequiredViewAsType(source, R.id.aamw_sb_group, "field 'sbGroup'", SwitchButton.class);
    target.sbQrCode = ViewFinder.findRequiredViewAsType(source, R.id.aamw_sb_qr_code, "field 'sbQrCode'", SwitchButton.class);
    target.sbPersonCard = ViewFinder.findRequiredViewAsType(source, R.id.aamw_sb_person_card, "field 'sbPersonCard'", SwitchButton.class);
    target.sbAddressBook = ViewFinder.findRequiredViewAsType(source, R.id.aamw_sb_address_book, "field 'sbAddressBook'", SwitchButton.class);
    target.sbFriendApplicationRecord = ViewFinder.findRequiredViewAsType(source, R.id.aamw_sb_friend_application_record, "field 'sbFriendApplicationRecord'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMyWayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the target's references to the views once they are released.
    target.sbPhoneNum = null;
    target.sbPhoneName = null;
    target.sbGroup = null;
    target.sbQrCode = null;
    target.sbPersonCard = null;
    target.sbAddressBook = null;
    target.sbFriendApplicationRecord = null;
  }
}
