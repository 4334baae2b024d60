/*
 * Binds the fields of ContactsFragment to views in its inflated layout by id. It sends clicks on
 * the three tab titles and the add icon to target.onViewClick. The constructor runs from
 * ButterKnife.bind in onCreateView. unbind clears every bound field and removes the four click
 * listeners, and a second unbind throws.
 */
package com.garsatro.im.module.main.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class ContactsFragment_ViewBinding implements Unbinder {
  public ContactsFragment target;

  /**
   * These four views are kept so unbind can remove the click listeners this class installed.
   */
  public View viewFriendTitle;

  public View viewGroupTitle;

  public View viewNewFriend;

  public View viewAdd;

  @UiThread
  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is looked up once, stored on the target, kept
    // here and given a listener.
    view = ViewFinder.findRequiredView(source, R.id.vct_tv_friend_title_tv, "field 'friend_title_tv' and method 'onViewClick'");
    target.friend_title_tv = ViewFinder.castView(view, R.id.vct_tv_friend_title_tv, "field 'friend_title_tv'", TextView.class);
    viewFriendTitle = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.vct_tv_group_title_tv, "field 'group_title_tv' and method 'onViewClick'");
    target.group_title_tv = ViewFinder.castView(view, R.id.vct_tv_group_title_tv, "field 'group_title_tv'", TextView.class);
    viewGroupTitle = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.vct_tv_new_friend, "field 'tvNewFriend' and method 'onViewClick'");
    target.tvNewFriend = ViewFinder.castView(view, R.id.vct_tv_new_friend, "field 'tvNewFriend'", TextView.class);
    viewNewFriend = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // These views take no click handler, so each is looked up and cast in one call.
    target.contacts_vp = ViewFinder.findRequiredViewAsType(source, R.id.contacts_vp, "field 'contacts_vp'", ViewPager.class);
    target.vmtTvTitleName = ViewFinder.findRequiredViewAsType(source, R.id.vmt_tv_titleName, "field 'vmtTvTitleName'", TextView.class);
    target.vmtIvBack = ViewFinder.findRequiredViewAsType(source, R.id.vmt_iv_back, "field 'vmtIvBack'", ImageView.class);
    target.vmtEtSearch = ViewFinder.findRequiredViewAsType(source, R.id.vmt_et_search, "field 'vmtEtSearch'", EditText.class);
    target.vmtTvLine = ViewFinder.findRequiredViewAsType(source, R.id.vmt_tv_line, "field 'vmtTvLine'", TextView.class);
    target.vmtIvSearch = ViewFinder.findRequiredViewAsType(source, R.id.vmt_iv_search, "field 'vmtIvSearch'", ImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.vmt_iv_add, "field 'vmtIvAdd' and method 'onViewClick'");
    target.vmtIvAdd = ViewFinder.castView(view, R.id.vmt_iv_add, "field 'vmtIvAdd'", ImageView.class);
    viewAdd = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // lineView is bound as a plain View because the fragment only needs it as a View.
    target.lineView = ViewFinder.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    // target is cleared on the first call, so a second unbind fails here before it changes
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friend_title_tv = null;
    target.group_title_tv = null;
    target.tvNewFriend = null;
    target.contacts_vp = null;
    target.vmtTvTitleName = null;
    target.vmtIvBack = null;
    target.vmtEtSearch = null;
    target.vmtTvLine = null;
    target.vmtIvSearch = null;
    target.vmtIvAdd = null;
    target.lineView = null;

    // Listeners are removed from the kept views, so the views no longer call into the fragment.
    viewFriendTitle.setOnClickListener(null);
    viewFriendTitle = null;
    viewGroupTitle.setOnClickListener(null);
    viewGroupTitle = null;
    viewNewFriend.setOnClickListener(null);
    viewNewFriend = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
