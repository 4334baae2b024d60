/*
 * Fills ShowEmotionInfoDialog's five view fields by looking up required views of the expected
 * types in the source view, and nulls them again on unbind.
 */
package com.garsatro.im.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.motion.MotionLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class ShowEmotionInfoDialog_ViewBinding implements Unbinder {
  public ShowEmotionInfoDialog target;

  @UiThread
  public ShowEmotionInfoDialog_ViewBinding(ShowEmotionInfoDialog target, View source) {
    this.target = target;

    // Each lookup passes the view id, a description of the field it fills and the class the view
    // must have.
    target.imageView = ViewFinder.findRequiredViewAsType(source, R.id.dsei_iv_emotion_info, "field 'imageView'", ImageView.class);
    target.tvSend = ViewFinder.findRequiredViewAsType(source, R.id.dsei_tv_emotion_send, "field 'tvSend'", TextView.class);
    target.tvRemoveOrAddCollect = ViewFinder.findRequiredViewAsType(source, R.id.dsei_iv_emotion_info_remove_collect, "field 'tvRemoveOrAddCollect'", TextView.class);
    target.tvCancel = ViewFinder.findRequiredViewAsType(source, R.id.dsei_tv_emotion_cancel, "field 'tvCancel'", TextView.class);
    target.motionLayout = ViewFinder.findRequiredViewAsType(source, R.id.dsei_top_image_container, "field 'motionLayout'", MotionLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowEmotionInfoDialog target = this.target;
    // unbind may run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the dialog's view fields are cleared.
    this.target = null;

    target.imageView = null;
    target.tvSend = null;
    target.tvRemoveOrAddCollect = null;
    target.tvCancel = null;
    target.motionLayout = null;
  }
}
