/*
 * Binds the sync and cancel buttons of SyncMessageActivity from a root view when constructed, and
 * releases them in unbind. The target reference is the only state, and unbind clears it first, so
 * calling unbind a second time throws IllegalStateException.
 */
package com.garsatro.im.module.main.sync;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class SyncMessageActivity_ViewBinding implements Unbinder {
    public SyncMessageActivity target;

    @UiThread
    public SyncMessageActivity_ViewBinding(SyncMessageActivity target, View source) {
        this.target = target;

        target.btSync = ViewFinder.findRequiredViewAsType(source, R.id.asm_bt_sync, "field 'btSync'", Button.class);
        target.btCancel = ViewFinder.findRequiredViewAsType(source, R.id.asm_bt_cancel, "field 'btCancel'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SyncMessageActivity target = this.target;
        // A null target means unbind already ran, so the bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btSync = null;
        target.btCancel = null;
    }
}
