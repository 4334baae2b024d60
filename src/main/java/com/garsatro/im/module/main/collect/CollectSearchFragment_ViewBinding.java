/*
 * Fills a CollectSearchFragment's five view fields from its inflated layout and routes clicks on
 * the cancel icon to onViewClick. unbind may run only once: it clears the fields and detaches that
 * listener.
 */
package com.garsatro.im.module.main.collect;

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

public class CollectSearchFragment_ViewBinding implements Unbinder {
  public CollectSearchFragment target;

  /**
   * The cancel icon is reachable only through this field, because the fragment has no field for
   * it, so unbind needs it to detach the listener.
   */
  public View cancelClickView;

  @UiThread
  public CollectSearchFragment_ViewBinding(final CollectSearchFragment target, View view) {
    this.target = target;

    target.search_msg_et = ViewFinder.findViewAsType(view, R.id.search_msg_et, "field 'search_msg_et'", EditText.class);
    target.search_record_view = ViewFinder.findViewAsType(view, R.id.search_record_view, "field 'search_record_view'", LinearLayout.class);
    target.msg_record_rv = ViewFinder.findViewAsType(view, R.id.msg_record_rv, "field 'msg_record_rv'", RecyclerView.class);
    target.tvHint = ViewFinder.findViewAsType(view, R.id.amrs_tv_hint, "field 'tvHint'", TextView.class);
    // search_line is bound as a plain View, so it needs no type cast.
    target.search_line = ViewFinder.findView(view, R.id.search_line, "field 'search_line'");
    // Reassigning the parameter drops the root, so every lookup against the layout must come
    // before this line.
    view = ViewFinder.findView(view, R.id.iv_cancle, "method 'onViewClick'");
    cancelClickView = view;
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
    CollectSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_msg_et = null;
    target.search_record_view = null;
    target.msg_record_rv = null;
    target.tvHint = null;
    target.search_line = null;

    // Detaching the listener releases the anonymous listener that captures the fragment.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
