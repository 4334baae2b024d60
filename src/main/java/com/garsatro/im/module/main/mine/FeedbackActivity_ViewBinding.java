/*
 * Connects the feedback screen's views to FeedbackActivity. The constructor finds the counter,
 * text field and commit button by id, assigns them to the activity's fields, and routes the
 * button's clicks to onViewClick. unbind reverses this by clearing the fields and detaching the
 * click listener.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity target;

  public View commitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.textNumTv = ViewFinder.findRequiredViewAsType(source, R.id.text_num_tv, "field 'textNumTv'", TextView.class);
    target.feedback_content = ViewFinder.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedback_content'", EditText.class);
    View view = ViewFinder.findRequiredView(source, R.id.btn_commit, "field 'btCommit' and method 'onViewClick'");
    target.btCommit = ViewFinder.castView(view, R.id.btn_commit, "field 'btCommit'", Button.class);
    // The button view is kept here so unbind can still remove its click listener after it has
    // cleared the target's fields.
    commitView = view;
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
    FeedbackActivity target = this.target;
    // A second unbind throws, because the target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNumTv = null;
    target.feedback_content = null;
    target.btCommit = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
