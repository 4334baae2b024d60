/*
 * Shows a QR code either for the current user (type 17) or for a group (type 18), along with an
 * avatar and a display name. It also lets the user reset the code or save the rendered card to the
 * gallery. initData reads the intent extras, fills the views and binds the WebSocket service.
 * onServiceBound then picks the source: a personal code cached in UserPrefs, a WebSocket request
 * answered in onServiceMessage, or an HTTP group task. The server paths end in handleQRCodeResult,
 * which builds an addfriend or addGroup link and passes it to loadQRCode, whose task produces the
 * avatar and QR bitmaps.
 */
package com.garsatro.im.module.main.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.GetQRCodeBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseState;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.CircleImageView;
import com.garsatro.im.widget.TitleBarOperatePopWindow;

import unnamed.ApiCall;
import unnamed.CreateGroupQrCodeTask;
import unnamed.CreateQRCodeTask;
import unnamed.HttpTask;
import unnamed.ImageUtil;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.QRCodeType;
import unnamed.ResultCallback;
import unnamed.SetGroupQrCodeTask;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * 二维码
 */
public class QRCodeActivity extends AppBaseActivity {

    private TextView nicknameTv;
    private TextView addFriendTv;
    private CircleImageView avatarView;
    private ImageView qrCodeView;
    private RelativeLayout backgroundLayout;
    private Context mContext;
    private LoadingDialog loadingDialog;
    /**
     * Task that renders the avatar and QR bitmaps for a link; kept so onDestroy can cancel it.
     */
    private HttpTask<Bitmap[]> qrCodeTask;
    private String displayName;
    /**
     * Defaults to 17 when the extra is absent; any value other than 17 or 18 skips both branches
     * in initData and onServiceBound, so nothing is loaded.
     */
    private int type;  // 17 : 我的二维码 ，18 ：群聊二维码
    private int gid;   // 群id

