/*
 * Shows report reasons as a single-choice list of check boxes. Tapping a row passes that reason's
 * id, stored as the check box tag, to OnReportCheckListener. checkReport toggles the matching
 * reason, unchecks all the others and refreshes the list, and getCheckedReport returns the checked
 * one. Check state lives on each ReportContentResponse, so every bind shows it.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasano.app.executor.response.ReportContentResponse;
import com.garsatro.im.R;
import com.garsatro.im.widget.CheckBoxView;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter {

    public List<ReportContentResponse> reports;
    public LayoutInflater layoutInflater;
    public Context context;
    public OnReportCheckListener listener;

    public ReportAdapter(Context context, List<ReportContentResponse> reports, OnReportCheckListener listener) {
        this.reports = reports;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * With ids 1, 2 and 3 and 2 checked, checkReport(2) leaves none checked and checkReport(3)
     * leaves only 3 checked. An id that matches nothing unchecks everything.
     */
    public void checkReport(int id) {
        if (null == reports) return;

        ReportContentResponse report;
        int len = reports.size();
        for (int i = 0; i < len; i++) {
            report = reports.get(i);
            if (null == report) continue;
            if (id == report.getId()) {
                if (report.isCheck()) {
                    report.setCheck(false);
                } else {
                    report.setCheck(true);
                }
            } else {
                report.setCheck(false);
            }

            // Writes back the same object, which was already changed in place.
            reports.set(i, report);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return reports == null ? 0 : reports.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReportContentResponse fullReport = reports.get(position);
        ReportHolder reportHolder = (ReportHolder) holder;
        reportHolder.bind(fullReport);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = layoutInflater.inflate(R.layout.item_report, parent,false);
        return new ReportHolder(view);
    }

    /**
     * Replaces the list without notifying, so the caller has to refresh the view.
     */
    public void setReports(List<ReportContentResponse> reports) {
        this.reports = reports;
    }

    /**
     * Returns the first checked reason, or null when none is checked or the list is null.
     */
    public ReportContentResponse getCheckedReport(){
        if(null == reports) return null;

        int i,len;
        ReportContentResponse report;
        for (i = 0, len = reports.size(); i < len; i++ ){
            report = reports.get(i);
            if (null == report) continue;

            if(report.isCheck()){
                return report;
            }
        }
        return null;
    }

    public class ReportHolder extends  RecyclerView.ViewHolder {

        public CheckBoxView checkBox;
        public TextView titleView;

        public ReportHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public final void bindViews(View view) {
            checkBox = (CheckBoxView) view.findViewById(R.id.ar_cb_check);
            titleView = (TextView) view.findViewById(R.id.ar_tv_check_text);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer id that bind stored, and it is unboxed here.
                    int reportId = (Integer)checkBox.getTag();
                    if (null != listener) {
                        listener.onReportChecked(reportId);
                    }
                }
            });
        }

        public void bind(ReportContentResponse report) {
            if (null == report) return;

            checkBox.setTag(report.getId());
            titleView.setText(report.getTitle());
            checkBox.setChecked(report.isCheck());
            // The checked color is applied on every bind, so recycled rows always show the same
            // tint.
            checkBox.setCheckedColor(context.getResources().getColor(R.color.color_text_blue));
        }
    }

    public interface OnReportCheckListener {

        void onReportChecked(int id);

    }
}
