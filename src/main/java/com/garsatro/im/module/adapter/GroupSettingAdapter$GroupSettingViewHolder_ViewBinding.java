/*
 * Butter Knife binding for GroupSettingViewHolder. The constructor looks up the avatar and
 * nickname views inside `source` and stores them in the holder's fields. unbind nulls those fields
 * and forgets the target, so a second unbind throws IllegalStateException.
 */
package com.garsatro.im.module.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.CircleImageView;

import unnamed.ViewFinder;

public class GroupSettingAdapter$GroupSettingViewHolder_ViewBinding implements Unbinder {
    public GroupSettingAdapter.GroupSettingViewHolder target;

    @UiThread
    public GroupSettingAdapter$GroupSettingViewHolder_ViewBinding(GroupSettingAdapter.GroupSettingViewHolder target, View source) {
        this.target = target;

        target.myContactItemAvatar = ViewFinder.findViewAsType(source, R.id.my_contact_item_avatar, "field 'myContactItemAvatar'", CircleImageView.class);
        target.myContactItemNickname = ViewFinder.findViewAsType(source, R.id.my_contact_item_nickname, "field 'myContactItemNickname'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupSettingAdapter.GroupSettingViewHolder target = this.target;
        // Clearing `target` before nulling the fields is what makes a repeated unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myContactItemAvatar = null;
        target.myContactItemNickname = null;
    }
}
