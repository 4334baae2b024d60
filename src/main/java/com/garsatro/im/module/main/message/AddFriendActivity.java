/*
 * Serves as a hub for adding contacts: its rows open the scan, search, own-QR, group-creation and
 * phone-contacts screens, and an inline box runs a keyword user search over HTTP and lists the
 * matches. Scanned text is sorted into friend QR codes (checked over the websocket service), group
 * QR codes (checked over HTTP), web-login codes, web addresses or plain text. The websocket reply
 * arrives in onServiceMessage and the HTTP group reply in its callback, and both meet in
 * handleAddFriendInfo, which opens a detail screen or finishes with a result. groupCodeContent is
 * set by handleGroupQrResult and read later by handleAddFriendInfo. Results from child screens are
 * passed back to this screen's caller under remapped result codes.
 */
package com.garsatro.im.module.main.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.request.SearchEmotionRequestBean;
import com.brasano.app.executor.response.AddFriendInfoBean;
import com.brasano.app.executor.response.FriendInfo;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.login.WebLoginActivity;
import com.garsatro.im.module.main.bean.FromWayBean;
import com.garsatro.im.module.main.contacts.ContactFriendDetailActivity;
import com.garsatro.im.module.main.mine.QRCodeActivity;
import com.garsatro.im.module.x5webview.X5WebViewActivity;
import com.garsatro.im.scan.CaptureActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseState;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.util.List;

import unnamed.ApiCall;
import unnamed.CheckGroupQrCodeRequest;
import unnamed.GlideImageUtil;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.NetworkStateMonitor;
import unnamed.PhoneUtil;
import unnamed.QrCheckMethod;
import unnamed.QrCodeType;
import unnamed.ResultCallback;
import unnamed.SearchUserRequest;
import unnamed.SearchWayType;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;
import unnamed.WebSocketStringRequest;

public class AddFriendActivity extends AppBaseActivity {

    public ImageView ivBack;
    public EditText etSearch;
    public TextView tvCancel;
    public LinearLayout llAddFriendLayout;
    public RelativeLayout rlSearchContentLayout;
    public TextView tvSearchFriendContent;
    public LinearLayout llSearchFriendListLayout;
    public TextView tvSearchFriendNull;

    public Context activityContext;
    public RelativeLayout scanningLayout; //扫描layout
    public RelativeLayout searchLayout; //查找layout
    public RelativeLayout myQRCodeLayout; //我的二维码layout
    public RelativeLayout createGroupLayout; //发起群聊
    public RelativeLayout contactsLayout; //手机通讯录
    /**
     * Holds the latest keyword search task; each click on the search row replaces it with a new
     * one.
     */
    public HttpTask searchTask;
    /**
     * Kept in a field so onDestroy can cancel a group QR check that is still running.
     */
    public HttpTask checkGroupQRCodeTask;
    /**
     * Code taken from the last scanned group QR text. It is cleared at the start of every scan and
     * forwarded to FriendInfoActivity when the scanned group is not yet cached.
     */
    public String groupCodeContent;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_addfriend;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    /**
     * The bind must come before initListeners, which dereferences the bound fields such as ivBack
     * and etSearch. The websocket service binding is requested here, before any click can reach
     * sendWebSocketRequest.
     */
    @Override
    public void initData() {
        ButterKnife.bind(this);
        activityContext = this;
        bindWebSocketService();
        initListeners();
    }

