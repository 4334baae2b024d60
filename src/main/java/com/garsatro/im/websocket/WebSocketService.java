/*
 * Relays traffic between bound client screens and a WebSocket connection managed by the
 * superclass. handleServiceMessage takes requests from clients, records who should get the answer
 * in replyMessenger, and writes any "param_data" text to the socket. onDataReceived and
 * onStatusChanged take server responses and fan them out as Android Messages to the messengers
 * stored in clientMessengers under keys such as 1002, 1003, 1004 and 1007, or to replyMessenger.
 * Because responses reuse whatever replyMessenger the latest request left behind, the order of
 * client requests decides which screen receives replies that target it.
 */
package com.garsatro.im.websocket;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import unnamed.CommandType;
import unnamed.LogUtil;
import unnamed.ResponseMethod;

public class WebSocketService extends WebSocketServiceImpl {
    @Override
    public void handleServiceMessage(Message serviceMsg) {
        // With no Bundle the method returns before the fallback and the 1001 update, so the reply
        // target stays exactly as it was.
        Bundle data = serviceMsg.getData();
        if (data == null) {
            LogUtil.warnWithTag("WebSocketService", "参数传递出现异常!");
            return;
        }
        // Codes that read no payload (1001, 118, 119 and any unlisted code) keep this empty
        // string, so nothing is written to the socket for them.
        String strMsg = "";
        // when set, the message is only sent while the socket is connected
        boolean isLogin = true;
        switch (serviceMsg.what) {
            case 105:
                // A request with no replyTo keeps the previously chosen reply target instead of
                // clearing it.
                if (serviceMsg.replyTo != null) {
                    replyMessenger = serviceMsg.replyTo;
                }
                // If the key is absent, getString gives null; TextUtils.isEmpty treats null as
                // empty, so nothing is sent.
                strMsg = data.getString("param_data");
                break;
            case 110:
                // Clearing isLogin lets code 110 send its payload even while isConnected() is
                // false, unlike codes 105, 115 and 120.
                isLogin = false;
                if (serviceMsg.replyTo != null) {
                    replyMessenger = serviceMsg.replyTo;
                }
                strMsg = data.getString("param_data");
                break;
            case 115:
                if (serviceMsg.replyTo != null) {
                    replyMessenger = serviceMsg.replyTo;
                }
                strMsg = data.getString("param_data");
                break;
            case 1001:
                // Unlike the other codes, this assigns replyTo even when it is null, which hands
                // the choice to the fallback chain below.
                replyMessenger = serviceMsg.replyTo;
                break;
            case 118:
                // Once 1003 is removed, the fallback cannot pick it, and later sends addressed to
                // key 1003 receive null.
                clientMessengers.remove(Integer.valueOf(1003));
                break;
            case 119:
                // Only the leaving screen's own messenger is dropped, or this service's own that
                // the call client's requests leave. Nulling it does not leave it empty: the
                // fallback below reassigns it from 1003, then 1004, then 1002.
                if (serviceMsg.replyTo == null || serviceMsg.replyTo.equals(replyMessenger) || messenger.equals(replyMessenger)) {
                    clientMessengers.remove(replyMessenger);
                    replyMessenger = null;
                }
                break;
            case 120:
                strMsg = data.getString("param_data");
                break;
        }
        // Example: replyMessenger is null, 1003 is absent and 1004 is present, so 1004 is chosen;
        // if all three are absent it stays null.
        if (replyMessenger == null) {
            replyMessenger = clientMessengers.get(1003);
        }
        if (replyMessenger == null) {
            replyMessenger = clientMessengers.get(1004);
        }
        if (replyMessenger == null) {
            replyMessenger = clientMessengers.get(1002);
        }
        // Key 1001 is rewritten after every message with a Bundle, so it always mirrors the
        // current reply target, even when that is null.
        clientMessengers.put(1001, replyMessenger);
        // Example: code 105 with text while isConnected() is false leaves isSendMsg false and
        // drops the text; code 110 with the same text sends it.
        boolean isSendMsg = !TextUtils.isEmpty(strMsg);
        if (isSendMsg) {
            if (isLogin) {
                isSendMsg = isConnected();
            }
        }
        if (isSendMsg) {
            sendMessage(strMsg);
        }
    }

