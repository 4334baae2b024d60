package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garsatro.im.R;

/**
 * The app's message box: an optional title, a message and one or two buttons. The short form
 * (context, message) shows the message with one OK button. The long forms give a title, either a
 * flag for the cancel button or the two button texts, a request code ("what") and a listener that
 * gets the code with true for the confirm button and false for cancel. The dialog closes on
 * either button.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    /**
     * The callers name this one callback differently; every name gets the same call.
     */
    public interface TipDialogListener {
        default void onAction(int what, boolean confirmed) {
        }

        default void onConfirm(int what, boolean confirmed) {
        }

        default void onDialogClick(int what, boolean confirmed) {
        }

        default void onDialogResult(int what, boolean confirmed) {
        }

        default void onResult(int what, boolean confirmed) {
        }

        default void onTipResult(int what, boolean confirmed) {
        }
    }

    public interface OnResultListener {
        void onDialogResult(int what, boolean confirmed);
    }

    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    public boolean showCancel;
    public int what;
    public TipDialogListener tipListener;
    public OnResultListener resultListener;

    public int confirmColor;
    public int cancelColor;

    public TextView titleView;
    public TextView messageView;
    public TextView confirmView;
    public TextView cancelView;
    public View dividerView;

    public MessageDialog(Context context, String message) {
        super(context, R.style.MyDialog);
        this.message = message;
        this.showCancel = false;
    }

    public MessageDialog(Context context, String title, String message, boolean showCancel, int what,
                         TipDialogListener listener) {
        super(context, R.style.MyDialog);
        this.title = title;
        this.message = message;
        this.showCancel = showCancel;
        this.what = what;
        this.tipListener = listener;
    }

    public MessageDialog(Context context, String title, String message, String confirmText, String cancelText,
                         int what, TipDialogListener listener) {
        super(context, R.style.MyDialog);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.showCancel = true;
        this.what = what;
        this.tipListener = listener;
    }

    public MessageDialog(Context context, String title, String message, String confirmText, String cancelText,
                         int what, OnResultListener listener) {
        super(context, R.style.MyDialog);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.showCancel = true;
        this.what = what;
        this.resultListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.dm_tv_title);
        messageView = findViewById(R.id.dm_tv_message);
        confirmView = findViewById(R.id.dm_tv_confirm);
        cancelView = findViewById(R.id.dm_tv_cancel);
        dividerView = findViewById(R.id.dm_v_divider);

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        messageView.setText(message);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        if (confirmColor != 0) {
            confirmView.setTextColor(confirmColor);
        }
        if (cancelColor != 0) {
            cancelView.setTextColor(cancelColor);
        }
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        notifyResult(v.getId() == R.id.dm_tv_confirm);
    }

    public void notifyResult(boolean confirmed) {
        if (tipListener != null) {
            tipListener.onAction(what, confirmed);
            tipListener.onConfirm(what, confirmed);
            tipListener.onDialogClick(what, confirmed);
            tipListener.onDialogResult(what, confirmed);
            tipListener.onResult(what, confirmed);
            tipListener.onTipResult(what, confirmed);
        }
        if (resultListener != null) {
            resultListener.onDialogResult(what, confirmed);
        }
    }

    public void setConfirmColor(int color) {
        this.confirmColor = color;
        if (confirmView != null) {
            confirmView.setTextColor(color);
        }
    }

    public void setConfirmTextColor(int color) {
        setConfirmColor(color);
    }

    public void setCancelColor(int color) {
        this.cancelColor = color;
        if (cancelView != null) {
            cancelView.setTextColor(color);
        }
    }

    public void setCancelTextColor(int color) {
        setCancelColor(color);
    }
}
