/*
 * Looks up the group details screen's views inside a source view and stores each one in a field of
 * ChatGroupDetailsActivity. Six of them, the code row, name row, avatar, admin entry, show-more
 * row and add-member row, also get a click listener that forwards to target.onViewClick. Each of
 * those six views is also kept in a field of this binding, so unbind can still reach it after the
 * activity's fields are cleared. unbind nulls every activity field and then removes the six
 * listeners; calling it a second time throws.
 */
package com.garsatro.im.module.main.chat.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SwitchButton;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class ChatGroupDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    public ChatGroupDetailsActivity target;

    /**
     * Each field holds the untyped View that carries one click listener, separate from the typed
     * field on target, so that unbind can detach the listener after target's fields are nulled.
     */
    public View agcdRelCodeView;
    public View groupNameClickView;
    public View groupAvatarClickView;
    public View groupAdminClickView;
    public View showMoreClickView;
    public View addMemberClickView;

    @UiThread
    public ChatGroupDetailsActivity_ViewBinding(final ChatGroupDetailsActivity target, View source) {
        this.target = target;

        target.detailView = ViewFinder.findRequiredViewAsType(source, R.id.detail_view, "field 'detailView'", LinearLayout.class);
        target.semi_transparent_view = ViewFinder.findRequiredViewAsType(source, R.id.semi_transparent_view, "field 'semi_transparent_view'", FrameLayout.class);
        // Each clickable view is found once, cast into its typed field on target, remembered here
        // for unbind, and then given its listener; the local view variable is reused for all six.
        View view = ViewFinder.findRequiredView(source, R.id.agcd_rel_code, "field 'agcdRelCode' and method 'onViewClick'");
        target.agcdRelCode = ViewFinder.castView(view, R.id.agcd_rel_code, "field 'agcdRelCode'", RelativeLayout.class);
        agcdRelCodeView = view;
        // Every listener passes the clicked View to the same onViewClick, so one handler on the
        // activity serves all six views.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        view = ViewFinder.findRequiredView(source, R.id.group_name_view, "field 'groupNameView' and method 'onViewClick'");
        target.groupNameView = ViewFinder.castView(view, R.id.group_name_view, "field 'groupNameView'", RelativeLayout.class);
        groupNameClickView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        view = ViewFinder.findRequiredView(source, R.id.group_avatar_iv, "field 'groupAvatarIv' and method 'onViewClick'");
        target.groupAvatarIv = ViewFinder.castView(view, R.id.group_avatar_iv, "field 'groupAvatarIv'", ImageView.class);
        groupAvatarClickView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        target.tvGroupNotice = ViewFinder.findRequiredViewAsType(source, R.id.agcd_miv_group_notice, "field 'tvGroupNotice'", TextView.class);
        target.group_name_tv = ViewFinder.findRequiredViewAsType(source, R.id.group_name_tv, "field 'group_name_tv'", TextView.class);
        target.member_num_tv = ViewFinder.findRequiredViewAsType(source, R.id.member_num_tv, "field 'member_num_tv'", TextView.class);
        target.member_gv = ViewFinder.findRequiredViewAsType(source, R.id.member_gv, "field 'member_gv'", GridView.class);

        view = ViewFinder.findRequiredView(source, R.id.agcd_miv_group_admin, "field 'groupAdminTv' and method 'onViewClick'");
        target.groupAdminTv = ViewFinder.castView(view, R.id.agcd_miv_group_admin, "field 'groupAdminTv'", TextView.class);
        groupAdminClickView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        // groupAdminTopLine is stored as a plain View without a cast.
        target.groupAdminTopLine = ViewFinder.findRequiredView(source, R.id.agcd_miv_group_admin_line, "field 'groupAdminTopLine'");
        target.item_clear_after_read = ViewFinder.findRequiredViewAsType(source, R.id.chat_person_msg_set_after_read, "field 'item_clear_after_read'", RelativeLayout.class);
        target.chat_person_msg_set_notice = ViewFinder.findRequiredViewAsType(source, R.id.chat_person_msg_set_notice, "field 'chat_person_msg_set_notice'", RelativeLayout.class);
        target.switch_destory_btn = ViewFinder.findRequiredViewAsType(source, R.id.switch_destory_btn, "field 'switch_destory_btn'", SwitchButton.class);
        // The field switch_clean_btn takes the view whose id is switch_nodisturb_btn.
        target.switch_clean_btn = ViewFinder.findRequiredViewAsType(source, R.id.switch_nodisturb_btn, "field 'switch_clean_btn'", SwitchButton.class);
        view = ViewFinder.findRequiredView(source, R.id.show_more_view, "field 'show_more_view' and method 'onViewClick'");
        target.show_more_view = ViewFinder.castView(view, R.id.show_more_view, "field 'show_more_view'", RelativeLayout.class);
        showMoreClickView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        view = ViewFinder.findRequiredView(source, R.id.add_member_view, "field 'add_member_view' and method 'onViewClick'");
        target.add_member_view = ViewFinder.castView(view, R.id.add_member_view, "field 'add_member_view'", RelativeLayout.class);
        addMemberClickView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        // These last three views are stored without click listeners.
        target.ivEditName = ViewFinder.findRequiredViewAsType(source, R.id.agmd_iv_edit_name, "field 'ivEditName'", ImageView.class);
        target.rlSelectChatRecord = ViewFinder.findRequiredViewAsType(source, R.id.chat_group_msg_rl_select_chat_record, "field 'rlSelectChatRecord'", RelativeLayout.class);
        target.rlSetChatBg = ViewFinder.findRequiredViewAsType(source, R.id.chat_group_msg_rl_set_chat_bg, "field 'rlSetChatBg'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGroupDetailsActivity target = this.target;
        // target is cleared before the fields, so a repeated call fails here instead of nulling
        // fields a second time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.detailView = null;
        target.semi_transparent_view = null;
        target.agcdRelCode = null;
        target.groupNameView = null;
        target.groupAvatarIv = null;
        target.tvGroupNotice = null;
        target.group_name_tv = null;
        target.member_num_tv = null;
        target.member_gv = null;
        target.groupAdminTv = null;
        target.groupAdminTopLine = null;
        target.item_clear_after_read = null;
        target.chat_person_msg_set_notice = null;
        target.switch_destory_btn = null;
        target.switch_clean_btn = null;
        target.show_more_view = null;
        target.add_member_view = null;
        target.ivEditName = null;
        target.rlSelectChatRecord = null;
        target.rlSetChatBg = null;

        // Listeners are detached through the binding's own view fields, which is why they are
        // cleared only after the activity's fields; each one is then dropped too.
        agcdRelCodeView.setOnClickListener(null);
        agcdRelCodeView = null;
        groupNameClickView.setOnClickListener(null);
        groupNameClickView = null;
        groupAvatarClickView.setOnClickListener(null);
        groupAvatarClickView = null;
        groupAdminClickView.setOnClickListener(null);
        groupAdminClickView = null;
        showMoreClickView.setOnClickListener(null);
        showMoreClickView = null;
        addMemberClickView.setOnClickListener(null);
        addMemberClickView = null;
    }
}
