/*
 * Shows the device's contacts, as AddressBookBean items, so the user can send friend requests or
 * pick an existing friend. initData binds views and the web-socket service. It then shows the
 * start view if contacts permission is missing; otherwise it calls loadContacts, whose callback
 * fills the list through displayContacts or shows the blank view. Add taps cache a FromWayBean and
 * send message 105 to the service; a 113 reply with the expected api code is shown by
 * showAddFriendResult in a dialog. Tapping a cached friend returns its uid and name to the caller
 * with RESULT_OK. The loading dialog is shown before each request and dismissed on a load result,
 * on any service message and in onStop.
 */
package com.garsatro.im.module.main.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brasano.app.communication.ResponseDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.ContactFriendAdapter;
import com.garsatro.im.module.main.bean.AddressBookBean;
import com.garsatro.im.module.main.bean.FromWayBean;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.ContactChecker;
import unnamed.DataLoader;
import unnamed.ImCacheManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.PermissionUtils;
import unnamed.ResultCallback;
import unnamed.SearchWayType;
import unnamed.UserPrefs;
import unnamed.WebSocketStringRequest;

/**
 * Desc  显示通信录
 */

public class ShowContactsActivity extends AppBaseActivity {

    public RecyclerView contactsRv;
    public LinearLayout contactsBlankView;
    /**
     * Created in initData; displayContacts returns early while this is null.
     */
    public ContactFriendAdapter contactAdapter;
    /**
     * Replaced by each loadContacts call, including repeat calls from the start button or the
     * permission result.
     */
    public DataLoader contactsRequest;
    /**
     * Index letters taken from the adapter after each data load and passed to the side bar when
     * there are any.
     */
    public List<String> letters;
    public LoadingDialog loadingDialog;
    /**
     * Visible only when permission is missing at start; updateBlankState hides it in both of its
     * states.
     */
    public LinearLayout contactsStartView;
    public Button startUseContactsBtn;
    public SideBar sideBar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_show_contacts;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Views are bound here, before any of them are used below.
        ButterKnife.bind(this);
        setTitleTextRes(R.string.address_book);
        loadingDialog = new LoadingDialog(this);
        // Sets up the service connection that addFriendFromContact and unregisterClient rely on
        // through serviceBound and serviceMessenger.
        bindWebSocketService();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contactsRv.setLayoutManager(layoutManager);
        contactAdapter = new ContactFriendAdapter(this);
        contactsRv.setAdapter(contactAdapter);
        if (!PermissionUtils.hasContactsPermission(this)) {
            contactsStartView.setVisibility(View.VISIBLE);
        } else {
            if (null != loadingDialog) {
                loadingDialog.show();
            }
            loadContacts();
        }
        // The button checks permission again; after a request, the answer comes back through
        // onRequestPermissionsResult.
        startUseContactsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionUtils.hasContactsPermission(ShowContactsActivity.this)) {
                    PermissionUtils.requestContactsPermission(ShowContactsActivity.this);
                } else {
                    if (null != loadingDialog) {
                        loadingDialog.show();
                    }
                     loadContacts();
                }
            }
        });

        contactAdapter.setOnAddItemClickListener(new ContactFriendAdapter.OnAddItemClickListener() {
            @Override
            public void onAddClick(int toUid, String nickName) {
                // The dialog is shown before the bound check in addFriendFromContact. If the
                // service is not bound, nothing is sent and the dialog stays up until the next
                // service message or onStop.
                if (null != loadingDialog) {
                    loadingDialog.show();
                }
                //设置缓存
                //根据通讯录导入查找用户
                FromWayBean fromWay = new FromWayBean();
                // The cache entry is written before addFriendFromContact, which reads it back
                // through getLastKeyword; the sid here is the current user's uid.
                fromWay.setSid(UserPrefs.getUid());
                fromWay.setMethod(SearchWayType.byAddressBook.getValue());
                ImCacheManager.getInstance().setLastKeyword(JSON.toJSONString(fromWay));
                addFriendFromContact(toUid);
            }

            @Override
            public void onItemClick(int toUid, String nickName) {
                // Only uids already in the friend cache react; taps on other contacts do nothing.
                if (ImCacheManager.getInstance().containsFriend(String.valueOf(toUid))) {
                    Intent intent = new Intent();
                    intent.putExtra("friendInfoUid", toUid);
                    String remarkName = ImCacheManager.getInstance().getRemarkName(String.valueOf(toUid));
                    // An empty or null remark name falls back to the contact's nickname.
                    intent.putExtra("friendInfoNickName", (TextUtils.isEmpty(remarkName)) ? nickName : remarkName);
                    setResult(RESULT_OK, intent);
                    ShowContactsActivity.this.finish();
                }
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Scrolls so the first item for the touched letter sits at the top, with a zero
                // offset.
                layoutManager.scrollToPositionWithOffset(contactAdapter.getPositionForCharacter(s), 0);
            }
        });
    }

    public final void displayContacts(List<AddressBookBean> contactList) {
        //配置界面显示
        if (null == contactList || contactList.isEmpty()) {
            contactList = new ArrayList<>();
            updateBlankState(true);
        } else {
            updateBlankState(false);
        }

        if (null == contactAdapter) {
            return;
        }
        contactAdapter.setData(contactList);
        contactAdapter.notifyDataSetChanged();
        // Letters are read after setData, so they match the list just set; a null result skips the
        // side bar and the delayed refresh.
        letters = contactAdapter.getIndexCharacters();
        if (letters == null) {
            return;
        }
        if (letters.size() > 0) {
            sideBar.setLetters(letters);
        }
        // When items exist and the base handler is present, the list is refreshed a second time
        // 2500 ms later.
        if (contactAdapter != null && contactAdapter.getItemCount() > 0) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contactAdapter.notifyDataSetChanged();
                    }
                }, 2500);
            }
        }
    }

    /**
     * Runs from onDestroy after super.onDestroy and does nothing while serviceMessenger is null.
     */
    @Override
    public void unregisterClient() {
        if (serviceMessenger == null) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 119;
            // Sends message 119 with replyMessenger as replyTo; a RemoteException is only logged.
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(ShowContactsActivity.class.getSimpleName(), "sendMessageByWebSocket() Exception : " + e.getMessage());
        }
    }

    public final void addFriendFromContact(int mUid) {
        // Returns silently when the service is not bound, so no request is queued for later.
        if (!serviceBound) {
            return;
        }
        //加好友
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            Bundle bundle = new Bundle();
            // The payload combines the target uid and the cached keyword and is sent under
            // "param_data" with message 105.
            String arg = WebSocketRequestWrap.requestAddFriend(mUid, ImCacheManager.getInstance().getLastKeyword());
            bundle.putString("param_data", arg);
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(ShowContactsActivity.class.getSimpleName(), "sendMessage() Exception : " + e.getMessage());
        }
    }

    public final void showAddFriendResult(String msg) {
        // The raw reply is parsed first. A failed result shows the reply's error message in a
        // dialog, and a successful one shows the add_friend_request string.
        ResponseWebSocket<String> mResponseStringWebSocket = new WebSocketStringRequest(msg).execute();
        String mMsg = this.getResources().getString(R.string.add_friend_request);
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!mResponseStringWebSocket.isSuccess()) {
            String errTips = mResponseStringWebSocket.getErrMessage();
            final MessageDialog addFriendDialog = new MessageDialog(ShowContactsActivity.this, errTips);
            addFriendDialog.show();
        } else {
            final MessageDialog addFriendDialog = new MessageDialog(ShowContactsActivity.this, mMsg);
            addFriendDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterClient();
    }

    /**
     * The request code checked in onRequestPermissionsResult before contacts are loaded.
     */
    private static final int CODE_FOR_WRITE_PERMISSION = 5;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.warnWithTag(ShowContactsActivity.class.getSimpleName(), " onRequestPermissionsResult() requestCode = " + requestCode);
        switch (requestCode) {
            case CODE_FOR_WRITE_PERMISSION:
                // Before Android M, or with an empty permissions array, nothing happens. Otherwise
                // only permissions[0] is checked: denied opens the settings dialog and granted
                // loads contacts.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions.length <= 0) {
                    return;
                } else if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDeniedDialog();
                } else {
                    if (null != loadingDialog) {
                        loadingDialog.show();
                    }
                    //获取权限成功
                    loadContacts();
                    LogUtil.warnWithTag(ShowContactsActivity.class.getSimpleName(), " 读取通讯录权限获取成功! ");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStop() {
        // Leaving the screen dismisses any loading dialog still showing.
        super.onStop();
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void loadContacts() {
        ContactChecker ccr = new ContactChecker(this);
        contactsRequest = new DataLoader<ResponseDataBean>(ccr,
                new ResultCallback<ResponseDataBean>() {

                    @Override
                    public void onResult(ApiCall<ResponseDataBean> call,
                                         ResponseDataBean result) {
                        if (null != result && result.isSuccess()) {
                            // The cast assumes a successful result carries a List of
                            // AddressBookBean.
                            List<AddressBookBean> data = (List<AddressBookBean>) result.getData();
                            //配置界面显示
                            displayContacts(data);
                        } else {
                            //配置为空
                            //配置为空界面显示
                            updateBlankState(true);
                            // The log falls back to " result is null " when no result object
                            // arrived.
                            LogUtil.warnWithTag(ShowContactsActivity.class.getSimpleName(), "检测通讯录是否已注册接口执行出错::" + (null == result ? " result is null " : result.getMsg()));
                        }
                        // The dialog is dismissed after both the success and the failure paths.
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }, this, ShowContactsActivity.class.getSimpleName());
        contactsRequest.start(new Object[]{});
    }

    public final void showPermissionDeniedDialog() {
        // The dialog cannot be cancelled, so the user must either open the app settings or close
        // this screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.read_address_book_permission_is_not_available)
                .setMessage(R.string.read_address_book_permission_is_not_available_hint)
                .setPositiveButton(getResources().getText(R.string.open_immediately), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false).show();
    }

    private void openAppSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI sends the settings screen to this app's own detail page.
        i.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivityForResult(i, 123);
    }

    @Override
    public void onServiceMessage(Message msg) {
        // Any service message dismisses the loading dialog before the message code is checked.
        super.onServiceMessage(msg);
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case 113:
                    Bundle b = msg.getData();
                    // Only bundles whose result_apicode equals "c1m2" have their result_data
                    // logged and passed to showAddFriendResult.
                    if (b != null && "c1m2".equals(b.getString("result_apicode"))) {
                        String data = b.getString("result_data");
                        LogUtil.warnWithTag(ShowContactsActivity.class.getSimpleName(), data);
                        showAddFriendResult(data);
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * The start view is hidden in both states. Blank shows only the empty view; non-blank shows
     * the side bar and the list.
     */
    public final void updateBlankState(boolean blank) {
        if (blank) {
            sideBar.setVisibility(View.GONE);
            contactsRv.setVisibility(View.GONE);
            contactsStartView.setVisibility(View.GONE);
            contactsBlankView.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
            contactsRv.setVisibility(View.VISIBLE);
            contactsStartView.setVisibility(View.GONE);
            contactsBlankView.setVisibility(View.GONE);
        }
    }
}
