/*
 * Wires the two option views of SelectGroupAvatarDialog so that clicks reach the dialog's
 * onViewClick. Each view reference is kept so unbind can detach the listener and release the view.
 */
package com.garsatro.im.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class SelectGroupAvatarDialog_ViewBinding implements Unbinder {
  public SelectGroupAvatarDialog target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  public View viewTakePhoto;

  public View viewAlbumSelect;

  @UiThread
  public SelectGroupAvatarDialog_ViewBinding(SelectGroupAvatarDialog target, View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.take_photo_tv, "method 'onViewClick'");
    viewTakePhoto = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        // The anonymous class uses the constructor parameter target, which shadows the field, so
        // clearing the field in unbind does not affect it. Removing the listener is what stops the
        // calls.
        target.onViewClick(clicked);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.from_ablum_select_tv, "method 'onViewClick'");
    viewAlbumSelect = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled before listeners are detached, so a repeated unbind throws instead of
    // touching already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewAlbumSelect.setOnClickListener(null);
    viewAlbumSelect = null;
  }
}
