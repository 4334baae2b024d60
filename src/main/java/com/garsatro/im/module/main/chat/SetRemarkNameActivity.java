/*
 * Edits the remark name shown for one friend and saves it through the bound websocket service. The
 * friend id comes from the intent, and any current remark is prefilled from ImCacheManager. Saving
 * strips newlines and rejects names over 16 characters with a dialog; otherwise it sends a request
 * message to the service. The reply arrives in onServiceMessage, which on success updates the
 * cache and returns the new name to the caller.
 */
package com.garsatro.im.module.main.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.ToastUtil;

public class SetRemarkNameActivity extends AppBaseActivity {

    public int friendId;
    public LinearLayout remarkLayout;
    public EditText nickNameEt;

    public String remarkName;
    public Context context;

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.set_remarkname;
    }

    @Override
    public void initData() {
        context = this;
        initTitleBar();
        // The service connection is requested here. sendRemarkWebSocket returns early until
        // serviceBound is true, so a save tapped before binding completes sends nothing.
        bindWebSocketService();
        setTitleText(getResources().getString(R.string.set_nick_name_title));
        this.setRightText(getResources().getString(R.string.save));
        showRightText();

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        this.friendId = intent.getIntExtra("friendId", 0);

        remarkLayout = (LinearLayout) findViewById(R.id.sr_ll_remark_name);
        nickNameEt = (EditText) findViewById(R.id.et_newNickName);
        //备注
        String friendName = ImCacheManager.getInstance().getRemarkName(String.valueOf(this.friendId));
        if (friendName != null && !friendName.isEmpty()) {
            nickNameEt.setText(friendName);
            // Puts the cursor after the prefilled text.
            nickNameEt.setSelection(nickNameEt.getText().length());
        }
        nickNameEt.setFocusable(true);

        remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickNameEt.setFocusable(true);
                showKeyboard(nickNameEt);//手动弹出软键盘
            }
        });
        //保存
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field because the reply handler needs the same value once the service
                // answers.
                remarkName = nickNameEt.getText().toString();
                hideKeyboard(nickNameEt);
                //去掉昵称中的换行符
                if (!TextUtils.isEmpty(remarkName)) {
                    // Only newline characters are removed, and the length check runs on the
                    // result, so "abc\ndef" counts as 6 characters. Empty input skips this step
                    // and is still sent, since length 0 passes the check.
                    remarkName = remarkName.replace("\n", "");
                }
                if (remarkName.length() > 16) {
                    MessageDialog tip = new MessageDialog(SetRemarkNameActivity.this,
                            SetRemarkNameActivity.this.getResources().getString(R.string.nick_name_max));
                    tip.show();
                } else {
                    sendRemarkWebSocket(remarkName);
                }
            }
        });

        // Both this image listener and onLeftClick hide the keyboard before closing.
        titleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(nickNameEt);
                finish();
            }
        });
    }

    @Override
    public void onLeftClick(){
        hideKeyboard(nickNameEt);
        finish();
    }

    /**
     * Builds a message with what 105, a replyTo messenger for the answer and the request JSON
     * under param_data. A RemoteException is only logged.
     */
    public final void sendRemarkWebSocket(String remarkName) {
        if (!serviceBound) return;
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;

            String data = WebSocketRequestWrap.requestUpdateFriendName(friendId, remarkName);

            Bundle bundle = new Bundle();
            bundle.putString("param_data", data);
            msg.setData(bundle);

            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("SetRemarkNameActivity", "sendWebSocketByLogin() Exception : " + e.getMessage());
        }
    }

    @Override
    public void onServiceMessage(Message msg) {
        try {
            // A reply with what 113 carries result_state. The value 0 counts as success; any other
            // value shows the message parsed from result_data.
            if (msg.what == 113) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int result = bundle.getInt("result_state");
                    if (result == 0) {
                        ImCacheManager.getInstance().updateRemarkName(String.valueOf(friendId), remarkName);
                        ToastUtil.showToast(context, getResources().getString(R.string.set_success));
                        Intent intent = new Intent();
                        intent.putExtra("newName", remarkName);
                        // RESULT_OK together with newName lets the caller show the new name
                        // without reloading it.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        String wsData = bundle.getString("result_data");
                        ResponseWebSocket response = JSON.parseObject(wsData, new TypeReference<ResponseWebSocket<String>>() {
                        }.getType());
                        if (response != null && response.getMsg() != null) {
                            ToastUtil.showToast(context, (String) response.getMsg());
                        }
                    }
                }
            } else if (msg.what == 132) {
                // A reply with what 132 only shows a no-network toast; every other code goes to
                // the base class handler.
                ToastUtil.showToastResId(context, R.string.text_not_network);
            } else {
                super.onServiceMessage(msg);
            }
        } catch (Exception e) {
        }
    }
}
