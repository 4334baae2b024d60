/*
 * Shows the user's incoming friend requests and lets them accept one through the bound web socket
 * service. initStatusBar sets up the title, binds the service and starts loadFriendRequests, whose
 * loader callback passes the rows to refreshList and the adapter that initData creates. An accept
 * is posted to the service; the reply returns through onServiceMessage into handleAcceptResponse,
 * which updates the local database and reloads the list. The accepted flag decides whether leaving
 * through the title back icon or the back key reports RESULT_OK or RESULT_CANCELED.
 */
package com.garsatro.im.module.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.FriendRequestAdapter;
import com.garsatro.im.module.main.bean.AcceptFriendRequestEnum;
import com.garsatro.im.module.main.bean.FromWayBean;
import com.garsatro.im.module.main.bean.NewFriendRequestBean;
import com.garsatro.im.module.main.contacts.ContactFriendDetailActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataLoader;
import unnamed.ImCacheManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.NewFriendRequestProvider;
import unnamed.ResultCallback;
import unnamed.SearchWayType;
import unnamed.ApiCall;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;
import unnamed.WebSocketStringRequest;

public class FriendRequestActivity extends AppBaseActivity {

    public RecyclerView recyclerView;
    public FriendRequestAdapter adapter;
    public LoadingDialog progressDialog;

    /**
     * Kept so onDestroy can cancel the load that is still running, under the same tag it was
     * created with.
     */
    public DataLoader requestTask;

    /**
     * Set as soon as an accept is sent, before the server answers, so backing out reports
     * RESULT_OK whatever the reply turns out to be.
     */
    public boolean accepted;
    /**
     * Uid from the last accept tap; handleAcceptResponse uses it to delete that chat row and mark
     * that request row.
     */
    public int friendUid;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        super.setTitleTextRes(R.string.friend_request);
        initTitleBar();
        bindWebSocketService();

        progressDialog = new LoadingDialog(this);

        // 获取加友通知
        loadFriendRequests();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_recyclerview;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initData() {

        recyclerView = (RecyclerView) findViewById(R.id.vr_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        adapter = new FriendRequestAdapter(this, new ArrayList<NewFriendRequestBean>(), adapterListener);
        recyclerView.setAdapter(adapter);

        titleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(accepted){
                    setResult(RESULT_OK);
                }else{
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });

    }

