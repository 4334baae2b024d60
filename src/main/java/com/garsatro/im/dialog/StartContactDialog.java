package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * An alert with a positive and a negative button. Only its binding names it; either button closes
 * it. No screen opens it.
 */
public class StartContactDialog extends Dialog {

    public StartContactDialog(Context context) {
        super(context);
    }

    public void onViewClick(View view) {
        dismiss();
    }
}
