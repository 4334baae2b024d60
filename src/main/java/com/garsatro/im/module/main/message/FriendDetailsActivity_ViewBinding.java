/*
 * Connects FriendDetailsActivity's five view fields to the views in its layout and clears them
 * again. The constructor looks up each id in source and casts it to the field's type, passing a
 * field description for lookup errors. unbind nulls every field and throws IllegalStateException
 * if called a second time.
 */
package com.garsatro.im.module.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class FriendDetailsActivity_ViewBinding implements Unbinder {
  public FriendDetailsActivity target;

  @UiThread
  public FriendDetailsActivity_ViewBinding(FriendDetailsActivity target, View source) {
    this.target = target;

    target.sentmessage_text = ViewFinder.findRequiredViewAsType(source, R.id.sentmessage_text, "field 'sentmessage_text'", TextView.class);
    target.img_enter = ViewFinder.findRequiredViewAsType(source, R.id.img_enter, "field 'img_enter'", ImageView.class);
    // The field afi_tv_nickname is bound to the view with id tv_nickName.
    target.afi_tv_nickname = ViewFinder.findRequiredViewAsType(source, R.id.tv_nickName, "field 'afi_tv_nickname'", TextView.class);
    target.img_icon = ViewFinder.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.chat_person_msg_set_remark = ViewFinder.findRequiredViewAsType(source, R.id.chat_person_msg_set_remark, "field 'chat_person_msg_set_remark'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the check above.
    this.target = null;

    target.sentmessage_text = null;
    target.img_enter = null;
    target.afi_tv_nickname = null;
    target.img_icon = null;
    target.chat_person_msg_set_remark = null;
  }
}