    @Override
    public void onDataReceived(int statusCode, String responseMethod, String commandType, String responseMsg, JSONObject response, int reqCode, long requestCode) {
        // At most one responseMethod branch runs, and the status-code switch at the end runs after
        // it in every case.
        Log.w("WebSocketService", " Response method = " + responseMethod + " , state = " + statusCode);
        if (ResponseMethod.Login.getValue().equals(responseMethod)) {
            // Only status 0 counts as a successful login; both 1002 and 1003 get 111 on success or
            // 112 otherwise, and the connected flag follows.
            if (statusCode == 0) {
                connected = true;
                sendResultMessage(clientMessengers.get(1002), 111, responseMsg, statusCode, commandType);
                sendResultMessage(clientMessengers.get(1003), 111, responseMsg, statusCode, commandType);
            } else {
                connected = false;
                sendResultMessage(clientMessengers.get(1002), 112, responseMsg, statusCode, commandType);
                sendResultMessage(clientMessengers.get(1003), 112, responseMsg, statusCode, commandType);
            }
        } else if (ResponseMethod.Logout.getValue().equals(responseMethod)) {
            Log.w("WebSocketService", " Response Logout method ");
            sendResultMessage(clientMessengers.get(1002), 120, responseMsg, statusCode, commandType);
        } else if (ResponseMethod.HeartBeat.getValue().equals(responseMethod)) {
            Log.w("WebSocketService", " Response HeartBeat method ");
        } else if (ResponseMethod.SystemMsg.getValue().equals(responseMethod)) {
            Log.w("WebSocketService", " Response SystemMsg method ");
            dispatchGroupResponse(statusCode, commandType, responseMsg, response);
        } else if (ResponseMethod.MemberMsg.getValue().equals(responseMethod)) {
            Log.w("WebSocketService", " Response MemberMsg method ");
            sendResultMessage(clientMessengers.get(1002), 117, responseMsg, statusCode, commandType);
            sendResultMessage(clientMessengers.get(1003), 117, responseMsg, statusCode, commandType);
        } else if (ResponseMethod.hold.getValue().equals(responseMethod)) {
            // Hold replies go only to the current reply target, with responseMethod passed where
            // the other branches pass commandType.
            sendResultMessage(replyMessenger, 124, responseMsg, statusCode, responseMethod);
        } else if (ResponseMethod.receiveFeedBack.getValue().equals(responseMethod)) {
            // feedback acknowledgements are not forwarded
        } else if (ResponseMethod.remindGetReTry.getValue().equals(responseMethod)) {
            sendResultMessage(clientMessengers.get(1002), 125, responseMsg, statusCode, commandType);
        } else if (ResponseMethod.call.getValue().equals(responseMethod)) {
            if (statusCode == 0) {
                // For status 0 the response must carry a "msg" object; its "action" field chooses
                // the route, and its full JSON text becomes the payload.
                String msgBody = response.getJSONObject("msg").getString("action");
                String errmsgBody = response.getJSONObject("msg").toJSONString();
                // Action "c9m0" with reqCode 0 goes to 1002; any other case goes to 1004 with the
                // extra request fields, or to 1002 when 1004 is not registered.
                if ("c9m0".equals(msgBody) && reqCode == 0) {
                    sendResultMessage(clientMessengers.get(1002), 130, errmsgBody, statusCode, commandType);
                } else {
                    if (clientMessengers.get(1004) != null) {
                        sendDataMessage(clientMessengers.get(1004), 130, statusCode, errmsgBody, reqCode, msgBody, requestCode);
                    } else {
                        sendResultMessage(clientMessengers.get(1002), 130, errmsgBody, statusCode, commandType);
                    }
                }
            } else {
                // A failed call is reported to 1004 as 131, with reqCode 0 and an empty action.
                sendDataMessage(clientMessengers.get(1004), 131, statusCode, responseMsg, 0, "", requestCode);
            }
        }
        else {
            LogUtil.warnWithTag("WebSocketService", " Response Else method ");
            // The current reply target always gets 113 first; statuses 1 and 2 then also go to
            // 1004 and 1002 as 131.
            sendResultMessage(replyMessenger, 113, responseMsg, statusCode, commandType);

            if (statusCode == 1 || statusCode == 2) {
                Messenger msgFileMessenger = clientMessengers.get(1004);
                if (msgFileMessenger != null) {
                    sendResultMessage(msgFileMessenger, 131, responseMsg, statusCode, commandType);
                }
                sendResultMessage(clientMessengers.get(1002), 131, responseMsg, statusCode, commandType);
            } else {
                Messenger msgMessenger = clientMessengers.get(1002);
                // This is a reference check: when the fallback made 1002 the reply target, it
                // already got 113 above and is not sent a second copy.
                if (replyMessenger != msgMessenger) {
                    sendResultMessage(msgMessenger, 113, responseMsg, statusCode, commandType);
                }
            }
        }

        // These statuses are broadcast as 121 to every stored messenger after the method-specific
        // sends, so some clients receive two messages for one response.
        switch (statusCode) {
            case 413:
            case 415:
            case 416:
                broadcastMessage(clientMessengers, 121, responseMsg, statusCode, commandType);
                break;
        }
    }

