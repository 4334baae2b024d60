/*
 * Looks up the five required views of ShowEmotionDialog, including the MotionLayout container, and
 * writes them into its public fields. unbind clears them. setupEmotionList runs right after this
 * binding in onCreate and depends on the title, grid and button fields being set.
 */
package com.garsatro.im.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.motion.MotionLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class ShowEmotionDialog_ViewBinding implements Unbinder {
  public ShowEmotionDialog target;

  @UiThread
  public ShowEmotionDialog_ViewBinding(ShowEmotionDialog target, View source) {
    this.target = target;

    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.dse_tv_emotion_title, "field 'tvTitle'", TextView.class);
    // Must be set before setupEmotionList, which gives this grid its layout manager and adapter.
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.dse_recycler_view_emotion, "field 'recyclerView'", RecyclerView.class);
    target.tvAddOrRemove = ViewFinder.findRequiredViewAsType(source, R.id.dse_tv_emotion_add_or_remove, "field 'tvAddOrRemove'", TextView.class);
    target.tvCancel = ViewFinder.findRequiredViewAsType(source, R.id.dse_tv_emotion_cancel, "field 'tvCancel'", TextView.class);
    // Bound to the top_image_container id.
    target.mMotionLayout = ViewFinder.findRequiredViewAsType(source, R.id.top_image_container, "field 'mMotionLayout'", MotionLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowEmotionDialog target = this.target;
    // A second unbind throws; the target is nulled before its fields are cleared through the local
    // copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.tvAddOrRemove = null;
    target.tvCancel = null;
    target.mMotionLayout = null;
  }
}
