/*
 * Wires the three action views of SelectPhotoDialog to its onViewClick. Each required view is
 * found by id, given a click listener that forwards the clicked view, and stored in a field.
 * unbind then detaches all three listeners and drops the references.
 */
package com.garsatro.im.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class SelectPhotoDialog_ViewBinding implements Unbinder {
  public SelectPhotoDialog target;

  /**
   * Each of the three view fields exists only so unbind can detach that view's listener.
   */
  public View viewAlbumSelect;

  public View viewTakePhoto;

  public View viewSavePhoto;

  @UiThread
  public SelectPhotoDialog_ViewBinding(SelectPhotoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView is given the description "method 'onViewClick'", the method that needs this
    // view. The same pattern repeats for take_photo_layout and save_photo_layout.
    view = ViewFinder.findRequiredView(source, R.id.ablum_select_layout, "method 'onViewClick'");
    viewAlbumSelect = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        // Forwards the clicked view itself, because onViewClick tells the actions apart by its id.
        target.onViewClick(clicked);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.take_photo_layout, "method 'onViewClick'");
    viewTakePhoto = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.save_photo_layout, "method 'onViewClick'");
    viewSavePhoto = view;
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
    // A repeated unbind throws before any listener is touched, because target is already null
    // after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep
    // calling into the dialog.
    viewAlbumSelect.setOnClickListener(null);
    viewAlbumSelect = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewSavePhoto.setOnClickListener(null);
    viewSavePhoto = null;
  }
}
