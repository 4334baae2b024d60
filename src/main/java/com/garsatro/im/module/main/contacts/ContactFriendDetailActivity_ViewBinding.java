/*
 * Wires ContactFriendDetailActivity's views from the inflated layout into the activity. It stores
 * the blacklist switch into the activity's field and sends clicks on the remark, send-message and
 * header views to onViewClick. unbind reverses this wiring.
 */
package com.garsatro.im.module.main.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SwitchButton;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class ContactFriendDetailActivity_ViewBinding implements Unbinder {
    public ContactFriendDetailActivity target;

    /**
     * The clicked views are kept only so unbind can detach their listeners.
     */
    public View setRemarkItemView;
    public View sendMsgItemView;
    public View headView;

    @UiThread
    public ContactFriendDetailActivity_ViewBinding(final ContactFriendDetailActivity target, View source) {
        this.target = target;

        View view;
        // The find calls here are the required-view kind, so each of these ids must exist in the
        // layout passed in as source.
        target.sbtAddBlackList = ViewFinder.findRequiredViewAsType(source, R.id.acd_sbt_add_black_list, "field 'sbtAddBlackList'", SwitchButton.class);
        view = ViewFinder.findRequiredView(source, R.id.set_remark_item, "method 'onViewClick'");
        setRemarkItemView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.send_msg_item, "method 'onViewClick'");
        sendMsgItemView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.fm_rl_head, "method 'onViewClick'");
        headView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactFriendDetailActivity target = this.target;
        // Unbinding works only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sbtAddBlackList = null;

        // Clearing the listeners drops the closures that capture the activity, so the views no
        // longer keep it referenced.
        setRemarkItemView.setOnClickListener(null);
        setRemarkItemView = null;
        sendMsgItemView.setOnClickListener(null);
        sendMsgItemView = null;
        headView.setOnClickListener(null);
        headView = null;
    }
}
