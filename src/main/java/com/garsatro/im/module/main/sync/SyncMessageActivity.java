package com.garsatro.im.module.main.sync;

import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.UnReadMessageLastIdBean;
import com.brasano.app.executor.request.UnReadMessageMoreRequestBean;
import com.brasano.app.executor.request.UnReadMessageRequestBean;
import com.brasano.app.executor.response.UnReadMessageContentBean;
import com.brasano.app.executor.response.UnReadMessageIdFriendBean;
import com.brasano.app.executor.response.UnReadMessageIdGroupBean;
import com.brasano.app.executor.response.UnReadMessageIdResponse;
import com.brasano.app.executor.response.UnReadMessageMoreDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatSession;
import unnamed.ImCacheManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.SyncMessageFinishRequest;
import unnamed.ThreadPoolManager;
import unnamed.ToastUtil;
import unnamed.UnreadMessageIdRequest;
import unnamed.UnReadMessageMoreRequest;
import unnamed.UnreadMessageAckRequest;
import unnamed.UserPrefs;

public class SyncMessageActivity extends AppBaseActivity {

    public Button btSync;
    public Button btCancel;

    public ChatSession messageSyncer;
    public LoadingDialog progressDialog;
    public boolean syncing;
    public boolean syncSucceeded;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sync_message;
    }

    @Override
    public void initData() {
        super.initData();
        ButterKnife.bind(this);
        setTitleText(getResources().getString(R.string.sync_message));
        progressDialog = new LoadingDialog(this);
        messageSyncer = new ChatSession(null);
        btSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncSucceeded = false;
                if (syncing) {
                    showMessageDialog(getResources().getString(R.string.sync_ing));
                } else {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    runSyncTask();
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (syncing) {
                    showMessageDialog(getResources().getString(R.string.sync_ing_no_back));
                } else {
                    exitSyncActivity();
                }
            }
        });
    }

    @Override
    public void onLeftClick() {
        if (syncing) {
            showMessageDialog(getResources().getString(R.string.sync_ing_no_back));
        } else {
            exitSyncActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (syncing) {
                showMessageDialog(getResources().getString(R.string.sync_ing_no_back));
            } else {
                exitSyncActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void runSyncTask() {
        syncing = true;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                ResponseDataBean responseDataBean = new UnreadMessageIdRequest(UserPrefs.getToken(),
                        UserPrefs.getAesKey()).execute();
                if (responseDataBean != null && responseDataBean.getData() != null) {
                    try {
                        UnReadMessageIdResponse unReadMessageIdResponse =
                                (UnReadMessageIdResponse) responseDataBean.getData();
                        LogUtil.warnWithTag("SyncMessageActivity",
                                "" + unReadMessageIdResponse == null
                                        ? " unReadMessageIdResponse  is NULL  "
                                        : "size = " + unReadMessageIdResponse.getG().size());
                        SQLiteOpenManager.getInstance().deleteData("message");
                        SQLiteOpenManager.getInstance().deleteData("singleChatList");
                        processUnReadMessageIds(unReadMessageIdResponse);
                        String deviceUid = UserPrefs.getInstance().getSyncMessageDeviceUid();
                        new SyncMessageFinishRequest(UserPrefs.getToken(),
                                UserPrefs.getAesKey(), deviceUid).execute();
                        UserPrefs.getInstance().setSyncMessageSuccess(true);
                        syncing = false;
                        syncSucceeded = true;
                        ToastUtil.showToast(SyncMessageActivity.this, getResources().getString(R.string.sync_success));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exitSyncActivity();
                            }
                        });
                    } catch (Exception e) {
                        syncing = false;
                        LogUtil.warnWithTag("SyncMessageActivity", " Exception = " + e);
                        String msg = getResources().getString(R.string.sync_failed);
                        showMessageDialog(msg);
                    }
                } else {
                    LogUtil.warnWithTag("SyncMessageActivity", " Exception responseDataBean = " + responseDataBean);
                    syncing = false;
                    String msg = getResources().getString(R.string.sync_failed);
                    msg = responseDataBean != null ? responseDataBean.getMsg() : msg;
                    showMessageDialog(msg);
                }
                hideDialog();
                Looper.loop();
            }
        });
    }

    /**
     * 获取更多消息
     */
    public void loadUnReadMessageMore(List<UnReadMessageMoreRequestBean> requestBeanList) {
        LogUtil.warnWithTag("SyncMessageActivity", " onStartGetUnReadMessageToMoreThread()  ");
        if (requestBeanList == null || requestBeanList.size() == 0) {
            return;
        }

        for (UnReadMessageMoreRequestBean requestBean : requestBeanList) {
            try {
                //获取当前的聊天消息
                new LoadUnReadMessageRunnable(requestBean).run();
            } catch (Exception e) {
            }
        }
    }


    public class LoadUnReadMessageRunnable implements Runnable {


        public UnReadMessageMoreRequestBean request;

        /**
         * 构造函数
         */
        public LoadUnReadMessageRunnable(UnReadMessageMoreRequestBean tempRequest) {
            request = tempRequest;
        }

        @Override
        public void run() {
            LogUtil.warnWithTag("SyncMessageActivity", "%%%%%%%%%%%%%%  LoadUnReadMessageRunnable()  start id " + request.getGid());

            String lastId = null;

            //记录最大循环次数  -- 避免死循环
            int maxLoops = 20;
            while (maxLoops > 0) {

                if (!TextUtils.isEmpty(lastId)) {
                    request.setStartMsgId(lastId);
                }

                ResponseDataBean responseDataBean = new UnReadMessageMoreRequest(request,
                        UserPrefs.getToken(), UserPrefs.getAesKey()).execute();

                if (responseDataBean == null || !responseDataBean.isSuccess() || responseDataBean.getData() == null) {
                    break;
                }

                UnReadMessageMoreDataBean moreBean = (UnReadMessageMoreDataBean) responseDataBean.getData();

                if (moreBean == null) {
                    return;
                }

                //消息数据
                List<UnReadMessageContentBean> msgList = moreBean.getMsgData();
                if (msgList == null || msgList.isEmpty()) {
                    return;
                }

                //解析存储消息数据
                lastId = moreBean.getStartMsgId();
                if (messageSyncer != null) {
                    messageSyncer.saveMessages(request, msgList);
                    maxLoops--;
                }

                //通知服务器 本次接收的最后一条消息ID
                UnReadMessageRequestBean requestLastBean = new UnReadMessageRequestBean();
                List<UnReadMessageLastIdBean> tempIdListBeans = new ArrayList<>();
                UnReadMessageLastIdBean tempLastIdBean = new UnReadMessageLastIdBean();
                tempLastIdBean.setLastMsgid(msgList.get(msgList.size() - 1).getUniqueId());
                int gid = request.getGid();
                if (gid > 0) {
                    tempLastIdBean.setGid(gid);
                    tempIdListBeans.add(tempLastIdBean);
                    requestLastBean.setG(tempIdListBeans);
                } else {
                    tempLastIdBean.setUid(request.getUid());
                    tempIdListBeans.add(tempLastIdBean);
                    requestLastBean.setA(tempIdListBeans);
                }

                new UnreadMessageAckRequest(requestLastBean, UserPrefs.getToken(),
                        UserPrefs.getAesKey()).execute();

                if (TextUtils.isEmpty(lastId)) {
                    break;
                }
            }

            if (request.getGid() > 0) {
                ImCacheManager.getInstance().getPageSize();
            } else {
                request.getUid();
                ImCacheManager.getInstance().getPageSize();
            }

            LogUtil.warnWithTag("SyncMessageActivity", "%%%%%%%%%%%%%%  LoadUnReadMessageRunnable()  end id " + request.getGid());
        }
    }

    public final void showMessageDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MessageDialog(SyncMessageActivity.this, msg).show();
            }
        });

    }

    public final void hideDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public final void exitSyncActivity() {
        if (syncSucceeded) {
            setResult(RESULT_OK);
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String deviceUid = UserPrefs.getInstance().getSyncMessageDeviceUid();
                new SyncMessageFinishRequest(UserPrefs.getToken(),
                        UserPrefs.getAesKey(), deviceUid).execute();
                UserPrefs.getInstance().setSyncMessageSuccess(true);
            }
        });

        finish();
    }

    public final void processUnReadMessageIds(UnReadMessageIdResponse unReadMessageIdResponse) {
        if (unReadMessageIdResponse == null) {
            return;
        }

        //存储当前返回的数据
        messageSyncer.saveUnReadMessageIds(unReadMessageIdResponse);

        List<UnReadMessageMoreRequestBean> requestBeanList = new ArrayList<>();
        UnReadMessageMoreRequestBean moreRequestBean = null;
        if (unReadMessageIdResponse.getA() != null && !unReadMessageIdResponse.getA().isEmpty()) {
            //好友
            for (UnReadMessageIdFriendBean tempIdFriendBean : unReadMessageIdResponse.getA()) {
                if (tempIdFriendBean == null) {
                    continue;
                }
                moreRequestBean = new UnReadMessageMoreRequestBean();
                moreRequestBean.setUid(tempIdFriendBean.getUid());
                requestBeanList.add(moreRequestBean);
            }
        }


        if (unReadMessageIdResponse.getG() != null && !unReadMessageIdResponse.getG().isEmpty()) {
            //群聊
            for (UnReadMessageIdGroupBean tempIdGroupBean : unReadMessageIdResponse.getG()) {
                if (tempIdGroupBean == null) {
                    continue;
                }
                moreRequestBean = new UnReadMessageMoreRequestBean();
                moreRequestBean.setGid(tempIdGroupBean.getGid());
                requestBeanList.add(moreRequestBean);
            }
        }

        loadUnReadMessageMore(requestBeanList);
    }
}
