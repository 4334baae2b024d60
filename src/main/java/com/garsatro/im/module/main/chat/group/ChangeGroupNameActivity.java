/*
 * Lets the user rename one group, with the current name prefilled from the intent, and sends the
 * change as a request through the service messenger. The confirm button shows a toast for empty
 * input, finishes when the name is unchanged, and otherwise sends the request. A type-113 reply
 * with result_state 0 stores the new name in the group cache and in UserPrefs, then returns it
 * under "newName" with RESULT_OK. Any other state shows the server's message, parsed from the
 * result_data JSON.
 */
package com.garsatro.im.module.main.chat.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * 更改群名称页面。
 */
public class ChangeGroupNameActivity extends AppBaseActivity {
    private EditText nameInput;

    /**
     * Compared with the input so that an unchanged name finishes without a request.
     */
    private String originalName;
    /**
     * Set on each confirm click and read again when the reply arrives, so the stored name is the
     * last one the user sent.
     */
    private String newName;
    private Context context;
    /**
     * 群ID
     */
    int chatId;

    @Override
    public int getLayoutResId() {
        return R.layout.set_remarkname;
    }


    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initData() {
        context = this;
        initTitleBar();
        setTitleRes(R.string.update_group_name);
        setRightText(getResources().getString(R.string.complete));
        showRightView();
        nameInput = (EditText) findViewById(R.id.et_newNickName);
        Intent intent = getIntent();
        originalName = intent.getStringExtra("data_chat_name");
        chatId = intent.getIntExtra("data_chat_id", -1);
        nameInput.setText(originalName);
        // Places the cursor at the end of the prefilled name.
        nameInput.setSelection(originalName.length());
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newName = nameInput.getText().toString();
                // Only an exactly empty string is rejected, so text made only of spaces is sent as
                // a name.
                if (newName.equals("")) {
                    ToastUtil.showToast(context, "请输入群名称");
                } else {
                    hideInput();
                    // Finishing here sets no result, so the caller receives the default
                    // RESULT_CANCELED.
                    if (newName.equals(originalName)) {
                        finish();
                    } else {
                        sendUpdateNameRequest();
                    }
                }
            }
        });
        titleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                finish();
            }
        });


    }

    /**
     * 发送更新群名称的请求
     */
    private void sendUpdateNameRequest() {
        // When the service is not bound, the request is dropped with no message to the user.
        if (!serviceBound) {
            return;
        }
        try {
            Message message = Message.obtain();
            // Uses the same message type 105 and the same "param_data" key as the add-member
            // request, with the reply routed to replyMessenger.
            message.what = 105;
            message.replyTo = replyMessenger;
            String data = WebSocketRequestWrap.requestUpdateGroupName(chatId, newName);
            Bundle bundle = new Bundle();
            bundle.putString("param_data", data);
            message.setData(bundle);
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("ChangeGroupNameActivity", "sendWebSocketByLogin() Exception : " + e.getMessage());
        }
    }


    @Override
    public void onServiceMessage(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            switch (msg.what) {
                case 113:
                    // Here a result_state of 0 means success.
                    int resultState = bundle.getInt("result_state");
                    if (resultState == 0) {
                        // The cached group is updated only if it is present in the cache, while
                        // UserPrefs always receives the new name.
                        GroupInfoDataBean data = ImCacheManager.getInstance().getGroupById(chatId);
                        if (data != null) {
                            data.setName(newName);
                            ImCacheManager.getInstance().updateGroup(chatId, data);
                        }
                        UserPrefs.setGroupName(chatId, newName);
                        ToastUtil.showCustomToast(context, getResources().getString(R.string.set_success), true);
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("newName", newName);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } else {
                        String resultData = bundle.getString("result_data");
                        // The result_data JSON is parsed as a ResponseWebSocket with a String msg,
                        // and that msg becomes the toast text.
                        ResponseWebSocket bean = (ResponseWebSocket) JSON.parseObject(resultData,
                                new TypeReference<ResponseWebSocket<String>>() {
                                }.getType());
                        if (bean != null && bean.getMsg() != null) {
                            ToastUtil.showToast(context, (String) bean.getMsg());
                        }
                    }
                    break;
                default:
                    // Other message types are passed on to the base class's handling.
                    super.onServiceMessage(msg);
                    break;
            }
        } catch (Exception ex) {
        }
    }
}
