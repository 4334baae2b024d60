/*
 * Connects DeleteGroupMemberActivity's two view fields to the inflated layout. The constructor
 * finds the list and the side bar by id in the given root view and assigns them. unbind clears
 * both fields, and it throws if it is called a second time.
 */
package com.garsatro.im.module.main.chat.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

public class DeleteGroupMemberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private DeleteGroupMemberActivity target;

  @UiThread
  public DeleteGroupMemberActivity_ViewBinding(DeleteGroupMemberActivity target, View source) {
    this.target = target;

    target.contacts_rv = ViewFinder.find(source, R.id.contacts_rv, "field 'contacts_rv'", RecyclerView.class);
    target.letter_sb = ViewFinder.find(source, R.id.letter_sb, "field 'letter_sb'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteGroupMemberActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contacts_rv = null;
    target.letter_sb = null;
  }
}
