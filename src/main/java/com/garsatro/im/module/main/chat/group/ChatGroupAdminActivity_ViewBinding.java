/*
 * Connects ChatGroupAdminActivity's recyclerView field to the view with id acga_recyclerview
 * inside the given source view, and unbind clears that field again. Because unbind sets target to
 * null first, a second call throws IllegalStateException.
 */
package com.garsatro.im.module.main.chat.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

/**
 * 群管理员设置
 */

public class ChatGroupAdminActivity_ViewBinding implements Unbinder {
    public ChatGroupAdminActivity target;

    @UiThread
    public ChatGroupAdminActivity_ViewBinding(ChatGroupAdminActivity target, View source) {
        this.target = target;

        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.acga_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupAdminActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
