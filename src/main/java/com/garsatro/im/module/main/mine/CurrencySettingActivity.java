/*
 * Settings screen with four rows. Three rows only open other screens: text size, chat background
 * and cache clearing. The fourth asks for confirmation, then runs a CleanRecordRequest HTTP task.
 * When that task reports back, a delete-all-records request goes out over the bound web socket
 * service as a Messenger message, and Glide loading for this screen is paused.
 */
package com.garsatro.im.module.main.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chatbg.SetChatBackGroundMainActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;

import unnamed.ApiCall;
import unnamed.CleanRecordRequest;
import unnamed.GlideImageUtil;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;

public class CurrencySettingActivity extends AppBaseActivity {

    public RelativeLayout rlTextSize;
    public RelativeLayout rlChatBg;
    public RelativeLayout rlClearCache;
    public RelativeLayout rlClearAllRecord;

    public HttpTask clearAllTask;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_currency_setting;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ButterKnife.bind(this);
        // Starts the service binding early; sendUnReadReceiptMessage needs serviceBound and
        // serviceMessenger set by the time a clear request completes.
        bindWebSocketService();
    }

    @Override
    public void initData() {
        super.initData();
        setTitleTextRes(R.string.currency_setting);
        rlTextSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CurrencySettingActivity.this,TextSizeActivity.class);
                startActivity(intent);
            }
        });
        rlChatBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CurrencySettingActivity.this, SetChatBackGroundMainActivity.class));
            }
        });

        rlClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CurrencySettingActivity.this, ClearCacheActivity.class));
            }
        });
        rlClearAllRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is built with id 100, and the listener below only reacts to that id
                // together with a positive result.
                Dialog tipDialog = new MessageDialog(CurrencySettingActivity.this,
                        getResources().getString(R.string.string_tips),
                        getResources().getString(R.string.clean_all_record_sure),
                        true, 100,
                        new MessageDialog.TipDialogListener() {
                            @Override
                            public void onDialogResult(int what, boolean result) {
                                // Cancelling the dialog, or any result carrying another id, leaves
                                // the records alone.
                                if (!result || what != 100) {
                                    return;
                                }
                                startClearAllRecordTask();
                            }
                        });
                tipDialog.show();
                // Called after show, so tapping outside the dialog dismisses it as a cancel.
                tipDialog.setCanceledOnTouchOutside(true);

            }
        });
    }

    /**
     * Hands a serialized request to the bound service; the message carries what 105 and the text
     * under "param_data", and replyTo lets the service answer this activity.
     */
    public final void sendUnReadReceiptMessage(String data) {
        // If the service is not bound or the cache manager is not ready, the request is dropped,
        // not queued for later.
        if (!serviceBound || !ImCacheManager.getInstance().isReady()) {
            return;
        }
        LogUtil.warnWithTag("CurrencySettingActivity", " mService onSendUnReadMessageOfReceipt() ");
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("param_data", data);
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } catch (Exception e) {
            LogUtil.warnWithTag("CurrencySettingActivity", "onSendUnReadMessageOfReceipt() Exception : " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskCanceller.cancel(clearAllTask, "CurrencySettingActivity");
    }


    public final void startClearAllRecordTask() {
        CleanRecordRequest request = new CleanRecordRequest(CurrencySettingActivity.this);
        clearAllTask = new HttpTask<>(request, new ResultCallback() {
            // Runs on any result, whatever the data, so the socket delete request follows every
            // completed clean task.
            @Override
            public void onResult(ApiCall task, Object data) {
                sendDeleteAllRecordRequest();
                GlideImageUtil.pauseLoading(CurrencySettingActivity.this);
            }
        }, CurrencySettingActivity.this, "CurrencySettingActivity");
        clearAllTask.start();
    }

    /**
     * Builds the delete-all request text and sends it through the Messenger path above, which may
     * drop it if the service is not ready.
     */
    public final void sendDeleteAllRecordRequest() {
        String msg = WebSocketRequestWrap.requestDeleteAllRecord();
        sendUnReadReceiptMessage(msg);
    }
}