    /**
     * Replaces the adapter's rows and redraws them; a null list becomes an empty one, so the
     * adapter never receives null.
     */
    public final void refreshList(List<NewFriendRequestBean> requests){
        if(requests == null){
            requests = new ArrayList<>();
        }
        adapter.setRequests(requests);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the accept request text for fid under param_data with what 105 to the service
     * messenger. When the service is not bound it returns at once. A RemoteException is only
     * logged, so no reply then reaches onServiceMessage.
     */
    public final void sendAcceptMessage(String fid){
        if(!serviceBound){
            return;
        }

        try {

            // 发送事件消息
            Message msg = Message.obtain();
            msg.what = 105;
            Bundle data = new Bundle();
            String sendMessage = WebSocketRequestWrap.requestAcceptAddFriend(fid);
            data.putString("param_data", sendMessage);
            msg.setData(data);
            serviceMessenger.send(msg);

        }catch (RemoteException e){
            LogUtil.warnWithTag("FriendRequestActivity", "sendMessage() Exception : " + e.getMessage());
        }
    }

    /**
     * Each call builds a new loader over NewFriendRequestProvider and replaces requestTask, so
     * onDestroy cancels only the latest load. The callback casts a non-null result to ArrayList
     * and falls back to an empty list.
     */
    public final void loadFriendRequests() {

        NewFriendRequestProvider provider = new NewFriendRequestProvider();
        requestTask  = new DataLoader<>(provider, new ResultCallback() {
            @Override
            public void onResult(ApiCall task, Object result) {
                if (result != null) {
                    refreshList((ArrayList) result);
                } else {
                    refreshList(new ArrayList<NewFriendRequestBean>());
                }
            }
        }, this, "FriendRequestActivity", true);

        requestTask.execute();

    }


    // ------------------ 点击事件  ------------------
    public FriendRequestAdapter.OnRequestActionListener adapterListener = new FriendRequestAdapter.OnRequestActionListener() {

        // Acts only for a positive uid and a non-empty fid; for uid 0 or an empty fid nothing is
        // sent and no dialog appears.
        @Override
        public void onAcceptClick(int uid, String fid) {
            //点击接受
            if(uid > 0 && !TextUtils.isEmpty(fid)){
                if(!progressDialog.isShowing()){
                    progressDialog.show();
                }
                accepted = true;
                //发送请求
                sendAcceptMessage(fid);

                friendUid = uid;
            }
        }

        // Saves a JSON record of the user's own uid and the friend-add-log search method to the
        // cache first, then opens the friend detail screen with request code 1, whose result
        // onActivityResult handles.
        @Override
        public void onRequestItemClick(int friendUid, String friendName, String extraInfo) {
            FromWayBean bean = new FromWayBean();
            bean.setSid(UserPrefs.getUid());
            bean.setMethod(SearchWayType.byFriendAddLog.getValue());
            String value = JSON.toJSONString(bean);
            ImCacheManager.getInstance().saveFromWay(value);

            Intent intent = new Intent(FriendRequestActivity.this, ContactFriendDetailActivity.class);
            intent.putExtra("extra_contacts_data_uid", String.valueOf(friendUid));
            intent.putExtra("extra_contacts_data_name", friendName);
            startActivityForResult(intent, 1);
        }
    };


    //服务消息接收
    @Override
    public void onServiceMessage(Message msg) {
        // Any message from the service closes the progress dialog, but only what 113 carries the
        // accept reply under result_data. Before that reply is parsed, setFriends(null) drops the
        // cached friend list. Exceptions are caught and ignored here.
        super.onServiceMessage(msg);

        try {

            if(progressDialog != null){
                progressDialog.dismiss();
            }


            if(msg.what == 113){

                Bundle data = msg.getData();
                if(data != null){

                    String result = data.getString("result_data");
                    LogUtil.warnWithTag("FriendRequestActivity", result);
                    ImCacheManager.getInstance().setFriends(null);
                    handleAcceptResponse(result);
                }

            }

        }catch (Exception e){
        }

    }


    /**
     * Parses the reply. On success it sets RESULT_OK, deletes the single chat row for friendUid,
     * marks that request row as accepted, and reloads the list so the row shows its new state. On
     * failure it shows the server's error text as a toast. The dialog is closed in both cases.
     */
    public final void handleAcceptResponse(String response){
        WebSocketStringRequest request = new WebSocketStringRequest(response);
        ResponseWebSocket<String> responseWebSocket = request.parseResponse();
        if(responseWebSocket.isSuccess()){
            LogUtil.warnWithTag("FriendRequestActivity", "接口调用成功!!!");

            //设置点击结果
            setResult(RESULT_OK);

            //更新聊天框数据
            //1.删除聊天框数据
            SQLiteOpenManager.getInstance().deleteDataToSingleChatListByUid(friendUid);
            //2.更新加友请求中的 接受状态
            SQLiteOpenManager.getInstance().updateAcceptDataToNewFriendRequest(friendUid, AcceptFriendRequestEnum.accept.getValue());

            loadFriendRequests();

        }else{

            ToastUtil.showCustomToast(FriendRequestActivity.this, responseWebSocket.getErrMessage(), true);
        }


        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Request 1 is the friend detail screen. If it returns RESULT_OK (-1) or 1, this screen
        // passes the same code and data to its caller and closes. Any other code keeps it open.
        if(requestCode == 1){
            if(resultCode == RESULT_OK || resultCode == 1 || resultCode == 1){
                //返回通知列表刷新
                setResult(resultCode, data);
                //通知主界面刷新
                finish();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        // Cancels the loader from the latest loadFriendRequests call, using the tag it was created
        // with.
        TaskCanceller.cancel(requestTask, "FriendRequestActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does what the title back icon does: it sets the result from accepted,
        // finishes, and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(accepted){
                setResult(RESULT_OK);
            }else{
                setResult(RESULT_CANCELED);
            }
            finish();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
