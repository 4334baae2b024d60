/*
 * Binds the record search screen's search box and result list into its fields by id, and unbind
 * nulls them again.
 */
package com.garsatro.im.module.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class MessageRecordSearchActivity_ViewBinding implements Unbinder {
  public MessageRecordSearchActivity target;

  @UiThread
  public MessageRecordSearchActivity_ViewBinding(MessageRecordSearchActivity target, View source) {
    this.target = target;

    target.search_msg_et = ViewFinder.findViewAsType(source, R.id.search_msg_et, "field 'search_msg_et'", EditText.class);
    target.msg_record_rv = ViewFinder.findViewAsType(source, R.id.msg_record_rv, "field 'msg_record_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageRecordSearchActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_msg_et = null;
    target.msg_record_rv = null;
  }
}
