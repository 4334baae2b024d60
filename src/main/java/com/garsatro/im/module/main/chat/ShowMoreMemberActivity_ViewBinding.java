/*
 * Connects the views of ShowMoreMemberActivity from its layout to the activity's fields and wires
 * two click handlers. Each lookup fails if the view is missing or has the wrong type. iv_back both
 * fills a field and gets a click listener, while remove_group_tv only gets a listener. Both
 * listeners pass the clicked view to the activity's onViewClick. unbind clears every field and
 * detaches both listeners, and can run only once.
 */
package com.garsatro.im.module.main.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SideBar;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class ShowMoreMemberActivity_ViewBinding implements Unbinder {
    public ShowMoreMemberActivity target;

    /**
     * Kept so unbind can remove the listener from the back view.
     */
    public View ivBackView;

    /**
     * Kept for the same reason; this view has no field on the activity.
     */
    public View removeGroupView;

    @UiThread
    public ShowMoreMemberActivity_ViewBinding(final ShowMoreMemberActivity target, View source) {
        this.target = target;

        target.member_list_view = ViewFinder.findRequiredViewAsType(source, R.id.member_list_view, "field 'member_list_view'", LinearLayout.class);
        target.member_rv = ViewFinder.findRequiredViewAsType(source, R.id.member_rv, "field 'member_rv'", RecyclerView.class);
        target.letter_sb = ViewFinder.findRequiredViewAsType(source, R.id.letter_sb, "field 'letter_sb'", SideBar.class);
        target.remove_operate_view = ViewFinder.findRequiredViewAsType(source, R.id.remove_operate_view, "field 'remove_operate_view'", LinearLayout.class);
        target.vmtIvBack = ViewFinder.findRequiredViewAsType(source, R.id.vmt_iv_back, "field 'vmtIvBack'", ImageView.class);
        View view;
        // The description names both the field and the method, so a failed lookup reports both
        // uses.
        view = ViewFinder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClick'");
        // The view is found once and then cast, because it serves both as a field and as a click
        // source.
        target.ivBack = ViewFinder.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.vmtTvTitleName = ViewFinder.findRequiredViewAsType(source, R.id.vmt_tv_titleName, "field 'vmtTvTitleName'", TextView.class);
        target.vmtEtSearch = ViewFinder.findRequiredViewAsType(source, R.id.vmt_et_search, "field 'vmtEtSearch'", EditText.class);
        target.vmtTvLine = ViewFinder.findRequiredViewAsType(source, R.id.vmt_tv_line, "field 'vmtTvLine'", TextView.class);
        target.vmtIvSearch = ViewFinder.findRequiredViewAsType(source, R.id.vmt_iv_search, "field 'vmtIvSearch'", ImageView.class);
        target.fmFlNotSearch = ViewFinder.findRequiredViewAsType(source, R.id.fm_fl_not_search, "field 'fmFlNotSearch'", FrameLayout.class);
        target.tvLeftBottomSel = ViewFinder.findRequiredViewAsType(source, R.id.cancel_select_tv, "field 'tvLeftBottomSel'", TextView.class);
        view = ViewFinder.findRequiredView(source, R.id.remove_group_tv, "method 'onViewClick'");
        removeGroupView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowMoreMemberActivity target = this.target;
        // Guards against a second unbind: by then target is null, so the call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.member_list_view = null;
        target.member_rv = null;
        target.letter_sb = null;
        target.remove_operate_view = null;
        target.vmtIvBack = null;
        target.ivBack = null;
        target.vmtTvTitleName = null;
        target.vmtEtSearch = null;
        target.vmtTvLine = null;
        target.vmtIvSearch = null;
        target.fmFlNotSearch = null;
        target.tvLeftBottomSel = null;
        // Listeners are detached before the references are dropped, so the views no longer call
        // back into the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        removeGroupView.setOnClickListener(null);
        removeGroupView = null;
    }
}
