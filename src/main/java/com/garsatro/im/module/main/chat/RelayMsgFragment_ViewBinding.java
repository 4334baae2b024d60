/*
 * Binds RelayMsgFragment's pager and two tab TextViews, and sends clicks on the chat tab, contact
 * tab and cancel view to target.onViewClick. The three clickable views are kept on this binding,
 * so unbind can remove their listeners as well as clear the fragment's fields.
 */
package com.garsatro.im.module.main.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class RelayMsgFragment_ViewBinding implements Unbinder {
    public RelayMsgFragment target;

    public View chatTabView;
    public View contactTabView;
    public View cancelView;
    @UiThread
    public RelayMsgFragment_ViewBinding(final RelayMsgFragment target, View source) {
        this.target = target;

        target.relay_vp = ViewFinder.findRequiredViewAsType(source, R.id.relay_msg_vp, "field 'relay_vp'", ViewPager.class);
        // The view is fetched once and used twice: cast to TextView for the fragment field, and
        // kept as a View to receive the click listener.
        View view = ViewFinder.findRequiredView(source, R.id.chat_tv, "field 'chat_tv' and method 'onViewClick'");
        target.chat_tv = ViewFinder.castView(view, R.id.chat_tv, "field 'chat_tv'", TextView.class);
        chatTabView = view;
        chatTabView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.contact_tv, "field 'contact_tv' and method 'onViewClick'");
        target.contact_tv = ViewFinder.castView(view, R.id.contact_tv, "field 'contact_tv'", TextView.class);
        contactTabView = view;
        contactTabView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The cancel view has no field on the fragment; only its click is bound, and onViewClick
        // finds it by its cancel_tv id.
        cancelView = ViewFinder.findRequiredView(source, R.id.cancel_tv, "method 'onViewClick'");
        cancelView.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RelayMsgFragment target = this.target;
        // A second unbind throws IllegalStateException because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relay_vp = null;
        target.chat_tv = null;
        target.contact_tv = null;

        chatTabView.setOnClickListener(null);
        chatTabView = null;
        contactTabView.setOnClickListener(null);
        contactTabView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
