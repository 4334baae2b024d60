package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garsatro.im.R;

/**
 * Asks to confirm an action: an optional title, the question, OK and (optionally) Cancel. The
 * listener gets the request code and true for OK, false for Cancel; the short form's callback gets
 * only the answer. The dialog closes on either button.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm(int requestCode, boolean confirmed);
    }

    public interface Callback {
        void onConfirm(boolean confirmed);
    }

    public String title;
    public String message;
    public boolean showCancel = true;
    public int requestCode;
    public OnConfirmListener confirmListener;
    public Callback callback;

    public ConfirmDialog(Context context, String title, String message, boolean showCancel, int requestCode,
                         OnConfirmListener listener) {
        super(context, R.style.MyDialog);
        this.title = title;
        this.message = message;
        this.showCancel = showCancel;
        this.requestCode = requestCode;
        this.confirmListener = listener;
    }

    public ConfirmDialog(Context context, String message, Callback callback) {
        super(context, R.style.MyDialog);
        this.message = message;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        TextView titleView = findViewById(R.id.dc_tv_title);
        TextView messageView = findViewById(R.id.dc_tv_message);
        TextView cancelView = findViewById(R.id.dc_tv_cancel);
        TextView confirmView = findViewById(R.id.dc_tv_confirm);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        messageView.setText(message);
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        findViewById(R.id.dc_v_divider).setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean confirmed = v.getId() == R.id.dc_tv_confirm;
        dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm(requestCode, confirmed);
        }
        if (callback != null) {
            callback.onConfirm(confirmed);
        }
    }
}
