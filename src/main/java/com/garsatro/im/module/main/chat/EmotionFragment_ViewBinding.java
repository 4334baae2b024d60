/*
 * Binds EmotionFragment's recycler view, delete-emoji icon and search box from the layout by id,
 * in ButterKnife's Unbinder form, and nulls all three again on unbind.
 */
package com.garsatro.im.module.main.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class EmotionFragment_ViewBinding implements Unbinder {
  public EmotionFragment target;

  @UiThread
  public EmotionFragment_ViewBinding(EmotionFragment target, View source) {
    this.target = target;

    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.fei_fragment_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivDelEmoji = ViewFinder.findRequiredViewAsType(source, R.id.fei_fragment_iv_del_emoji, "field 'ivDelEmoji'", ImageView.class);
    target.etSearch = ViewFinder.findRequiredViewAsType(source, R.id.fei_et_search_emotion, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionFragment target = this.target;
    // unbind clears target first, so a second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivDelEmoji = null;
    target.etSearch = null;
  }
}
