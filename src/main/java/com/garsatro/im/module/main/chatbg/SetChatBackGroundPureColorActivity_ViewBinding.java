/*
 * Binds the pure color activity's grid RecyclerView field from a source view by id, and unbind
 * sets it back to null. Calling unbind a second time throws IllegalStateException, since target is
 * cleared on the first call.
 */
package com.garsatro.im.module.main.chatbg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class SetChatBackGroundPureColorActivity_ViewBinding implements Unbinder {
  public SetChatBackGroundPureColorActivity target;

  @UiThread
  public SetChatBackGroundPureColorActivity_ViewBinding(
      SetChatBackGroundPureColorActivity target, View source) {
    this.target = target;

    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.ascbpc_tv_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetChatBackGroundPureColorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
