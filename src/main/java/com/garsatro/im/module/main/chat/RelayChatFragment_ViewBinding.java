/*
 * Binds RelayChatFragment's chat_msg_rv from the layout by id and nulls it again on unbind; the
 * target is cleared first, so a second unbind throws IllegalStateException.
 */
package com.garsatro.im.module.main.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class RelayChatFragment_ViewBinding implements Unbinder {
  public RelayChatFragment target;

  @UiThread
  public RelayChatFragment_ViewBinding(RelayChatFragment target, View source) {
    this.target = target;

    target.chat_msg_rv = ViewFinder.findRequiredViewAsType(source, R.id.chat_msg_rv, "field 'chat_msg_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelayChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_msg_rv = null;
  }
}