    /**
     * Request codes used here (1 scan, 7 search, 3 group chat, 5 contacts) are the ones
     * onActivityResult dispatches on. The QR code screen is started without a result, so nothing
     * comes back from it.
     */
    public final void initListeners() {
        //扫一扫界面
        scanningLayout = (RelativeLayout) findViewById(R.id.aa_rel_scanning);
        scanningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFriendActivity.this, CaptureActivity.class);
                AddFriendActivity.this.startActivityForResult(intent, 1);
            }
        });

        //搜索界面
        searchLayout = (RelativeLayout) findViewById(R.id.aa_rel_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFriendActivity.this, SearchFriendActivity.class);
                AddFriendActivity.this.startActivityForResult(intent, 7);
            }
        });

        //我的二维码 -> 查看我的二维码界面
        myQRCodeLayout = (RelativeLayout) findViewById(R.id.rel_myQRCode);
        myQRCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFriendActivity.this, QRCodeActivity.class);
                intent.putExtra("extra_type", 17); //QRCodeActivity的查看二维码
                startActivity(intent);
            }
        });

        //发起群聊 -> 创建群聊
        createGroupLayout = (RelativeLayout) findViewById(R.id.aa_rel_create_group);
        createGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, StartGroupChatActivity.class);
                AddFriendActivity.this.startActivityForResult(intent, 3);
            }
        });

        //手机通讯录
        contactsLayout = (RelativeLayout) findViewById(R.id.aa_rel_contacts);
        contactsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, ShowContactsActivity.class);
                AddFriendActivity.this.startActivityForResult(intent, 5);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFriendActivity.this.finish();
            }
        });

        // Returns the screen to its starting state. Clearing the text also fires onTextChanged,
        // but the explicit visibility calls keep the result list and the not-found label hidden
        // either way.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                etSearch.setHint(R.string.pleas_input_phone_or_username);
                llAddFriendLayout.setVisibility(View.VISIBLE);
                rlSearchContentLayout.setVisibility(View.GONE);
                tvSearchFriendContent.setText("");
                llSearchFriendListLayout.removeAllViews();
                llSearchFriendListLayout.setVisibility(View.GONE);
                tvSearchFriendNull.setVisibility(View.GONE);
                hideCurrentKeyboard();
            }
        });

        // Any edit hides results from an earlier search, so the list never shows matches for text
        // that is no longer in the box. Non-empty text swaps the menu for a single row that echoes
        // the text; empty text brings the menu back.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0) {
                    llAddFriendLayout.setVisibility(View.GONE);
                    rlSearchContentLayout.setVisibility(View.VISIBLE);
                    tvSearchFriendContent.setText(s.toString());
                } else {
                    llAddFriendLayout.setVisibility(View.VISIBLE);
                    rlSearchContentLayout.setVisibility(View.GONE);
                }

                if (llSearchFriendListLayout.getVisibility() == View.VISIBLE) {
                    llSearchFriendListLayout.removeAllViews();
                    llSearchFriendListLayout.setVisibility(View.GONE);
                }

                if (tvSearchFriendNull.getVisibility() == View.VISIBLE)
                    tvSearchFriendNull.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The search method is saved to the cache before the request goes out. Text that PhoneUtil
        // accepts as a phone number is recorded as a phone search; anything else is recorded as a
        // username search.
        rlSearchContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FromWayBean bean = new FromWayBean();
                bean.setSid(UserPrefs.getSid());

                String result = tvSearchFriendContent.getText().toString();
                if (PhoneUtil.isPhoneNumber(result)) {
                    bean.setMethod(SearchWayType.byPhoneSearch.getValue());
                } else {
                    bean.setMethod(SearchWayType.byUsernameSearch.getValue());
                }
                ImCacheManager.getInstance().saveFromWay(JSON.toJSONString(bean));

                searchUser(result);
            }
        });
    }

    /**
     * A null result returns without touching the UI, so the echo row stays visible. A failed
     * response goes to showSearchResults(null), which shows the not-found label.
     */
    public final void searchUser(String keyword) {
        SearchEmotionRequestBean searchBean = new SearchEmotionRequestBean();
        searchBean.setKeyword(keyword);
        SearchUserRequest searchUserRequest = new SearchUserRequest(searchBean, UserPrefs.getToken(), UserPrefs.getAesKey());
        searchTask = new HttpTask<>(searchUserRequest, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object result) {
                if (result == null) {
                    return;
                }

                ResponseDataBean bean = (ResponseDataBean) result;
                if (bean.isSuccess()) {
                    List<FriendInfo> searchFriendInfoList = (List<FriendInfo>) bean.getData();
                    showSearchResults(searchFriendInfoList);
                } else {
                    showSearchResults(null);
                }
            }
        }, AddFriendActivity.this, "AddFriendActivity");
        searchTask.execute();
    }

    /**
     * The echo row is always hidden first. A null or empty list shows only the not-found label.
     * Otherwise the list is rebuilt with one inflated row per non-null entry, so [null, A] gives a
     * single row for A.
     */
    public final void showSearchResults(List<FriendInfo> searchFriendInfoList) {
        rlSearchContentLayout.setVisibility(View.GONE);
        if (searchFriendInfoList == null || searchFriendInfoList.isEmpty()) {
            tvSearchFriendNull.setVisibility(View.VISIBLE);
            return;
        }

        llSearchFriendListLayout.setVisibility(View.VISIBLE);
        llSearchFriendListLayout.removeAllViews();
        for (int index = 0; index < searchFriendInfoList.size(); index++) {
            FriendInfo info = searchFriendInfoList.get(index);
            if (info == null) continue;
            final int searchUid = info.getUid();
            final String searchNickname = info.getNickname();

            View view = LayoutInflater.from(this).inflate(R.layout.item_search_user_by_name, null);
            ImageView friendHeadImage = (ImageView) view.findViewById(R.id.isubn_iv_search_friend);
            TextView friendNickname = (TextView) view.findViewById(R.id.isubn_tv_search_friend_name);
            final TextView friendIsAdd = (TextView) view.findViewById(R.id.isubn_tv_search_friend_add);

            String avatarUrl = URLConstants.getFullUrl(info.getAvatar());
            GlideImageUtil.displayAvatarOrUrl(activityContext, searchUid, avatarUrl,
                    GlideImageUtil.avatarOptions, friendHeadImage);
            friendNickname.setText(searchNickname);

            // Rows for existing friends get the added label in grey and keep the layout's
            // background. Other rows get the add label, the add-contact drawable and white text.
            boolean isFriend = info.isFriend();
            if (isFriend) {
                friendIsAdd.setText(R.string.yi_add);
                friendIsAdd.setTextColor(getResources().getColor(R.color.ccc_night_six));
            } else {
                friendIsAdd.setText(R.string.add);
                friendIsAdd.setBackground(activityContext.getResources().getDrawable(R.drawable.shape_add_contact_linkman));
                friendIsAdd.setTextColor(Color.WHITE);
            }

            // The uid is kept as the view's tag and read back in onClick, where the boxed Integer
            // is unboxed by the int cast.
            friendIsAdd.setTag(searchUid);
            friendIsAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int uid = (int) v.getTag();
                    sendAddFriendWebSocket(uid);
                }
            });

            llSearchFriendListLayout.addView(view);
        }
    }

    /**
     * Goes through sendWebSocketRequest, so the network and service checks apply. The service's
     * reply is handled in onServiceMessage.
     */
    public final void sendAddFriendWebSocket(final int uid) {
        String request = WebSocketRequestWrap.requestAddFriend(uid, ImCacheManager.getInstance().getAddFriendParam());
        sendWebSocketRequest(request);
    }


    public final void openWebLogin(String sessionId) {
        Intent intent = new Intent(this, WebLoginActivity.class);
        intent.putExtra("key_sid", sessionId);
        startActivity(intent);
    }

    /**
     * Only messages with what == 113 are handled here; all others go to the superclass. A missing
     * result_data shows the load-failed toast. Replies tagged with api code "c1m2" are shown in a
     * dialog: on success the fixed add-request text, otherwise the server's error message. Every
     * other reply goes through the state-code branch below.
     */
    @Override
    public void onServiceMessage(Message msg) {
        try {
            if (msg.what == 113) {
                Bundle data = msg.getData();
                if (data != null) {
                    String requestData = data.getString("result_data");
                    if (requestData == null) {
                        ToastUtil.show(activityContext, R.string.load_failed);
                        return;
                    }
                    String type = data.getString("result_apicode");
                    if ("c1m2".equals(type)) {
                        LogUtil.warnWithTag("AddFriendActivity", requestData);
                        WebSocketStringRequest stringRequest = new WebSocketStringRequest(requestData);
                        ResponseWebSocket<String> response = stringRequest.parseResponse();

                        String content = getResources().getString(R.string.add_friend_request);
                        String message = response.isSuccess() ? content : response.getErrMessage();
                        new MessageDialog(this, message).show();
                        return;
                    }

                    //解析code
                    ResponseState state = JSON.parseObject(requestData, ResponseState.class);
                    if (state.getState() == 0) {
                        ResponseWebSocket<AddFriendInfoBean> response = JSON.parseObject(requestData,
                                new TypeReference<ResponseWebSocket<AddFriendInfoBean>>() {
                                }.getType());
                        if (response == null || !response.isSuccess()) {
                            ToastUtil.show(activityContext, R.string.load_failed);
                        } else {
                            final AddFriendInfoBean bean = response.getMsg();
                            //处理添加好友的信息
                            handleAddFriendInfo(bean);
                        }
                    } else { //错误码处理
                        ResponseWebSocket<String> errorData = JSON.parseObject(requestData,
                                new TypeReference<ResponseWebSocket<String>>() {
                                }.getType());
                        new MessageDialog(activityContext, errorData.getMsg()).show();
                    }
                }
            } else {
                super.onServiceMessage(msg);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The from-way is recorded as a QR scan before the method is checked, so it is saved even when
     * the method matches neither branch. For a friend code, an existing friend opens the contact
     * detail screen under request 6 and is named by the cached remark when one exists, or by the
     * nickname otherwise. A non-friend opens FriendInfoActivity without a result. For a group
     * code, a group not in the cache opens FriendInfoActivity under request 4. A cached group
     * instead finishes this screen with result code 2, carrying its gid and name.
     */
    public final void handleAddFriendInfo(final AddFriendInfoBean bean) {
        final String method = bean.getMethod();
        FromWayBean fromWayBean = new FromWayBean();
        fromWayBean.setSid(UserPrefs.getSid());
        fromWayBean.setMethod(SearchWayType.byScanQrcode.getValue());
        ImCacheManager.getInstance().saveFromWay(JSON.toJSONString(fromWayBean));
        if (QrCheckMethod.checkQRCode.getValue().equals(method)) { //扫描加好友界面
            int uid = bean.getUid();
            String nickname = bean.getNickname();
            if (bean.isFriend()) {
                Intent intent = new Intent(this, ContactFriendDetailActivity.class);
                intent.putExtra("extra_contacts_data_uid", String.valueOf(uid));
                String remarks = ImCacheManager.getInstance().getRemark(String.valueOf(uid));
                intent.putExtra("extra_contacts_data_name", remarks == null ? nickname : remarks);
                startActivityForResult(intent, 6);
            } else {
                Intent intent = new Intent(this, FriendInfoActivity.class);
                intent.putExtra("friendInfoUid", uid);
                intent.putExtra("friendInfoNickName", nickname);
                startActivity(intent);
            }
        } else if (QrCheckMethod.checkGroupQRCode.getValue().equals(method)) { //扫群二维码加群界面
            if (ImCacheManager.getInstance().getGroupInfo(bean.getGid()) == null) {
                Intent intent = new Intent(activityContext, FriendInfoActivity.class);
                intent.putExtra("friendInfoGid", bean.getGid());
                intent.putExtra("friendInfoNickName", bean.getGname());
                intent.putExtra("groupCodeContent", groupCodeContent);
                startActivityForResult(intent, 4);
            } else {
                Intent intent = new Intent();
                intent.putExtra("resultGroupGid", bean.getGid());
                intent.putExtra("resultGroupName", bean.getGname());
                setResult(2, intent);
                this.finish();
            }
        }
    }


    /**
     * Each child result is forwarded to this screen's caller only when it is RESULT_OK with data.
     * Requests 3, 4 and 6 keep their own numbers, 7 is passed on as 6 and 5 as 1. For a scan
     * (request 1), a type other than 1 leaves result null, which handleScanResult reports as a
     * scan error. The superclass call runs on every path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) { //扫描码
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) return;

                int type = bundle.getInt("result_type");
                String result = null;
                if (type == 1) { //string
                    result = bundle.getString("result_string");
                }
                handleScanResult(result);
            }
        } else if (requestCode == 3) { //创建群聊
            if (resultCode == RESULT_OK && data != null) {
                this.setResult(3, data);
                this.finish();
            }
        } else if (requestCode == 4) { //扫一扫加群
            if (resultCode == RESULT_OK && data != null) {
                this.setResult(4, data);
                this.finish();
            }
        } else if (requestCode == 6) { //扫描加好友
            if (resultCode == RESULT_OK && data != null) {
                this.setResult(6, data);
                this.finish();
            }
        } else if (requestCode == 7) { //搜索好友
            if (resultCode == RESULT_OK && data != null) {
                this.setResult(6, data);
                this.finish();
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK && data != null) { //通讯录返回界面
            this.setResult(1, data);
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void handleScanResult(String result) {
        LogUtil.warnWithTag("AddFriendActivity", " result = " + result);
        groupCodeContent = null;

        if (result != null && !result.isEmpty()) {
            if (result.indexOf(QrCodeType.addFriend.getValue()) > -1) {           // 添加好友
                handleFriendQrResult(result);
            } else if (result.indexOf(QrCodeType.addGroup.getValue()) > -1) {   // 添加群聊
                handleGroupQrResult(result);
            } else if (result.indexOf(QrCodeType.webLogin.getValue()) > -1) {   // web登录
                handleWebLoginResult(result);
            }else if (result.indexOf("http") == 0||result.indexOf("www.") == 0) {
                if(result.indexOf("www.") == 0){
                    result = "https://"+result;
                }
                Intent intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("url", result);
                startActivity(intent);
            } else {
                new MessageDialog(activityContext, result).show();
            }
        } else {
            showScanError();
        }
    }

    /**
     * Exactly one "sid=" split is required. "x?sid=abc" gives ["x?", "abc"] and the key is "abc".
     * Because String.split drops trailing empty strings, "x?sid=" gives ["x?"], whose length of 1
     * leads to the scan error.
     */
    public final void handleWebLoginResult(String result) {
        final String content = result;
        String[] arrays = content.split("sid=");
        if (arrays.length != 2) {
            showScanError();
            return;
        }

        final String key = arrays[1];
        if (key == null || key.isEmpty()) {
            showScanError();
            return;
        }

        openWebLogin(key);
    }

    public void showScanError() {
        new MessageDialog(activityContext, "无法确认扫描结果").show();
    }

    /**
     * groupCodeContent is assigned before the checks on the key, so it keeps that value even when
     * the scan error path is taken. The check request carries the current time in milliseconds
     * together with the key, token and AES key.
     */
    public final void handleGroupQrResult(String result) {
        final String content = result;
        String[] arrays = content.split("id=");
        if (arrays.length != 2) {
            showScanError();
            return;
        }

        groupCodeContent = arrays[1];
        final String key = groupCodeContent;
        if (key == null || key.isEmpty()) {
            showScanError();
            return;
        }

        CheckGroupQrCodeRequest request = new CheckGroupQrCodeRequest(System.currentTimeMillis(), key, UserPrefs.getToken(), UserPrefs.getAesKey());
        // A null result is ignored. A failed response, or one without data, shows the server
        // message only when that message is non-empty. On success the method is forced to the
        // group check value, so handleAddFriendInfo takes its group branch.
        checkGroupQRCodeTask = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object result) {
                if (result == null) {
                    return;
                }
                ResponseDataBean response = (ResponseDataBean) result;
                if (response == null || response.getData() == null || !response.isSuccess()) {
                    if (response != null) {
                        String err = response.getMsg();
                        if (!TextUtils.isEmpty(err)) {
                            new MessageDialog(AddFriendActivity.this, err).show();
                        }
                    }
                    return;
                }

                final AddFriendInfoBean bean = (AddFriendInfoBean) response.getData();
                bean.setMethod(QrCheckMethod.checkGroupQRCode.getValue());
                handleAddFriendInfo(bean);
            }
        }, AddFriendActivity.this, "AddFriendActivity");
        checkGroupQRCodeTask.execute();
    }

    /**
     * Splits on "id=" like the group parser, so the text needs exactly one occurrence. The key is
     * not checked locally; its validity is decided by the websocket reply that onServiceMessage
     * handles.
     */
    public final void handleFriendQrResult(String result) {
        final String content = result;
        String[] arrays = content.split("id=");
        if (arrays.length != 2) {
            showScanError();
            return;
        }

        final String key = arrays[1];
        if (key == null || key.isEmpty()) {
            showScanError();
            return;
        }

        //web socket检测链接的合法性
        String request = WebSocketRequestWrap.requestCheckQRCode(key);
        sendWebSocketRequest(request);
    }

    /**
     * Both preconditions fail softly: no network or no bound service shows a toast and the request
     * is dropped. The request text travels in the bundle under "param_data", and replyTo gives the
     * service replyMessenger as the channel to answer on. A RemoteException is only logged.
     */
    public final void sendWebSocketRequest(String request) {
        if (!NetworkStateMonitor.getInstance().isConnected()) {
            ToastUtil.show(activityContext, getString(R.string.text_not_network));
            return;
        }
        if (!serviceBound) {
            ToastUtil.show(activityContext, getString(R.string.text_websocket_disconnection_again));
            return;
        }
        try {
            Message sendMsg = Message.obtain();
            sendMsg.what = 105;
            sendMsg.replyTo = replyMessenger;
            Bundle data = new Bundle();
            data.putString("param_data", request);
            sendMsg.setData(data);
            serviceMessenger.send(sendMsg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("AddFriendActivity", "sendWebSocketByLogin() Exception : " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskCanceller.cancel(checkGroupQRCodeTask, "AddFriendActivity");
    }
}