    /**
     * Decides whether the title-bar pop-up offers the reset item; initData forces it to true for
     * type 17.
     */
    private boolean isManage; //  需要管理权限
    /**
     * Shared by the create and the reset group requests, so a later request replaces the reference
     * and onDestroy cancels only the latest one.
     */
    private HttpTask createQrCodeTask;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_qrcode;
    }

    @Override
    public void initData() {
        mContext = this;
        loadingDialog = new LoadingDialog(mContext);
        Intent intent = getIntent();

        String tittleName = intent.getStringExtra("extra_title_name");

        // With no "extra_type" extra the screen behaves as the personal QR code.
        type = intent.getIntExtra("extra_type", 17);
        // 是否是管理员
        isManage = intent.getBooleanExtra("extra_is_manage", false);
        // Starts as the add-friend hint and is switched to the add-group hint only for type 18.
        int tip_addfriend = R.string.add_friend;
        if (type == 18) {
            gid = intent.getIntExtra("extra_gid", 0);
            displayName = intent.getStringExtra("extra_group_name");
            // A title passed by the caller wins; a missing or empty one falls back to the group QR
            // code string.
            if (tittleName == null || tittleName.isEmpty()) {
                tittleName = getResources().getString(R.string.group_qr_code_string);
            }
            tip_addfriend = R.string.add_group;
        } else if (type == 17) {
            if (tittleName == null || tittleName.isEmpty()) {
                tittleName = getResources().getString(R.string.my_qr_code_string);
            }

            // For the personal code the name shown comes from the stored nickname, not from the
            // intent.
            displayName = UserPrefs.getNickName();
            // 存在我的二维码 管理员权限
            isManage = true;
        }
        // initViews assigns the view fields, so it must run before the setText calls below.
        initViews();
        nicknameTv.setText(displayName);
        addFriendTv.setText(tip_addfriend);
        setTitleText(tittleName);

        // Loading starts in onServiceBound rather than here, because the personal-code request
        // sends through serviceMessenger.
        bindWebSocketService();
    }

    @Override
    public void onServiceBound() {
        // Type 17 uses the cached code when one exists and otherwise asks the server over the
        // WebSocket; type 18 always asks the server over HTTP.
        if (type == 17) {
            String saveMyQrcode = UserPrefs.getSaveMyQrcode();
            if (saveMyQrcode != null && !saveMyQrcode.isEmpty()) {
                loadQRCode("cby://addfriend?id=" + saveMyQrcode);
            } else {
                sendRequestMyQRCode();
            }
        }else if(type == 18) {
            requestCreateQRCode();
        }
    }

    private void loadQRCode(String qr) {
        // The task receives type and gid along with the link text; its result array is read as
        // avatar at index 0 and QR code at index 1.
        CreateQRCodeTask task = new CreateQRCodeTask(mContext, type, gid, qr);
        qrCodeTask = new HttpTask<>(task, new ResultCallback<Bitmap[]>() {
            @Override
            public void onResult(ApiCall<Bitmap[]> apiCall, Bitmap[] bitmaps) {
                // A null array or one with fewer than two entries leaves both views unchanged;
                // after that, each null bitmap is skipped on its own, so one image can appear
                // without the other.
                if (bitmaps == null || bitmaps.length <= 1) return;
                Bitmap avatarBitmap = bitmaps[0];
                Bitmap qrBitmap = bitmaps[1];

                if (avatarBitmap != null) {
                    avatarView.setImageBitmap(avatarBitmap);
                }
                if (qrBitmap != null) {
                    qrCodeView.setImageBitmap(qrBitmap);
                }
            }
        }, mContext, "QRCodeActivity", true);
        qrCodeTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        TaskCanceller.cancel(qrCodeTask,"QRCodeActivity");
        TaskCanceller.cancel(createQrCodeTask,"QRCodeActivity");
    }

    /*** 请求群二维码  */
    private void requestCreateQRCode() {
        LogUtil.warnWithTag("QRCodeActivity", " execGetCreateQRCode() gid = " + gid);

        // The group request is made with the group id plus the session token and AES key stored in
        // UserPrefs.
        CreateGroupQrCodeTask task = new CreateGroupQrCodeTask(gid,
                UserPrefs.getToken(), UserPrefs.getAesKey());
        createQrCodeTask = new HttpTask<>(task, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object result) {
                // A null result is only logged here; the null check on bean below is what ends the
                // callback.
                if (result == null) {
                    LogUtil.warnWithTag("QRCodeActivity", " execGetCreateQRCode() result is null ! ");
                }

                ResponseDataBean bean = (ResponseDataBean) result;
                if (bean == null) {
                    return;
                }
                // On success the payload is cast to GetQRCodeBean and passed to
                // handleQRCodeResult; on failure the server message is shown in a dialog, but only
                // when it is not empty.
                if (bean.isSuccess()) {
                    GetQRCodeBean data = (GetQRCodeBean) bean.getData();
                    if (data == null) return;
                    handleQRCodeResult(data);
                } else {
                    String msg = bean.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        new MessageDialog(QRCodeActivity.this, msg).show();
                    }
                }
            }
        }, this,"QRCodeActivity");

        createQrCodeTask.execute();
    }

    /*** 重置群二维码  */
    private void requestResetQRCode() {
        LogUtil.warnWithTag("QRCodeActivity", " execReSetCreateQRCode() gid = " + gid);

        SetGroupQrCodeTask task = new SetGroupQrCodeTask(gid, UserPrefs.getToken(), UserPrefs.getAesKey());
        createQrCodeTask = new HttpTask<>(task, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object result) {
                if (result == null) {
                    LogUtil.warnWithTag("QRCodeActivity", " execReSetCreateQRCode() result is null ! ");
                }

                ResponseDataBean bean = (ResponseDataBean) result;
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    GetQRCodeBean data = (GetQRCodeBean) bean.getData();
                    if (data == null) return;
                    handleQRCodeResult(data);
                } else {
                    String msg = bean.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        new MessageDialog(QRCodeActivity.this, msg).show();
                    }
                }
            }
        }, this,"QRCodeActivity");

        createQrCodeTask.execute();
    }

    /**
     * Looks up the views and makes the title bar's right area open the operations pop-up.
     */
    public void initViews() {
        nicknameTv = (TextView) findViewById(R.id.nickname_tv);
        qrCodeView = (ImageView) findViewById(R.id.img_QRCode);
        addFriendTv = (TextView) findViewById(R.id.tv_addFriend);
        avatarView = (CircleImageView) findViewById(R.id.img_userIcon);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rel_background);

        setRightImage(R.mipmap.title_more);
        showRightImage();
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
    }

    /*** 保存二维码到相册 */
    private void saveQRCodeToAlbum() {
        // Snapshots the drawing cache of backgroundLayout and copies it with createBitmap, so the
        // saved image holds everything drawn inside that layout.
        backgroundLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(backgroundLayout.getDrawingCache());
        ImageUtil.saveImageToGallery(bitmap, mContext);
        ToastUtil.showToast(mContext, getResources().getString(R.string.pic_save_success));
    }

    /*** 发送指令 获取我的二维码  */
    private void sendRequestMyQRCode() {
        // Without a bound service serviceMessenger cannot be used, so the request is silently
        // dropped.
        if (!serviceBound) {
            return;
        }
        // The loading dialog shown here is dismissed in onServiceMessage when the service replies.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        try {
            Message message = Message.obtain();
            // 105 : websocket 请求
            message.what = 105;
            Bundle bundle = new Bundle();
            // The serialized request from WebSocketRequestWrap travels in the bundle under
            // "param_data".
            bundle.putString("param_data", WebSocketRequestWrap.requestMyQRCode());
            message.setData(bundle);
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("QRCodeActivity", "sendMessage() Exception : " + e.getMessage());
        }
    }

    /**
     * Builds the pop-up each time it is opened: item 0 is labelled reset only when isManage is
     * true, and item 1 always saves.
     */
    private void showPopWindow() {
        TitleBarOperatePopWindow window = new TitleBarOperatePopWindow(this);
        if (isManage) {
            window.setOneItemText(getResources().getString(R.string.reset_qrcode));
        }
        window.setTwoItemText(getResources().getString(R.string.save_pic_to_driver));
        // The offsets are passed to showAsDropDown as x and y shifts relative to the title bar's
        // right area.
        window.showAsDropDown(titleBar.rightViewGroup, -220, -60);

        window.setOnTitleItemClickListener(new TitleBarOperatePopWindow.OnTitleItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Without manage rights position 0 also saves, so for a non-manager both items
                // save the picture. For a manager, position 0 resets through the WebSocket for
                // type 17 and over HTTP for type 18.
                switch (position) {
                    case 0:
                        if (isManage) {
                            // 重置二维码  调用接口
                            if (type == 17) {
                                sendRequestMyQRCode();
                            } else if(type == 18) {
                                requestResetQRCode();
                            }
                        } else {
                            saveQRCodeToAlbum();
                        }
                        break;
                    case 1:
                        saveQRCodeToAlbum();
                        break;
                }
            }
        });
    }

    @Override
    public void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        try {

            // 113 : 我的二维码 返回
            if (msg.what == 113) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String result = bundle.getString("result_data");
                    // 获取二维码 返回值
                    ResponseState responseState = JSON.parseObject(result, ResponseState.class);
                    // State 0 means msg holds a GetQRCodeBean; any other state means msg is a text
                    // that is shown in a dialog.
                    if (responseState.getState() == 0) {
                        ResponseWebSocket<GetQRCodeBean> resultResponseWebSocket = JSON.parseObject(result,
                                new TypeReference<ResponseWebSocket<GetQRCodeBean>>() {
                                }.getType());
                        if (resultResponseWebSocket != null && resultResponseWebSocket.isSuccess()) {

                            handleQRCodeResult(resultResponseWebSocket.getMsg());
                        } else {
                            LogUtil.warnWithTag("QRCodeActivity", " load  failed !!! ");
                            ToastUtil.showToastResId(mContext, R.string.load_failed);
                        }
                    } else {
                        ResponseWebSocket resultResponseWebSocket = JSON.parseObject(result,
                                new TypeReference<ResponseWebSocket<String>>() {
                                }.getType());
                        if (resultResponseWebSocket != null) {
                            new MessageDialog(mContext, (String) resultResponseWebSocket.getMsg()).show();
                        }
                    }
                }
            }
            // Runs after every service message, not only after what 113.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The method field picks the link. A personal code is also stored in UserPrefs, so the next
     * visit skips the request; group codes are not stored, and any other method value is ignored.
     */
    private void handleQRCodeResult(GetQRCodeBean bean) {
        if (bean != null) {
            String method = bean.getMethod();
            if (QRCodeType.setMyQRCode.getValue().equals(method)) {
                String code = bean.getCode();
                UserPrefs.setSaveMyQrcode(code);
                loadQRCode("cby://addfriend?id=" + code);
            } else if (QRCodeType.groupQRCode.getValue().equals(method) ||
                    QRCodeType.setGroupQRCode.getValue().equals(method)) {
                    loadQRCode("cby://addGroup?id=" + bean.getCode());
            }
        } else {
            LogUtil.warnWithTag("QRCodeActivity", " load  failed !!! ");
        }
    }
}
