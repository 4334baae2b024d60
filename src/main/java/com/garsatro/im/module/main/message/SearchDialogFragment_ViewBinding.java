/*
 * Binds the search dialog fragment's input, result sections, lists, hint text and divider line to
 * their views in an inflated root view. It also routes clicks on the cancel icon to the fragment's
 * onViewClick. The constructor assigns each found view to a field of the target and keeps the
 * cancel view so its listener can be removed later. unbind works once per binding: it drops the
 * stored target first, then nulls every bound field and detaches the click listener.
 */
package com.garsatro.im.module.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class SearchDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
   * bindings are already gone.
   */
  public SearchDialogFragment target;

  /**
   * Kept only so unbind can reach the cancel icon again and remove its listener.
   */
  public View cancelView;

  @UiThread
  public SearchDialogFragment_ViewBinding(final SearchDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each call pairs a layout id with a target field; the quoted text names that field or handler
    // method for the lookup helper.
    target.search_msg_et = ViewFinder.findRequiredViewAsType(source, R.id.search_msg_et, "field 'search_msg_et'", EditText.class);
    target.search_record_view = ViewFinder.findRequiredViewAsType(source, R.id.search_record_view, "field 'search_record_view'", LinearLayout.class);
    target.msg_search_view = ViewFinder.findRequiredViewAsType(source, R.id.msg_search_view, "field 'msg_search_view'", LinearLayout.class);
    target.contact_search_view = ViewFinder.findRequiredViewAsType(source, R.id.contact_search_view, "field 'contact_search_view'", LinearLayout.class);
    target.history_record_rv = ViewFinder.findRequiredViewAsType(source, R.id.history_record_rv, "field 'history_record_rv'", RecyclerView.class);
    target.msg_record_rv = ViewFinder.findRequiredViewAsType(source, R.id.msg_record_rv, "field 'msg_record_rv'", RecyclerView.class);
    target.contact_record_rv = ViewFinder.findRequiredViewAsType(source, R.id.contact_record_rv, "field 'contact_record_rv'", RecyclerView.class);
    target.tvHint = ViewFinder.findRequiredViewAsType(source, R.id.amrs_tv_hint, "field 'tvHint'", TextView.class);
    target.search_line = ViewFinder.findRequiredView(source, R.id.search_line, "field 'search_line'");
    view = ViewFinder.findRequiredView(source, R.id.iv_cancle, "method 'onViewClick'");
    cancelView = view;
    // The anonymous listener captures the final target parameter, so the fragment stays reachable
    // from the view until unbind clears the listener.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDialogFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later unbind call hits the guard above even
    // though the fields are already nulled.
    this.target = null;

    target.search_msg_et = null;
    target.search_record_view = null;
    target.msg_search_view = null;
    target.contact_search_view = null;
    target.history_record_rv = null;
    target.msg_record_rv = null;
    target.contact_record_rv = null;
    target.tvHint = null;
    target.search_line = null;

    // Removing the listener drops the view's reference to the captured fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
