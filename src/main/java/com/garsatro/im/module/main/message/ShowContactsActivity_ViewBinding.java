/*
 * Connects the views of ShowContactsActivity's layout to the activity's fields and clears them
 * again on unbind. The constructor sets the side bar, the start and blank panels, the contacts
 * list and the start button; unbind then sets all five fields back to null.
 */
package com.garsatro.im.module.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewFinder;

public class ShowContactsActivity_ViewBinding implements Unbinder {
    public ShowContactsActivity target;

    @UiThread
    public ShowContactsActivity_ViewBinding(ShowContactsActivity target, View source) {
        // Keeps the target so that unbind can find it later and so that a second unbind can be
        // caught.
        this.target = target;

        // Each lookup is given a view id from source, a field description and the class the view
        // is expected to have.
        target.sideBar = ViewFinder.findRequiredViewAsType(source, R.id.letter_sb, "field 'sideBar'", SideBar.class);
        target.contactsStartView = ViewFinder.findRequiredViewAsType(source, R.id.contacts_start_view, "field 'contactsStartView'", LinearLayout.class);
        target.contactsBlankView = ViewFinder.findRequiredViewAsType(source, R.id.contacts_blank_view, "field 'contactsBlankView'", LinearLayout.class);
        target.contactsRv = ViewFinder.findRequiredViewAsType(source, R.id.contacts_rv, "field 'contactsRv'", RecyclerView.class);
        target.startUseContactsBtn = ViewFinder.findRequiredViewAsType(source, R.id.start_use_contacts_btn, "field 'startUseContactsBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and cleared before the fields are reset, so a second call sees null
        // and throws instead of working on an activity that has already been released.
        ShowContactsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With the fields set to null, the activity no longer holds references to its views once
        // it has been unbound.
        target.sideBar = null;
        target.contactsStartView = null;
        target.contactsBlankView = null;
        target.contactsRv = null;
        target.startUseContactsBtn = null;
    }
}
