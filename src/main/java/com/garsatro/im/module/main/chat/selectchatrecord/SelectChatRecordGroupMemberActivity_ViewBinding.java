/*
 * Connects the activity's five view fields to views found by id under a given root, and clears
 * them again on unbind. Each lookup goes through ViewFinder with the id, a description of the
 * field and the expected view class. unbind works once: it nulls its own target reference first,
 * so a second call finds nothing and throws IllegalStateException, and then it clears every field
 * it had set.
 */
package com.garsatro.im.module.main.chat.selectchatrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

public class SelectChatRecordGroupMemberActivity_ViewBinding implements Unbinder {
  public SelectChatRecordGroupMemberActivity target;

  @UiThread
  public SelectChatRecordGroupMemberActivity_ViewBinding(
      SelectChatRecordGroupMemberActivity target, View source) {
    this.target = target;

    target.ivBack = ViewFinder.findView(source, R.id.ascrgm_iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = ViewFinder.findView(source, R.id.ascrgm_tv_title, "field 'tvTitle'", TextView.class);
    target.etSearch = ViewFinder.findView(source, R.id.ascrgm_et_search, "field 'etSearch'", EditText.class);
    target.recyclerView = ViewFinder.findView(source, R.id.ascrgm_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.sideBar = ViewFinder.findView(source, R.id.ascrgm_letter_sb, "field 'sideBar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectChatRecordGroupMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.etSearch = null;
    target.recyclerView = null;
    target.sideBar = null;
  }
}
