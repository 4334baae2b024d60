/*
 * Dialog offering an app download, with a hint panel and a progress panel that the caller switches
 * between. Button presses and each dismissal report to DownloadAppListener: true for download,
 * false for cancel or dismiss. With forceDownload the cancel button is hidden, the back key is
 * swallowed and outside touches don't close it. Views are bound in onCreate, so updateProgress,
 * the panel switches and showDownloadFailed need the dialog to have been shown first.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsatro.im.R;

public class DownloadAppDialog extends Dialog implements View.OnClickListener {

    public DownloadAppListener listener;
    public TextView titleView;
    public TextView contentView;
    public TextView downloadButton;
    public TextView cancelButton;

    public LinearLayout hintLayout;
    public LinearLayout progressLayout;

    public ProgressBar progressBar;
    public TextView progressNumView;

    public String title;
    public String content;

    // 强制下载
    public boolean forceDownload;

    public interface DownloadAppListener {
        void onDownloadAction(boolean isDownload);
    }

    public DownloadAppDialog(@NonNull Context context, String title, String content, boolean forceDownload, DownloadAppListener listener) {
        super(context, R.style.MyDialog);
        this.title = title;
        this.content = content;
        this.forceDownload = forceDownload;
        this.listener = listener;
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);

        // Shows the localized prefix followed by the number and a percent sign, for example 45
        // becomes prefix + "45%".
        progressNumView.setText(getContext().getResources().getString(R.string.download_progress) + progress + "%");
    }

    public void showHintLayout() {
        hintLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    public void showProgressLayout() {
        hintLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // Each call to dismiss reports false to the listener, whatever triggered it.
        super.dismiss();

        if (listener != null) {
            listener.onDownloadAction(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Download reports true and leaves the dialog open.
            if (v.getId() == R.id.adua_tv_download) {
                listener.onDownloadAction(true);
            } else if (v.getId() == R.id.adua_tv_cancel) {
                listener.onDownloadAction(false);

                // Cancel has already reported false, and dismiss reports false again, so the
                // listener hears it twice.
                DownloadAppDialog.this.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_download_app);

        // Outside touches dismiss the dialog only when the download is optional.
        this.setCanceledOnTouchOutside(!forceDownload);

        hintLayout = (LinearLayout) findViewById(R.id.adua_ll_update_hint);
        progressLayout = (LinearLayout) findViewById(R.id.adua_ll_update_ing);

        titleView = (TextView) findViewById(R.id.adua_tv_title);
        contentView = (TextView) findViewById(R.id.adua_tv_content);
        downloadButton = (TextView) findViewById(R.id.adua_tv_download);
        cancelButton = (TextView) findViewById(R.id.adua_tv_cancel);
        progressBar = (ProgressBar) findViewById(R.id.adda_progress);
        progressNumView = (TextView) findViewById(R.id.adda_progress_num_show);

        if (forceDownload) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        downloadButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        contentView.setText(StringUtils.trimText(content));
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes back, so a forced dialog can't be closed with it.
        if (keyCode == KeyEvent.KEYCODE_BACK && forceDownload) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns to the hint panel with the progress reset to 0 and the content replaced by the
     * failure text; the title is left unchanged.
     */
    public void showDownloadFailed() {
        hintLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        progressBar.setProgress(0);
        progressNumView.setText(getContext().getResources().getString(R.string.download_progress) + "0%");

        contentView.setText(R.string.download_app_failed);
    }
}
