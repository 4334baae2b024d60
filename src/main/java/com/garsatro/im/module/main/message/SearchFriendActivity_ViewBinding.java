/*
 * Binds the phone-search screen's code label, number input, search button and hint text to their
 * views in a root view. It also forwards clicks on the rel_select row to the activity's
 * onViewClick. unbind works once: it clears the stored target, nulls the four fields and removes
 * the row's listener.
 */
package com.garsatro.im.module.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class SearchFriendActivity_ViewBinding implements Unbinder {
  public SearchFriendActivity target;

  /**
   * Kept so unbind can remove the listener, which captures the activity, from the rel_select row.
   */
  public View selectView;

  @UiThread
  public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
    this.target = target;

    View view;
    target.tv_phoneCode_select = ViewFinder.findRequiredViewAsType(source, R.id.tv_phoneCode_select, "field 'tv_phoneCode_select'", TextView.class);
    target.et_phoneNum = ViewFinder.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'et_phoneNum'", EditText.class);
    target.rlSearchFriend = ViewFinder.findRequiredViewAsType(source, R.id.aep_rl_search_friend, "field 'rlSearchFriend'", RelativeLayout.class);
    target.head_tips_tv = ViewFinder.findRequiredViewAsType(source, R.id.head_tips_tv, "field 'head_tips_tv'", TextView.class);
    // The lookup message names the handler method instead of a field, because this view is only
    // kept for its click listener.
    view = ViewFinder.findRequiredView(source, R.id.rel_select, "method 'onViewClick'");
    selectView = view;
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
    SearchFriendActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phoneCode_select = null;
    target.et_phoneNum = null;
    target.rlSearchFriend = null;
    target.head_tips_tv = null;

    selectView.setOnClickListener(null);
    selectView = null;
  }
}
