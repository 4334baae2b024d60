/*
 * Connects ContactFriendFragment's view fields to views in its inflated layout, then clears them
 * again. The constructor looks each field up by id in the given root, as ButterKnife.bind does for
 * the fragment in onCreateView. unbind nulls the same fields.
 */
package com.garsatro.im.module.main.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

public class ContactFriendFragment_ViewBinding implements Unbinder {
  public ContactFriendFragment target;

  @UiThread
  public ContactFriendFragment_ViewBinding(ContactFriendFragment target, View source) {
    this.target = target;

    // The side bar is found under letter_sb and flNotSearch under fm_fl_not_search; the other ids
    // match their field names.
    target.contact_rv = ViewFinder.findViewAsType(source, R.id.contact_rv, "field 'contact_rv'", RecyclerView.class);
    target.sideBar = ViewFinder.findViewAsType(source, R.id.letter_sb, "field 'sideBar'", SideBar.class);
    target.blank_bg_view = ViewFinder.findViewAsType(source, R.id.blank_bg_view, "field 'blank_bg_view'", RelativeLayout.class);
    target.blank_tips_iv = ViewFinder.findViewAsType(source, R.id.blank_tips_iv, "field 'blank_tips_iv'", ImageView.class);
    target.blank_tips_tv = ViewFinder.findViewAsType(source, R.id.blank_tips_tv, "field 'blank_tips_tv'", TextView.class);
    target.flNotSearch = ViewFinder.findViewAsType(source, R.id.fm_fl_not_search, "field 'flNotSearch'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFriendFragment target = this.target;
    // Calling unbind twice throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contact_rv = null;
    target.sideBar = null;
    target.blank_bg_view = null;
    target.blank_tips_iv = null;
    target.blank_tips_tv = null;
    target.flNotSearch = null;
  }
}
