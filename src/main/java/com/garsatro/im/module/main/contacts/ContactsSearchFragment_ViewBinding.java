/*
 * Looks up the search fragment's edit box, record container, two lists, hint text and separator
 * line in the inflated source view, stores them in the fragment's fields, and sends clicks on the
 * cancel icon to the fragment's onViewClick. The constructor must run on the UI thread before the
 * fragment touches these fields. unbind reverses the work: it nulls each field and detaches the
 * click listener, and it may run only once.
 */
package com.garsatro.im.module.main.contacts;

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

public class ContactsSearchFragment_ViewBinding implements Unbinder {
  public ContactsSearchFragment target;

  /**
   * Kept so unbind can remove the click listener it set, which still holds a reference to the
   * fragment.
   */
  public View cancelView;

  @UiThread
  public ContactsSearchFragment_ViewBinding(final ContactsSearchFragment target, View source) {
    this.target = target;

    View view;
    target.search_msg_et = ViewFinder.findRequiredViewAsType(source, R.id.search_msg_et, "field 'search_msg_et'", EditText.class);
    target.search_record_view = ViewFinder.findRequiredViewAsType(source, R.id.search_record_view, "field 'search_record_view'", LinearLayout.class);
    target.msg_record_rv = ViewFinder.findRequiredViewAsType(source, R.id.msg_record_rv, "field 'msg_record_rv'", RecyclerView.class);
    target.msg_search_record_rv = ViewFinder.findRequiredViewAsType(source, R.id.msg_search_record_rv, "field 'msg_search_record_rv'", RecyclerView.class);
    target.tvHint = ViewFinder.findRequiredViewAsType(source, R.id.amrs_tv_hint, "field 'tvHint'", TextView.class);
    // The separator line is looked up as optional, unlike the fields above it.
    target.search_line = ViewFinder.findOptionalView(source, R.id.search_line, "field 'search_line'");
    view = ViewFinder.findOptionalView(source, R.id.iv_cancle, "method 'onViewClick'");
    cancelView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        // Each click on the cancel icon is passed on, with the clicked view, to the fragment's own
        // handler.
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsSearchFragment target = this.target;
    // A second unbind throws, because clearing the target field below is what marks this binding
    // as used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_msg_et = null;
    target.search_record_view = null;
    target.msg_record_rv = null;
    target.msg_search_record_rv = null;
    target.tvHint = null;
    target.search_line = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
