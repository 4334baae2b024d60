/*
 * ButterKnife Unbinder that fills the five view fields of
 * ContactFriendAdapter.ContactFriendViewHolder from an item layout and clears them again. The
 * constructor does every lookup once per holder, and unbind nulls the same fields and may run only
 * once.
 */
package com.garsatro.im.module.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatro.im.R;
import com.garsatro.im.widget.CircleImageView;

public class ContactFriendAdapter$ContactFriendViewHolder_ViewBinding implements Unbinder {
    public ContactFriendAdapter.ContactFriendViewHolder target;

    /**
     * Each lookup fails with an exception naming the quoted field when the id is missing from
     * source or the view is not of the given class, so the layout must provide all five ids.
     */
    @UiThread
    public ContactFriendAdapter$ContactFriendViewHolder_ViewBinding(ContactFriendAdapter.ContactFriendViewHolder target, View source) {
        this.target = target;

        target.contactAvatarIv = Utils.findRequiredViewAsType(source, R.id.contact_avatar_iv, "field 'contactAvatarIv'", CircleImageView.class);
        target.contactNameTv = Utils.findRequiredViewAsType(source, R.id.contact_name_tv, "field 'contactNameTv'", TextView.class);
        target.contactNicknameTv = Utils.findRequiredViewAsType(source, R.id.contact_nickname_tv, "field 'contactNicknameTv'", TextView.class);
        target.addStatusTv = Utils.findRequiredViewAsType(source, R.id.add_status_tv, "field 'addStatusTv'", TextView.class);
        target.addContactBtn = Utils.findRequiredViewAsType(source, R.id.add_contact_btn, "field 'addContactBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactFriendAdapter.ContactFriendViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding is unbound at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contactAvatarIv = null;
        target.contactNameTv = null;
        target.contactNicknameTv = null;
        target.addStatusTv = null;
        target.addContactBtn = null;
    }
}
