package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garsatro.im.R;

/**
 * Tells the user the session was ended (forced logout) with one OK button. It cannot be dismissed
 * any other way; OK calls the listener with true.
 */
public class LogoutDialog extends Dialog {

    public interface Listener {
        void onConfirm(boolean logoutBtnClicked);
    }

    public String message;
    public Listener listener;

    public LogoutDialog(Context context, String message, Listener listener) {
        super(context, R.style.MyDialog);
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView titleView = findViewById(R.id.dm_tv_title);
        titleView.setText(R.string.string_cozy_hint);
        titleView.setVisibility(View.VISIBLE);
        TextView messageView = findViewById(R.id.dm_tv_message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        findViewById(R.id.dm_tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.dm_v_divider).setVisibility(View.GONE);
        findViewById(R.id.dm_tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(true);
                }
            }
        });
    }
}
