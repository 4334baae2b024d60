/*
 * Connects PhotoAndVideoDialog to its layout. The constructor looks up the two text views by id
 * inside the given root view and stores them in the dialog's fields. unbind clears those fields
 * again, and a second unbind throws because the target has already been nulled.
 */
package com.garsatro.im.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class PhotoAndVideoDialog_ViewBinding implements Unbinder {
  public PhotoAndVideoDialog target;

  @UiThread
  public PhotoAndVideoDialog_ViewBinding(PhotoAndVideoDialog target, View source) {
    this.target = target;

    target.tvPhoto = ViewFinder.findRequiredViewAsType(source, R.id.dpv_tv_photo, "field 'tvPhoto'", TextView.class);
    target.tvVideo = ViewFinder.findRequiredViewAsType(source, R.id.dpv_tv_video, "field 'tvVideo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAndVideoDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvPhoto = null;
    target.tvVideo = null;
  }
}
