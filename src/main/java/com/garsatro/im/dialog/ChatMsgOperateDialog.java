/*
 * Holds the option text views, report view and divider line of a message action dialog using the
 * MyDialog style; ChatMsgOperateDialog_ViewBinding fills these fields and sends clicks to
 * onViewClick.
 */
package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garsatro.im.R;

public class ChatMsgOperateDialog extends Dialog {

    public TextView relayOperateTv;
    public TextView cloneOperateTv;
    public TextView collectOperateTv;
    public TextView deleteOperateTv;
    public TextView tvReport;
    public View lineView;

    protected ChatMsgOperateDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void onViewClick(View view) {
        throw null;
    }
}
