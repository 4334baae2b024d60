/*
 * Connects the activity's public view fields to views found by id in the given source view. It
 * then clears them again in unbind. The constructor must run before the activity uses any of these
 * fields, because initStatusBar and initData reach them directly.
 */
package com.garsatro.im.module.main.chatbg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.SmoothCheckBox;

import unnamed.ViewFinder;

public class SetChatBackGroundContentActivity_ViewBinding implements Unbinder {
    /**
     * Points to the activity whose fields are filled. unbind sets it to null, which marks the
     * binding as cleared.
     */
    public SetChatBackGroundContentActivity target;

    @UiThread
    public SetChatBackGroundContentActivity_ViewBinding(SetChatBackGroundContentActivity target, View source) {
        this.target = target;

        // Each lookup is required, and the quoted field name labels the lookup if the id is
        // missing or the view has the wrong type.
        target.viewGroup = ViewFinder.findRequiredViewAsType(source, R.id.ascbc_rl_view_group, "field 'viewGroup'", RelativeLayout.class);
        target.imageView = ViewFinder.findRequiredViewAsType(source, R.id.ascbc_iv, "field 'imageView'", ImageView.class);
        target.llSelectCheck = ViewFinder.findRequiredViewAsType(source, R.id.ascbc_ll_select_check, "field 'llSelectCheck'", LinearLayout.class);
        target.checkBox = ViewFinder.findRequiredViewAsType(source, R.id.ascbc_ck_check, "field 'checkBox'", SmoothCheckBox.class);
        // This tap target is kept as a plain View because the activity only attaches a click
        // listener to it.
        target.view = ViewFinder.findRequiredView(source, R.id.ascbc_ck_check_view, "field 'view'");
        target.tvSelectCheck = ViewFinder.findRequiredViewAsType(source, R.id.ascbc_tv_check_title, "field 'tvSelectCheck'", TextView.class);
        target.flRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.ascbc_fl_select, "field 'flRecyclerView'", FrameLayout.class);
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.ascbc_fl_select_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.btCancel = ViewFinder.findRequiredViewAsType(source, R.id.ascbc_cancel, "field 'btCancel'", Button.class);
        target.btSure = ViewFinder.findRequiredViewAsType(source, R.id.ascbc_sure, "field 'btSure'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetChatBackGroundContentActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing, since the target was
        // cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields are cleared, so the binding no longer
        // holds the activity.
        this.target = null;

        target.viewGroup = null;
        target.imageView = null;
        target.llSelectCheck = null;
        target.checkBox = null;
        target.view = null;
        target.tvSelectCheck = null;
        target.flRecyclerView = null;
        target.recyclerView = null;
        target.btCancel = null;
        target.btSure = null;
    }
}
