/*
 * Connects SetChatBackGroundMainActivity's four @BindView fields to views looked up by id in a
 * source view, and unbind sets them back to null. The constructor must run before the activity
 * uses those fields. A second unbind throws IllegalStateException, because target was already
 * cleared by the first.
 */
package com.garsatro.im.module.main.chatbg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class SetChatBackGroundMainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were bound; it is null once unbind has run.
   */
  public SetChatBackGroundMainActivity target;

  @UiThread
  public SetChatBackGroundMainActivity_ViewBinding(SetChatBackGroundMainActivity target,
      View source) {
    this.target = target;

    target.tvPureColor = ViewFinder.findRequiredViewAsType(source, R.id.ascbm_tv_pure_color, "field 'tvPureColor'", TextView.class);
    target.tvAlbum = ViewFinder.findRequiredViewAsType(source, R.id.ascbm_tv_album, "field 'tvAlbum'", TextView.class);
    target.tvClear = ViewFinder.findRequiredViewAsType(source, R.id.ascbm_tv_clear, "field 'tvClear'", TextView.class);
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.ascbm_tv_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetChatBackGroundMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPureColor = null;
    target.tvAlbum = null;
    target.tvClear = null;
    target.recyclerView = null;
  }
}
