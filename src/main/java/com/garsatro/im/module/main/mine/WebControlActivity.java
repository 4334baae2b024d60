/*
 * Drives the web session screen and its QR scanner. Binding the socket service leads to
 * onServiceBound, which asks whether a web session is online; replies reach onServiceMessage,
 * which shows or hides the logout item, confirms logout, or handles QR check replies. A scan
 * returns through onActivityResult to handleQrCodeResult. That method routes friend codes over the
 * socket, group codes through an HTTP task, web login codes to WebLoginActivity, and links to a
 * web view. Friend and group answers end in handleAddFriendInfo, which opens a detail screen or
 * returns a chat to the caller.
 */
package com.garsatro.im.module.main.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.AddFriendInfoBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.login.WebLoginActivity;
import com.garsatro.im.module.main.contacts.ContactFriendDetailActivity;
import com.garsatro.im.module.main.message.FriendInfoActivity;
import com.garsatro.im.module.x5webview.X5WebViewActivity;
import com.garsatro.im.scan.CaptureActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseState;
import com.garsatro.im.websocket.response.ResponseWebSocket;

import unnamed.CheckGroupQrCodeRequest;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.QrCheckMethod;
import unnamed.QrCodeType;
import unnamed.ResultCallback;
import unnamed.ApiCall;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

public class WebControlActivity extends AppBaseActivity {
   /**
    * Set to this in initData and used for toasts and dialogs.
    */
   public Context context;
   public RelativeLayout logoutItemView;
   public RelativeLayout scanItemView;
   /**
    * Group code from the last scan, written by handleAddGroupScan and read by handleAddFriendInfo
    * for the group join screen.
    */
   public String qrCodeContent;
   /**
    * Shown by sendWebSocketMessage and dismissed by the next service message of any kind.
    */
   public LoadingDialog loadingDialog;
   /**
    * Null until a group code has been scanned, and cancelled in onDestroy.
    */
   public HttpTask addFriendTask;

