/*
 * Connects GroupChatSettingActivity's four view fields to the inflated layout. The constructor
 * looks each one up by id in the given root view: the avatar image, the name input, the member
 * list and the clear-name icon. unbind nulls all four fields, and it refuses to run a second time
 * by throwing IllegalStateException.
 */
package com.garsatro.im.module.main.chat.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.CircleImageView;

import unnamed.ViewFinder;

public class GroupChatSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind can tell the bindings are already gone.
   */
  private GroupChatSettingActivity target;

  @UiThread
  public GroupChatSettingActivity_ViewBinding(GroupChatSettingActivity target, View source) {
    this.target = target;

    // Each lookup names the target field in its description string, to identify which view is
    // meant if it cannot be found.
    target.selectPhotoIv = ViewFinder.find(source, R.id.select_photo_iv, "field 'selectPhotoIv'", CircleImageView.class);
    target.groupNameEt = ViewFinder.find(source, R.id.group_name_et, "field 'groupNameEt'", EditText.class);
    target.groupMemberRv = ViewFinder.find(source, R.id.group_member_rv, "field 'groupMemberRv'", RecyclerView.class);
    // The clear icon's id, agcs_iv_clear_name, does not follow the field name ivClear, so the two
    // must be kept in step by hand.
    target.ivClear = ViewFinder.find(source, R.id.agcs_iv_clear_name, "field 'ivClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatSettingActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectPhotoIv = null;
    target.groupNameEt = null;
    target.groupMemberRv = null;
    target.ivClear = null;
  }
}
