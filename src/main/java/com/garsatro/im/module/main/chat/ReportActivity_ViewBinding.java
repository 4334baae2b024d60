/*
 * Assigns ReportActivity's view fields from the inflated layout by id, and clears them again in
 * unbind. Each lookup passes a field description along with the expected view class. The bindings
 * can be cleared once: a second unbind finds the activity reference null and throws
 * IllegalStateException.
 */
package com.garsatro.im.module.main.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class ReportActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings are already cleared.
     */
    public ReportActivity activity;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity activity, View view) {
        this.activity = activity;
        // The lookups follow the screen's three panels: the report type list, the image and text
        // step, then the submit area.
        activity.llReportContentLayout = ViewFinder.findRequiredView(view, R.id.ar_ll_report_layout, "field 'llReportContentLayout'", LinearLayout.class);
        activity.recyclerView = ViewFinder.findRequiredView(view, R.id.ar_recyclerview, "field 'recyclerView'", RecyclerView.class);
        activity.btReport = ViewFinder.findRequiredView(view, R.id.ar_bt_report, "field 'btReport'", Button.class);

        activity.llReportImageLayout = ViewFinder.findRequiredView(view, R.id.ar_ll_report_img_layout, "field 'llReportImageLayout'", LinearLayout.class);
        activity.tvReportImageTitle = ViewFinder.findRequiredView(view, R.id.ar_tv_report_img_title, "field 'tvReportImageTitle'", TextView.class);
        activity.tvReportImageNum = ViewFinder.findRequiredView(view, R.id.ar_tv_report_img_num, "field 'tvReportImageNum'", TextView.class);
        activity.imageRecyclerView = ViewFinder.findRequiredView(view, R.id.ar_tv_report_img_recycle_view, "field 'imageRecyclerView'", RecyclerView.class);
        activity.etReportImageContent = ViewFinder.findRequiredView(view, R.id.ar_et_report_img_content, "field 'etReportImageContent'", EditText.class);
        activity.tvReportImageContentNum = ViewFinder.findRequiredView(view, R.id.ar_tv_report_img_max_num, "field 'tvReportImageContentNum'", TextView.class);

        activity.llSubmitLayout = ViewFinder.findRequiredView(view, R.id.ar_ll_submit_layout, "field 'llSubmitLayout'", LinearLayout.class);
        activity.btSubmit = ViewFinder.findRequiredView(view, R.id.ar_bt_submit, "field 'btSubmit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportActivity target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields, so the null check above fails on any later
        // call.
        activity = null;
        target.llReportContentLayout = null;
        target.recyclerView = null;
        target.btReport = null;

        target.llReportImageLayout = null;
        target.tvReportImageTitle = null;
        target.tvReportImageNum = null;
        target.imageRecyclerView = null;
        target.etReportImageContent = null;
        target.tvReportImageContentNum = null;

        target.llSubmitLayout = null;
        target.btSubmit = null;
    }


}
