/*
 * Connects the fragment's six view fields to views looked up by id in the given root view, and
 * unbind sets them back to null. Each lookup passes the field's name as its description. The
 * constructor is marked for the UI thread.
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

public class ContactGroupFragment_ViewBinding implements Unbinder {
  public ContactGroupFragment target;

  @UiThread
  public ContactGroupFragment_ViewBinding(ContactGroupFragment target, View source) {
    this.target = target;

    target.group_rv = ViewFinder.findRequiredViewAsType(source, R.id.group_rv, "field 'group_rv'", RecyclerView.class);
    target.sideBar = ViewFinder.findRequiredViewAsType(source, R.id.letter_sb, "field 'sideBar'", SideBar.class);
    target.blank_bg_view = ViewFinder.findRequiredViewAsType(source, R.id.blank_bg_view, "field 'blank_bg_view'", RelativeLayout.class);
    target.blank_tips_iv = ViewFinder.findRequiredViewAsType(source, R.id.blank_tips_iv, "field 'blank_tips_iv'", ImageView.class);
    target.blank_tips_tv = ViewFinder.findRequiredViewAsType(source, R.id.blank_tips_tv, "field 'blank_tips_tv'", TextView.class);
    target.flNotSearch = ViewFinder.findRequiredViewAsType(source, R.id.fm_fl_not_search, "field 'flNotSearch'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactGroupFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so this binding no longer
    // holds the fragment.
    this.target = null;

    target.group_rv = null;
    target.sideBar = null;
    target.blank_bg_view = null;
    target.blank_tips_iv = null;
    target.blank_tips_tv = null;
    target.flNotSearch = null;
  }
}