   @Override
   public void initData() {
      this.context = this;
      this.initViews();
      this.setTitleText(this.getResources().getString(R.string.web_haven_app));
      this.loadingDialog = new LoadingDialog(this);
      // The login check isn't sent here but in onServiceBound, because every socket request
      // returns early while the service is unbound.
      this.bindWebSocketService();
      this.logoutItemView = (RelativeLayout)this.findViewById(R.id.awc_item_web_logout);
      this.logoutItemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            WebControlActivity.this.requestWebLogout();
         }
      });
      this.scanItemView = (RelativeLayout)this.findViewById(R.id.awc_item_scan);
      this.scanItemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(WebControlActivity.this, CaptureActivity.class);
            // Request code 1 is handled by the first case of onActivityResult.
            WebControlActivity.this.startActivityForResult(intent, 1);
         }
      });
   }

   @Override
   public void onServiceMessage(Message msg) {
      Bundle bundle = msg.getData();
      // Dismissed before the bundle is checked, so even an empty or non-113 message ends the
      // loading state.
      if(this.loadingDialog != null) {
         this.loadingDialog.dismiss();
      }

      if(bundle == null) {
         return;
      }

      try {
         switch(msg.what) {
         // Replies of type 113 carry result_data, result_state and result_apicode.
         case 113:
            String resultData = bundle.getString("result_data");
            int resultState = bundle.getInt("result_state");
            String resultApiCode = bundle.getString("result_apicode");
            if(resultData == null) {
               ToastUtil.showToastResId(this.context, R.string.load_failed);
               return;
            }

            // A state of 1 is treated as an error: msg is parsed as a string and shown in a
            // dialog.
            if(resultState == 1) {
               ResponseWebSocket responseWebSocket = (ResponseWebSocket)JSON.parseObject(resultData, new TypeReference<ResponseWebSocket<String>>() {
               }.getType());
               if(responseWebSocket != null && responseWebSocket.getMsg() != null) {
                  String errorMsg = (String)responseWebSocket.getMsg();
                  MessageDialog dialog = new MessageDialog(this, errorMsg);
                  dialog.show();
               }

               return;
            }

            // The api code is mapped to a byte and then switched on. Codes other than the two
            // listed stay at -1 and go to handleWebSocketResponse. A null code makes the string
            // switch throw NullPointerException, which the outer catch absorbs.
            byte apiCodeType = -1;
            switch(resultApiCode) {
            case "c1m40":
               apiCodeType = 0;
               break;
            case "c1m41":
               apiCodeType = 1;
               break;
            default:
               break;
            }

            switch(apiCodeType) {
            case 0:
               boolean webOnline = false;

               try {
                  webOnline = JSON.parseObject(resultData).getJSONObject("msg").getBoolean("web_online");
               } catch (Exception ignored) {
                  // a missing or malformed flag counts as offline
               }

               // The logout item is shown only while a web session is reported online.
               if(webOnline) {
                  this.logoutItemView.setVisibility(View.VISIBLE);
               } else {
                  this.logoutItemView.setVisibility(View.GONE);
               }

               return;
            // This is the reply to requestWebLogout: the logout item is hidden and a confirmation
            // is shown.
            case 1:
               this.logoutItemView.setVisibility(View.GONE);
               MessageDialog logoutDialog = new MessageDialog(this, this.getResources().getString(R.string.web_haven_app_logout));
               logoutDialog.show();
               return;
            default:
               // Any other api code is taken as the reply to a friend QR check sent by
               // handleAddFriendScan.
               this.handleWebSocketResponse(resultData);
               return;
            }
         default:
            // Message types other than 113 are left to the base activity.
            super.onServiceMessage(msg);
         }
      } catch (Exception e) {
         // malformed responses are ignored
      }

   }

   public final void sendWebSocketMessage(Message msg) {
      if(!this.serviceBound) {
         return;
      }

      // The isShowing check stops several requests in a row from showing the dialog again.
      if(this.loadingDialog != null && !this.loadingDialog.isShowing()) {
         this.loadingDialog.show();
      }

      try {
         this.serviceMessenger.send(msg);
      } catch (RemoteException e) {
         LogUtil.warnWithTag("WebControlActivity", "sendWebSocketByLogin() Exception : " + e.getMessage());
      }

   }

   @Override
   public void onServiceBound() {
      super.onServiceBound();
      // Runs once the service is bound, so the check passes the serviceBound guard.
      this.requestWebLoginCheck();
   }

   @Override
   public int getLayoutResId() {
      return R.layout.activity_web_control;
   }

   @Override
   public boolean hasTitleBar() {
      return true;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request codes are 1 scanner, 2 web login, 3 group info and 4 friend detail. Codes 3, 4
      // and 8 pass the returned data up and close this screen, with 8 forwarded as result code 2.
      switch(requestCode) {
      case 1:
         if(resultCode == RESULT_OK && data != null) {
            // A missing extras bundle ends handling without an error dialog.
            Bundle resultType = data.getExtras();
            if(resultType == null) {
               return;
            }

            byte type = 0;
            // Only result_type 1 carries a text result. Any other type leaves resultString null,
            // which handleQrCodeResult reports as a scan error.
            if(resultType.getInt("result_type") == 1) {
               type = 1;
            }

            String resultString = null;
            if(type == 1) {
               resultString = resultType.getString("result_string");
            }

            this.handleQrCodeResult(resultString);
         }
         break;
      case 2:
         // A successful web login means a web session now exists, so logout is offered without
         // asking the server again.
         if(resultCode == RESULT_OK) {
            this.logoutItemView.setVisibility(View.VISIBLE);
         }
         break;
      case 3:
         if(resultCode == RESULT_OK && data != null) {
            this.setResult(3, data);
            this.finish();
            return;
         }
         break;
      case 4:
         if(resultCode == RESULT_OK && data != null) {
            this.setResult(4, data);
            this.finish();
            return;
         }
         break;
      case 8:
         if(resultCode == RESULT_OK && data != null) {
            this.setResult(2, data);
            this.finish();
            return;
         }
         break;
      default:
         super.onActivityResult(requestCode, resultCode, data);
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Cancels the group check under the same tag it was started with, so its callback does not
      // run on a finished screen.
      TaskCanceller.cancel(this.addFriendTask, "WebControlActivity");
   }

   public final void handleQrCodeResult(String qrCodeResult) {
      LogUtil.warnWithTag("WebControlActivity", " QrCode result = " + qrCodeResult);
      // Cleared first, so a group code from an earlier scan can't reach the group join screen.
      this.qrCodeContent = null;
      if(qrCodeResult != null && !qrCodeResult.isEmpty()) {
         // Markers are matched anywhere in the text, in this order: friend, group, web login. Text
         // that holds both the friend and group markers is treated as a friend code.
         if(qrCodeResult.indexOf(QrCodeType.addFriend.getValue()) > -1) {
            this.handleAddFriendScan(qrCodeResult);
         } else if(qrCodeResult.indexOf(QrCodeType.addGroup.getValue()) > -1) {
            this.handleAddGroupScan(qrCodeResult);
         } else if(qrCodeResult.indexOf(QrCodeType.webLogin.getValue()) > -1) {
            this.handleWebLoginScan(qrCodeResult);
         } else if(qrCodeResult.indexOf("http") == 0 || qrCodeResult.indexOf("www.") == 0) {
            String url = qrCodeResult;
            if(qrCodeResult.indexOf("www.") == 0) {
               url = "http://" + qrCodeResult;
            }

            Intent intent = new Intent(this, X5WebViewActivity.class);
            intent.putExtra("url", url);
            this.startActivity(intent);
         } else {
            MessageDialog dialog = new MessageDialog(this.context, qrCodeResult);
            dialog.show();
         }

      } else {
         this.showScanError();
      }
   }

   public final void handleAddFriendScan(String qrCodeResult) {
      if(!this.serviceBound) {
         return;
      }

      // split drops trailing empty strings, so "...id=" yields one part and is rejected. A second
      // "id=" in the text yields three parts and is rejected too.
      String[] separated = qrCodeResult.split("id=");
      if(separated.length != 2) {
         this.showScanError();
         return;
      }

      String friendInfoId = separated[1];
      if(friendInfoId == null || friendInfoId.isEmpty()) {
         this.showScanError();
         return;
      }

      Message message = Message.obtain();
      message.what = 105;
      // replyTo routes the service's answer back to onServiceMessage of this screen.
      message.replyTo = this.replyMessenger;
      String api = WebSocketRequestWrap.requestCheckQRCode(friendInfoId);
      Bundle bundle = new Bundle();
      bundle.putString("param_data", api);
      message.setData(bundle);
      this.sendWebSocketMessage(message);
   }

   /**
    * Opening the web login screen needs no socket call, so there is no serviceBound check here.
    */
   public final void handleWebLoginScan(String qrCodeResult) {
      String[] separated = qrCodeResult.split("sid=");
      if(separated.length != 2) {
         this.showScanError();
         return;
      }

      String webLoginSid = separated[1];
      if(webLoginSid == null || webLoginSid.isEmpty()) {
         this.showScanError();
         return;
      }

      this.openWebLogin(webLoginSid);
   }

   public final void handleAddGroupScan(String qrCodeResult) {
      if(!this.serviceBound) {
         return;
      }

      String[] separated = qrCodeResult.split("id=");
      if(separated.length != 2) {
         this.showScanError();
         return;
      }

      this.qrCodeContent = separated[1];
      if(this.qrCodeContent == null || this.qrCodeContent.isEmpty()) {
         this.showScanError();
         return;
      }

      // Group codes are checked over HTTP with the token and key instead of over the socket;
      // qrCodeContent keeps the code for FriendInfoActivity.
      CheckGroupQrCodeRequest request = new CheckGroupQrCodeRequest(System.currentTimeMillis(), this.qrCodeContent, UserPrefs.getToken(), UserPrefs.getAesKey());
      this.addFriendTask = new HttpTask(request, new ResultCallback() {
         @Override
         public void onResult(ApiCall task, Object response) {
            // A successful reply is tagged with the group method, so handleAddFriendInfo takes its
            // group branch. A failed reply shows its message only when one is given, and otherwise
            // nothing is shown.
            if(response != null) {
               ResponseDataBean responseData = (ResponseDataBean)response;
               if(responseData != null && responseData.getData() != null && responseData.isSuccess()) {
                  AddFriendInfoBean addFriendInfo = (AddFriendInfoBean)responseData.getData();
                  addFriendInfo.setMethod(QrCheckMethod.checkGroupQRCode.getValue());
                  WebControlActivity.this.handleAddFriendInfo(addFriendInfo);
               } else if(responseData != null) {
                  String errorMsg = responseData.getMsg();
                  if(!TextUtils.isEmpty(errorMsg)) {
                     MessageDialog dialog = new MessageDialog(WebControlActivity.this, errorMsg);
                     dialog.show();
                     return;
                  }
               }
            }

         }
      }, this, "WebControlActivity");
      // The task runs asynchronously, and its result arrives in onResult above.
      this.addFriendTask.execute(new Object[0]);
   }

   public final void requestWebLoginCheck() {
      if(!this.serviceBound) {
         return;
      }

      Message message = Message.obtain();
      message.what = 105;
      message.replyTo = this.replyMessenger;
      // Its reply comes back under api code c1m40 and sets whether the logout item is visible.
      String api = WebSocketRequestWrap.requestCheckWebIsLogin();
      Bundle bundle = new Bundle();
      bundle.putString("param_data", api);
      message.setData(bundle);
      this.sendWebSocketMessage(message);
   }

   public final void requestWebLogout() {
      if(!this.serviceBound) {
         return;
      }

      Message message = Message.obtain();
      message.what = 105;
      message.replyTo = this.replyMessenger;
      // Its reply comes back under api code c1m41.
      String api = WebSocketRequestWrap.requestWebLogout();
      Bundle bundle = new Bundle();
      bundle.putString("param_data", api);
      message.setData(bundle);
      this.sendWebSocketMessage(message);
   }

   public final void openWebLogin(String sid) {
      Intent intent = new Intent(this, WebLoginActivity.class);
      intent.putExtra("key_sid", sid);
      // Request code 2 lets onActivityResult show the logout item once login succeeds.
      this.startActivityForResult(intent, 2);
   }

   public final void handleWebSocketResponse(String response) {
      // The reply is parsed twice: first for state alone, then with the type its state implies.
      // State 0 carries friend data, and any other state carries an error text that is shown as a
      // toast.
      if(((ResponseState)JSON.parseObject(response, ResponseState.class)).getState() == 0) {
         ResponseWebSocket responseWebSocket = (ResponseWebSocket)JSON.parseObject(response, new TypeReference<ResponseWebSocket<AddFriendInfoBean>>() {
         }.getType());
         if(responseWebSocket != null && responseWebSocket.isSuccess()) {
            this.handleAddFriendInfo((AddFriendInfoBean)responseWebSocket.getMsg());
         } else {
            ToastUtil.showToastResId(this.context, R.string.load_failed);
         }
      } else {
         ResponseWebSocket errorResponse = (ResponseWebSocket)JSON.parseObject(response, new TypeReference<ResponseWebSocket<String>>() {
         }.getType());
         ToastUtil.showToast(this.context, (String)errorResponse.getMsg());
      }
   }

   public final void handleAddFriendInfo(AddFriendInfoBean addFriendInfo) {
      // The method value picks the branch. Values other than the two checked do nothing.
      String method = addFriendInfo.getMethod();
      Intent intent;
      if(QrCheckMethod.checkQRCode.getValue().equals(method)) {
         int uid = addFriendInfo.getUid();
         String nickname = addFriendInfo.getNickname();
         if(addFriendInfo.isFriend()) {
            intent = new Intent(this, ContactFriendDetailActivity.class);
            intent.putExtra("extra_contacts_data_uid", String.valueOf(uid));
            // A cached remark name is preferred over the nickname. For example, uid 7 with
            // nickname "Ann" and no remark shows "Ann".
            String remarkName = ImCacheManager.getInstance().getFriendRemark(String.valueOf(uid));
            if(remarkName == null) {
               remarkName = nickname;
            }

            intent.putExtra("extra_contacts_data_name", remarkName);
            // Request code 4 lets a result from the detail screen pass up through this screen.
            this.startActivityForResult(intent, 4);
         } else {
            intent = new Intent(this, FriendInfoActivity.class);
            intent.putExtra("friendInfoUid", uid);
            intent.putExtra("friendInfoNickName", nickname);
            this.startActivity(intent);
         }
      } else if(QrCheckMethod.checkGroupQRCode.getValue().equals(method)) {
         // A group missing from the cache opens the join screen with the scanned code and request
         // code 3. A cached group returns its id and name to the caller and closes this screen.
         if(ImCacheManager.getInstance().getGroup(addFriendInfo.getGid()) == null) {
            intent = new Intent(this.context, FriendInfoActivity.class);
            intent.putExtra("friendInfoGid", addFriendInfo.getGid());
            intent.putExtra("friendInfoNickName", addFriendInfo.getGname());
            intent.putExtra("groupCodeContent", this.qrCodeContent);
            this.startActivityForResult(intent, 3);
         } else {
            intent = new Intent();
            intent.putExtra("data_chat_id", addFriendInfo.getGid());
            intent.putExtra("data_chat_name", addFriendInfo.getGname());
            this.setResult(RESULT_OK, intent);
            this.finish();
         }
      }

   }

   /**
    * Shared by empty scans, unreadable result types and payloads without a usable id.
    */
   public void showScanError() {
      MessageDialog dialog = new MessageDialog(this, this.getResources().getString(R.string.string_scanning_dont_sure));
      dialog.show();
   }
}