    /**
     * Routes system messages by the "action" field inside "msg"; a null response sends only 114 to
     * 1002.
     */
    public final void dispatchGroupResponse(int statusCode, String commandType, String responseMsg, JSONObject response) {
        if (response != null) {
            String msgBody = response.getJSONObject("msg").getString("action");
            if ("sendStatus".equals(msgBody)) {
                sendResultMessage(clientMessengers.get(1003), 116, responseMsg, statusCode, commandType);
                sendResultMessage(clientMessengers.get(1002), 116, responseMsg, statusCode, commandType);
                // sendStatus is the only route in this class that reaches key 1007.
                sendResultMessage(clientMessengers.get(1007), 116, responseMsg, statusCode, commandType);
            } else if (CommandType.v0.getValue().equals(msgBody)) {
                sendResultMessage(clientMessengers.get(1003), 114, responseMsg, statusCode, commandType);
                sendResultMessage(clientMessengers.get(1002), 114, responseMsg, statusCode, commandType);
            } else if (CommandType.createGroup.getValue().equals(msgBody)) {
                sendResultMessage(replyMessenger, 114, responseMsg, statusCode, commandType);
                sendResultMessage(clientMessengers.get(1002), 114, responseMsg, statusCode, commandType);
            } else if (CommandType.joinInGroup.getValue().equals(msgBody)) {
                // For joinInGroup, the requester gets 113 while 1002 gets 114.
                sendResultMessage(replyMessenger, 113, responseMsg, statusCode, commandType);
                sendResultMessage(clientMessengers.get(1002), 114, responseMsg, statusCode, commandType);
            } else if ("dissolveGroup".equals(msgBody)) {
                sendResultMessage(replyMessenger, 123, responseMsg, statusCode, commandType);
            } else if (CommandType.deleteGroupMsg.getValue().equals(msgBody) || CommandType.deletePersonMsg.getValue().equals(msgBody)) {
                sendResultMessage(clientMessengers.get(1003), 114, responseMsg, statusCode, commandType);
                sendResultMessage(clientMessengers.get(1002), 114, responseMsg, statusCode, commandType);
            } else {
                // For commandType "c2m15", 1002 receives both 113 and then the 114 that every
                // unmatched action sends.
                if ("c2m15".equals(commandType)) {
                    sendResultMessage(clientMessengers.get(1003), 113, responseMsg, statusCode, commandType);
                    sendResultMessage(clientMessengers.get(1002), 113, responseMsg, statusCode, commandType);
                }
                sendResultMessage(clientMessengers.get(1002), 114, responseMsg, statusCode, commandType);
            }
        } else {
            sendResultMessage(clientMessengers.get(1002), 114, responseMsg, statusCode, commandType);
        }
    }


