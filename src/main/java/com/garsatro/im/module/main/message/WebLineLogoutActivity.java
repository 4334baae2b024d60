/*
 * Shows the user's avatar and nickname and lets them log the web client out. initViews binds the
 * views, binds the websocket service and loads the avatar; initData then adds the close and logout
 * handlers. Logout shows the progress dialog and sends message 105, carrying the web-logout
 * request, to serviceMessenger with replyMessenger as the reply target. In onServiceMessage, a
 * what-113 reply with api code c1m41 and a state other than 1 confirms the logout and finishes
 * with RESULT_OK; state 1 shows the server's message instead, and other message codes go to the
 * base class.
 */
package com.garsatro.im.module.main.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import java.io.File;

import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * 网页版客户端离线
 */
public class WebLineLogoutActivity extends AppBaseActivity
{
    public ImageView ivClose;
    public ImageView ivHeadImg;
    public TextView tvName;
    public Button btLogout;
    public LoadingDialog progressDialog;


    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_line_logout;
    }


    @Override
    public void initViews() {
        super.initViews();

        // applyNavigationBarTint sets this back to true. Whichever of the two runs last decides the final
        // value.
        if (this.systemBar != null) {
            systemBar.setFitsSystemWindows(false);
        }

        // Binding must come before loadHeadImage, which returns early while ivHeadImg is still
        // null.
        ButterKnife.bind(this);

        disableSystemWindowFit();
        // Until the service is bound, serviceBound is false and sending a logout request does
        // nothing.
        bindWebSocketService();
        loadHeadImage();//加载头像
        progressDialog = new LoadingDialog(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Close finishes the screen without setting a result.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvName.setText(UserPrefs.getNickName());
        btLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( progressDialog != null ) {
                    // The dialog is shown here already, so sendWebSocketMessage shows it only if
                    // it is not already showing.
                    progressDialog.show();
                }
                sendLogoutRequest();
            }
        });
    }

    @Override
    public void applyNavigationBarTint() {
        if (this.systemBar != null) {
            // Reset first, so that the settings below are applied from a clean state.
            this.systemBar.reset();
            systemBar.setFitsSystemWindows(true);
            systemBar.setBarColor(R.color.color_navigation_bar);//导航栏背景
            systemBar.setDarkFont(false, 0.2f);//沉浸式 主题设置
            systemBar.setFallbackColor(R.color.navigation_bar_color);//设置 错误时的替换背景色
            systemBar.apply();
        }
    }


    /**
     * 发送网页版 下线 请求
     */
    private void sendLogoutRequest() {

        if( !serviceBound ) {
            return;
        }

        // what 105 plus replyTo lets the service send its answer back to this activity's
        // messenger.
        Message msg = Message.obtain();
        msg.what = 105;
        msg.replyTo = replyMessenger;

        // The request text built by WebSocketRequestWrap goes into the bundle under param_data.
        String connectMsg = WebSocketRequestWrap.requestWebLogout();
        Bundle dataBundle = new Bundle();
        dataBundle.putString("param_data", connectMsg);
        msg.setData(dataBundle);
        sendWebSocketMessage(msg);
    }


    /**
     * 发送webSocket
     */
    private void sendWebSocketMessage(Message msg) {

        if (!serviceBound) {
            return;
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        try {
            // A RemoteException is only logged.
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("WebLineLogoutActivity", "sendWebSocketByLogin() Exception : " + e.getMessage());
        }
    }


    /**
     * 网络服务 回调消息
     * @param msg 服务端发送过来的消息
     */
    @Override
    public void onServiceMessage(Message msg) {
        Bundle bundle = msg.getData();
        // The dialog is dismissed for every incoming message, including ones passed on to the base
        // class.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if( bundle == null ) {
            return;
        }

        try {
            switch (msg.what) {
                case 113:
                    String data = bundle.getString("result_data");
                    int state = bundle.getInt("result_state");
                    String apiCode = bundle.getString("result_apicode");
                    // A missing result_data shows the load-failed toast, whatever the state.
                    if (data == null) {
                        ToastUtil.showToastResId(this, R.string.load_failed);
                        return;
                    }
                    // State 1 is treated as a server message to display; any other state is
                    // matched by api code.
                    if (state == 1) {
                        ResponseWebSocket<String> webSocketMessage = JSON.parseObject(data, new TypeReference<ResponseWebSocket<String>>() {}.getType());
                        if (webSocketMessage == null || webSocketMessage.getMsg() == null) {
                            return;
                        }
                        String webSocketData =  (String)webSocketMessage.getMsg();
                        new MessageDialog(this, webSocketData).show();
                    } else {
                        switch (apiCode) {
                            // Only c1m41 confirms the web logout: a toast is shown, RESULT_OK is
                            // set and the screen finishes.
                            case "c1m41":
                                    ToastUtil.showToast(this,getResources().getString(R.string.exit_webpage_successfully));
                                    setResult(RESULT_OK);
                                    finish();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    // Message codes other than 113 are left to the base class handler.
                    super.onServiceMessage(msg);
                    break;
            }

        } catch (Exception e) {
        }

    }


    /**
     * 加载头像图片
     */
    private void loadHeadImage() {
        if (ivHeadImg == null) {
            return;
        }
        // A locally cached avatar file is used first. If it does not exist, the image is loaded
        // through GlideImageUtil, using the value from ImCacheManager.getFriend for the current
        // uid.
        String cachePath = ImageCacheManager.getInstance().getAvatarPath();
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) {
            String member = ImCacheManager.getInstance().getFriend(UserPrefs.getUid());
            GlideImageUtil.displayImage(WebLineLogoutActivity.this, member, ivHeadImg);
        } else {
        // BitmapFactory.decodeFile returns null for a file it cannot decode.
        Bitmap bitmap = BitmapFactory.decodeFile(cachePath);
            ivHeadImg.setImageBitmap(bitmap);
        }
    }
}
