/*
 * Binds views from an inflated layout into the fields of a ChatFriendDetailsActivity and routes
 * clicks on three of those views to the activity's onViewClick. The constructor looks up each view
 * by id through ViewFinder and casts it to the field's type where the target keeps a typed field.
 * The three clickable views are also held in this object so that unbind can detach their
 * listeners. unbind works once: it clears the target reference, nulls every bound field, then
 * removes the listeners, and a second call throws.
 */
package com.garsatro.im.module.main.chat.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SwitchButton;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class ChatFriendDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to the bound activity for the life of the binding; null marks the binding as already
     * cleared, which unbind checks.
     */
    private ChatFriendDetailsActivity target;

    /**
     * Kept only so unbind can remove this view's click listener; the activity also holds it as
     * alterNicknameView.
     */
    private View viewRemark;

    private View viewIcon;

    private View viewClean;

    @UiThread
    public ChatFriendDetailsActivity_ViewBinding(final ChatFriendDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.detailView = ViewFinder.findRequiredViewAsType(source, R.id.detail_view, "field 'detailView'", LinearLayout.class);
        // One lookup serves both the typed field and the click handler, so the same view instance
        // is cast, stored and given the listener.
        view = ViewFinder.findRequiredView(source, R.id.chat_person_msg_set_remark, "field 'alterNicknameView' and method 'onViewClick'");
        target.alterNicknameView = ViewFinder.castView(view, R.id.chat_person_msg_set_remark, "field 'alterNicknameView'", RelativeLayout.class);
        viewRemark = view;
        // Each listener calls the single onViewClick method, so the activity must tell the clicks
        // apart by the view it is passed.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        target.semi_transparent_view = ViewFinder.findRequiredViewAsType(source, R.id.semi_transparent_view, "field 'semi_transparent_view'", FrameLayout.class);
        target.rlAfterReadMsg = ViewFinder.findRequiredViewAsType(source, R.id.chat_person_msg_set_after_read, "field 'rlAfterReadMsg'", RelativeLayout.class);
        target.tvAfterReadMsg = ViewFinder.findRequiredViewAsType(source, R.id.chat_person_msg_set_after_read_text, "field 'tvAfterReadMsg'", TextView.class);
        // The field switch_clean_btn receives the view whose id is switch_nodisturb_btn.
        target.switch_clean_btn = ViewFinder.findRequiredViewAsType(source, R.id.switch_nodisturb_btn, "field 'switch_clean_btn'", SwitchButton.class);
        view = ViewFinder.findRequiredView(source, R.id.img_icon, "field 'img_icon' and method 'onViewClick'");
        target.img_icon = ViewFinder.castView(view, R.id.img_icon, "field 'img_icon'", ImageView.class);
        viewIcon = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
        target.tv_nickName = ViewFinder.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
        target.sbtAddBlackList = ViewFinder.findRequiredViewAsType(source, R.id.cpma_sbt_add_black_list, "field 'sbtAddBlackList'", SwitchButton.class);
        target.rlSelectChatRecord = ViewFinder.findRequiredViewAsType(source, R.id.chat_person_msg_rl_select_chat_record, "field 'rlSelectChatRecord'", RelativeLayout.class);
        target.rlSetChatBg = ViewFinder.findRequiredViewAsType(source, R.id.chat_person_msg_rl_set_chat_bg, "field 'rlSetChatBg'", RelativeLayout.class);
        target.tvYhjfHint = ViewFinder.findRequiredViewAsType(source, R.id.idr_tv_yhjf_hint, "field 'tvYhjfHint'", TextView.class);
        // This view gets a click handler but no field on the activity, so viewClean is the only
        // reference kept to it.
        view = ViewFinder.findRequiredView(source, R.id.chat_person_msg_clean, "method 'onViewClick'");
        viewClean = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatFriendDetailsActivity target = this.target;
        // Guards against a second unbind, since the target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are reset, so the binding no longer points at
        // the activity once unbind begins.
        this.target = null;

        target.detailView = null;
        target.alterNicknameView = null;
        target.semi_transparent_view = null;
        target.rlAfterReadMsg = null;
        target.tvAfterReadMsg = null;
        target.switch_clean_btn = null;
        target.img_icon = null;
        target.tv_nickName = null;
        target.sbtAddBlackList = null;
        target.rlSelectChatRecord = null;
        target.rlSetChatBg = null;
        target.tvYhjfHint = null;

        // Removing the listeners stops these views from calling onViewClick on an activity whose
        // fields are now null.
        viewRemark.setOnClickListener(null);
        viewRemark = null;
        viewIcon.setOnClickListener(null);
        viewIcon = null;
        viewClean.setOnClickListener(null);
        viewClean = null;
    }
}