    /**
     * Forwards status updates with all their fields through sendStatusMessage; methods other than
     * MemberMsg and SystemMsg are dropped when commandType is empty.
     */
    @Override
    public void onStatusChanged(int statusCode, int responseCode, String commandType, String responseMethod, String reqMethod, String responseMsg, String
            responseMode, long requestCode) {
        if (ResponseMethod.MemberMsg.getValue().equals(responseMethod)) {
            Log.w("WebSocketService", " Response MemberMsg method ");
            // The "c13m1" check comes before any reqMethod test, so such updates go only to the
            // reply target.
            if ("c13m1".equals(commandType)) {
                sendStatusMessage(replyMessenger, 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
            } else if ("group_manage_setting".equals(reqMethod)) {
                Messenger chatMsgMessenger = clientMessengers.get(1003);
                if (chatMsgMessenger != null) {
                    sendStatusMessage(chatMsgMessenger, 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                }
                Messenger msgGroupMessenger = clientMessengers.get(1002);
                // replyMessenger is skipped when it is null, or when it is 1003 or 1002, which are
                // notified separately.
                if (replyMessenger != null && !replyMessenger.equals(chatMsgMessenger) && !replyMessenger.equals(msgGroupMessenger)) {
                    sendStatusMessage(replyMessenger, 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                }
                sendStatusMessage(msgGroupMessenger, 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
            } else if ("inviteSomeOneJoinPhoneGroup".equals(reqMethod)) {
                //拉人入群
                sendStatusMessage(clientMessengers.get(1004), 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                // The group list at 1002 is always told, while 1003 is told only when registered.
                sendStatusMessage(clientMessengers.get(1002), 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                Messenger msgMessenger = clientMessengers.get(1003);
                if (msgMessenger != null) {
                    sendStatusMessage(msgMessenger, 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                }
            } else if ("someOneLeavePhoneGroup".equals(reqMethod) || "someOneAgreeToJoinPhoneGroup".equals(reqMethod) || "someOneRefuseToJoinPhoneGroup".equals(reqMethod)
                    || "someOneRefuseToJoinPhoneGroup".equals(reqMethod) || "someOneBeKickedFromPhoneGroup".equals(reqMethod) || "silenceOffPhoneGroup".equals(reqMethod)
                    || "silenceOnPhoneGroup".equals(reqMethod) || "youWereKickedOutFromPhoneGroup".equals(reqMethod)
                    || "silenceOnAllPhoneGroup".equals(reqMethod) || "silenceOffAllPhoneGroup".equals(reqMethod)
                    || "noHandleUids".equals(reqMethod) || "releasePhoneGroup".equals(reqMethod)) {
                // Every listed reqMethod reaches 1004, and only releasePhoneGroup also reaches
                // 1002 and, if registered, 1003.
                sendStatusMessage(clientMessengers.get(1004), 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                if ("releasePhoneGroup".equals(reqMethod)) {
                    sendStatusMessage(clientMessengers.get(1002), 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                    Messenger msgMessenger = clientMessengers.get(1003);
                    if (msgMessenger != null) {
                        sendStatusMessage(msgMessenger, 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                    }
                }
            } else {
                // Any other MemberMsg reqMethod goes to both 1002 and 1003.
                sendStatusMessage(clientMessengers.get(1002), 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                sendStatusMessage(clientMessengers.get(1003), 117, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
            }
        } else if (ResponseMethod.SystemMsg.getValue().equals(responseMethod)) {
            // Of system updates, only changeGroupAdmin is forwarded, as 113 to 1002.
            if ("changeGroupAdmin".equals(reqMethod)) {
                sendStatusMessage(clientMessengers.get(1002), 113, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
            }
        } else {
            if (!TextUtils.isEmpty(commandType)) {
                LogUtil.warnWithTag("WebSocketService", " apiCode = " + commandType + " ; dataContent = " + responseMsg);
                // Code "c17m2" goes to 1004 and, when registered, 1003; other codes go to the
                // current reply target.
                if ("c17m2".equals(commandType)) {
                    sendStatusMessage(clientMessengers.get(1004), 113, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                    Messenger msgMessenger = clientMessengers.get(1003);
                    if (msgMessenger != null) {
                        sendStatusMessage(msgMessenger, 113, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                    }
                } else {
                    sendStatusMessage(replyMessenger, 113, statusCode, responseCode, commandType, responseMethod, reqMethod, responseMsg, responseMode, requestCode);
                }
            }
        }
    }

}
