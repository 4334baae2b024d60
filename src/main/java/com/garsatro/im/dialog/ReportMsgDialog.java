/*
 * Lets the user pick one report reason from a list and hands its id back. The constructor is
 * protected, so only the same package or a subclass can create the dialog. The caller fills
 * reports and adapterListener and sets an OnReportClickListener. onCreate builds the ReportAdapter
 * over a vertical list and show widens the window. The positive button reads the checked entry
 * from the adapter, passes its id to the listener and dismisses the dialog.
 */
package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;

import com.brasano.app.executor.response.ReportContentResponse;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chat.adapter.ReportAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportMsgDialog extends Dialog {

    public RecyclerView arRecyclerview;
    public Button btnAlertDialogNegative;
    public Button btnAlertDialogPositive;
    public Context context;
    public List<ReportContentResponse> reports;
    public ReportAdapter adapter;
    public ReportAdapter.OnReportCheckListener adapterListener;
    /**
     * The list is reused across clicks and holds at most one id, the last one reported.
     */
    public List<Integer> selectedIds;

    protected ReportMsgDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_msg);
        ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(true);
        btnAlertDialogPositive.setText(getContext().getResources().getString(R.string.string_report));
        // The adapter is built from the reports and adapterListener fields, so these have to be
        // assigned before the dialog is first shown.
        adapter = new ReportAdapter(context, reports, adapterListener);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        arRecyclerview.setLayoutManager(manager);
        arRecyclerview.setAdapter(adapter);
    }

    public void onViewClick(View view) {
        int i = view.getId();
        if (i == R.id.btnAlertDialogPositive) {
            ReportContentResponse report = adapter.getCheckedReport();
            // With a checked report, the list is reset to exactly its id, for example [7] after
            // picking id 7. With none checked, the list keeps its earlier content, or stays null
            // on a first click, and the listener receives that.
            if (report != null) {
                if (selectedIds == null) {
                    this.selectedIds = new ArrayList<>();
                } else {
                    this.selectedIds.clear();
                }
                this.selectedIds.add(report.getId());
            }
            // The listener is optional; without it the positive button only closes the dialog.
            if (listener != null) {
                listener.onReport(selectedIds);
            }
            dismiss();
        } else if (i == R.id.btnAlertDialogNegative) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Centred, full width, height wrapping its content, without decor padding
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Set through setOnReportClickListener; it is read only when the positive button is clicked.
     */
    public OnReportClickListener listener;

    public void setOnReportClickListener(OnReportClickListener listener) {
        this.listener = listener;
    }

    public interface OnReportClickListener {
        void onReport(List<Integer> reportId);
    }
}
