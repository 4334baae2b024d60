/*
 * Connects the username screen's views to EditUserNameActivity. The constructor looks up the
 * required text field and counter by id and assigns them to the activity's public fields, and
 * unbind sets those fields back to null.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class EditUserNameActivity_ViewBinding implements Unbinder {
  public EditUserNameActivity target;

  @UiThread
  public EditUserNameActivity_ViewBinding(EditUserNameActivity target, View source) {
    this.target = target;

    target.editText = ViewFinder.findRequiredViewAsType(source, R.id.aeu_ed_text, "field 'editText'", EditText.class);
    target.tvEditTextLength = ViewFinder.findRequiredViewAsType(source, R.id.aeu_tv_text_length, "field 'tvEditTextLength'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserNameActivity target = this.target;
    // A second unbind is rejected, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.tvEditTextLength = null;
  }
}
