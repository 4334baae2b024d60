package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.garsatro.im.R;

/**
 * A small box with a spinner and "Loading…", shown while a request runs. Back closes it; a touch
 * outside does not.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
