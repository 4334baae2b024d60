/*
 * Connects AddFriendActivity to its layout: the constructor looks up the activity's eight view
 * fields by id in the source view and casts them to their declared types. unbind later sets them
 * all to null and drops its own reference to the activity.
 */
package com.garsatro.im.module.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class AddFriendActivity_ViewBinding implements Unbinder {
  public AddFriendActivity target;

  @UiThread
  public AddFriendActivity_ViewBinding(AddFriendActivity target, View source) {
    this.target = target;

    target.ivBack = ViewFinder.findRequiredViewAsType(source, R.id.aa_iv_back, "field 'ivBack'", ImageView.class);
    target.etSearch = ViewFinder.findRequiredViewAsType(source, R.id.aa_et_search, "field 'etSearch'", EditText.class);
    target.tvCancel = ViewFinder.findRequiredViewAsType(source, R.id.aa_tv_cancel, "field 'tvCancel'", TextView.class);
    target.llAddFriendLayout = ViewFinder.findRequiredViewAsType(source, R.id.aa_ll_add_friend_layout, "field 'llAddFriendLayout'", LinearLayout.class);
    target.rlSearchContentLayout = ViewFinder.findRequiredViewAsType(source, R.id.aa_rel_search_content_layout, "field 'rlSearchContentLayout'", RelativeLayout.class);
    target.tvSearchFriendContent = ViewFinder.findRequiredViewAsType(source, R.id.aa_tv_search_friend_content, "field 'tvSearchFriendContent'", TextView.class);
    target.llSearchFriendListLayout = ViewFinder.findRequiredViewAsType(source, R.id.aa_ll_search_content_list, "field 'llSearchFriendListLayout'", LinearLayout.class);
    target.tvSearchFriendNull = ViewFinder.findRequiredViewAsType(source, R.id.aa_search_friend_error, "field 'tvSearchFriendNull'", TextView.class);
  }

  /**
   * target is set to null before the fields are cleared, so a second call finds it already null
   * and throws IllegalStateException. Nulling the fields stops the activity from holding on to its
   * views after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.llAddFriendLayout = null;
    target.rlSearchContentLayout = null;
    target.tvSearchFriendContent = null;
    target.llSearchFriendListLayout = null;
    target.tvSearchFriendNull = null;
  }
}
