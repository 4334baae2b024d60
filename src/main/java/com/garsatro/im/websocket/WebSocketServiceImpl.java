/*
 * Runs one WebSocket connection inside an abstract Android Service and relays its events to
 * clients that bind to it through a Messenger. Clients send Messages to MessageHandler: code 106
 * stores the sender's replyTo and starts connectWebSocket, code 107 closes the socket, and
 * registration codes store the sender in clientMessengers. SocketListener callbacks update the
 * shared flags socketOpen and connecting, and post codes 3, 1, 2 back to the same handler, which
 * tells the registered messengers. Incoming text is decrypted when it is not JSON, parsed,
 * acknowledged with a receipt, and handed to the subclass through onStatusChanged or
 * onDataReceived. A failure whose message lacks "closed" cancels the socket and posts
 * reconnectTask after 500 or 8000 ms.
 */
package com.garsatro.im.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AESUtil;
import unnamed.BinaryMessage;
import unnamed.HttpClient;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.LogUtil;
import unnamed.NetworkClient;
import unnamed.NetworkStateMonitor;
import unnamed.ServerConfig;
import unnamed.StringUtils;
import unnamed.UserPrefs;
import unnamed.WebSocket;
import unnamed.WebSocketListener;

/**
 * IM长连接实现类
 **/

public abstract class WebSocketServiceImpl extends Service {

    /**
     * The socket returned by newWebSocket for the latest attempt; closeWebSocket sets it to null,
     * after which sendMessage drops every outgoing text.
     */
    public WebSocket webSocket;
    /**
     * Set true in onOpen and false only when a failure message contains "closed"; onFailure uses
     * it to pick the reconnect delay, 500 ms while false (for example before any open) and 8000 ms
     * once a connection has opened.
     */
    public boolean webSocketAlive;
    /**
     * Set in onDestroy so that a later onFailure schedules no reconnect for a service that is
     * gone.
     */
    public boolean destroyed;
    /**
     * connecting blocks overlapping attempts in connectWebSocket and is cleared by onOpen,
     * onClosing, onClosed, onFailure or an early return; connected is only set false here, in
     * closeWebSocket, and read by isConnected.
     */
    public boolean connecting, connected;

    /**
     * Counts attempts: incremented per connectWebSocket call that passes its guard, decremented
     * but never below zero in closeWebSocket, and otherwise only logged.
     */
    public int connectionCount;

    /**
     * One handler serves client Messages, the listener's event codes 1, 2, 3, codes 4 from
     * connectWebSocket, and the delayed reconnectTask.
     */
    public final Handler handler = new MessageHandler();
    /**
     * Wraps handler; its binder is what onBind returns, so every Message a bound client sends
     * lands in MessageHandler.handleMessage.
     */
    public Messenger messenger = new Messenger(handler);
    /**
     * The latest replyTo taken from a 106 or registration message; only the offline notice 132 is
     * sent to it directly.
     */
    public Messenger replyMessenger;
    /**
     * Keyed by the what code a client registered with (106 stores under 1002); a second
     * registration under the same code replaces the first.
     */
    public Map<Integer, Messenger> clientMessengers = new HashMap<>();

    public SocketListener listener = null;

    /**
     * True from onOpen until onClosing, onClosed or onFailure; it gates both sendMessage and
     * connectWebSocket.
     */
    public AtomicBoolean socketOpen = new AtomicBoolean(false);


    /**
     * Clients talk to the service only through the Messenger binder, so binding is the way to
     * reach MessageHandler.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.warnWithTag("WebSocketServiceImpl", "onBind()");
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        LogUtil.warnWithTag("WebSocketServiceImpl", "onCreate()");
        super.onCreate();
    }

    /**
     * destroyed is set before closeWebSocket so any failure callback that follows sees it and does
     * not post reconnectTask.
     */
    @Override
    public void onDestroy() {
        LogUtil.warnWithTag("WebSocketServiceImpl", "onDestroy()");
        super.onDestroy();
        destroyed = true;
        closeWebSocket();
    }

    /**
     * With START_REDELIVER_INTENT Android restarts the service after a kill and delivers the last
     * start intent again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.warnWithTag("WebSocketServiceImpl", "onStartCommand()");
        return START_REDELIVER_INTENT;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.warnWithTag("WebSocketServiceImpl", "onUnbind()");
        return super.onUnbind(intent);
    }


    /**
     * Text is dropped, not queued, when there is no socket or socketOpen is false, so anything
     * sent before onOpen is lost.
     */
    public void sendMessage(String message) {
        if (webSocket == null || !isSocketOpen()){
            return ;
        }
        webSocket.send(message);
    }

    /**
     * WebSocket 状态变化
     *
     * @param status
     * @param code
     * @param apicode
     * @param method
     * @param action
     * @param data
     * @param msg
     * @param time
     */
    public abstract void onStatusChanged(int status, int code, @Nullable String apicode, String method, String action, String data, String msg, long time);


    /**
     * WebSocket 数据接收
     *
     * @param state
     * @param method
     * @param apicode
     * @param msg
     * @param jsonObject
     * @param response
     */
    public abstract void onDataReceived(int state, String method, String apicode, String msg, JSONObject jsonObject, int response, long time);

    /**
     * 处理service消息
     *
     * @param msg
     */
    public abstract void handleServiceMessage(Message msg);

    /**
     * WebSocket 是否连接
     *
     * @return
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * 重连任务
     */
    public Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.warnWithTag("WebSocketServiceImpl", " ~~~ 重连 ~~ " + NetworkStateMonitor.getInstance().isOnline());
            if (!NetworkStateMonitor.getInstance().isOnline()) {
                return;
            }
            LogUtil.warnWithTag("WebSocketServiceImpl", " connectionCycle  连接 WebSocket 中 。。。。");
            connectWebSocket();
        }
    };

    /**
     * Each field falls back to a default when its key is absent, so {"new_status":2,"time":5}
     * gives onStatusChanged(2, 0, null, null, null, null, null, 5); content is not read here, and
     * an exception from a getter ends the method without calling onStatusChanged.
     */
    public void handleStatusMessage(String content, JSONObject obj) {
        try {
            int state = 0;
            if (obj.containsKey("new_status")) {
                state = obj.getIntValue("new_status");
            }

            int code = 0;
            if (obj.containsKey("new_code")) {
                code = obj.getIntValue("new_code");
            }
            String apicode = null;
            if (obj.containsKey("apicode")) {
                apicode = obj.getString("apicode");
            }

            String method = null;
            if (obj.containsKey("method")) {
                method = obj.getString("method");
            }

            String action = null;
            if (obj.containsKey("action")) {
                action = obj.getString("action");
            }

            String data = null;
            if (obj.containsKey("new_data")) {
                data = obj.getString("new_data");
            }

            String msg = null;
            if (obj.containsKey("new_msg")) {
                msg = obj.getString("new_msg");
            }

            long time = 0L;
            if (obj.containsKey("time")) {
                time = obj.getLong("time");
            }

            onStatusChanged(state, code, apicode, method, action, data, msg, time);
        } catch (Exception e) {
        }
    }

    /**
     * 连接WebSocket
     */
    public void connectWebSocket() {

        LogUtil.warnWithTag("WebSocketServiceImpl", " connectionWebSocket() isWebSocketConnectioning = " + connecting);

        // This guard stops a second concurrent connect. The connecting flag is cleared in the
        // listener callbacks, or below when an attempt returns early.
        if (connecting || isSocketOpen()) {
            return;
        }

        LogUtil.warnWithTag("WebSocketServiceImpl", "BaseURLData.getSocket() = " + ServerConfig.getSocketUrl());

        // 更新websocket连接标识
        connecting = true;
        // Only attempts that pass the guard above are counted.
        connectionCount++;

        // 构建websocket连接请求
        HttpRequest request = null;
        // If the URL or header is rejected, request stays null and connecting is reset below so a
        // later call can try again.
        try {
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(ServerConfig.getSocketUrl());
            builder.header("Content-type", "application/json; charset=UTF-8");
            request = builder.build();
        } catch (Exception e) {
        }
        if (request == null) {
            connecting = false;
            return;
        }

        // Code 4 is posted before the client is fetched, so clients receive 127 and the subclass
        // gets handleServiceMessage even when this attempt then stops on a null client.
        handler.sendEmptyMessage(4);
        // A fresh listener per attempt; closeWebSocket drops the reference along with the socket.
        listener = new SocketListener();
        HttpClient httpClient = NetworkClient.getInstance().getClient();
        if (httpClient == null) {
            connecting = false;
            return;
        }

        HttpClient.ClientBuilder clientBuilder = httpClient.newBuilder();
        // The rebuilt client sets 5 second connect, read and write timeouts for this socket.
        clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(5L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(5L, TimeUnit.SECONDS);

        httpClient = clientBuilder.build();
        // Whether the connection opened is reported by the listener callbacks, which clear
        // connecting; this method does not wait for it.
        webSocket = httpClient.newWebSocket(request, listener);
    }

    /**
     * WebSocket 是否已经连接
     *
     * @return
     */
    public boolean isSocketOpen() {
        return socketOpen.get();
    }

    /**
     * 使用第三方库检测是否是json格式字符串
     * @param text
     * @return
     */
    public final boolean isValidJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            JSON.parseObject(text);
        } catch (Exception e) {
            try {
                JSON.parseArray(text);
            } catch (Exception e2) {
                return false;
            }
        }
        return true;
    }

    /**
     * 处理IM消息
     *
     * @param text
     */

    public void handleIncomingMessage(String text) {


        if (text == null) {
            return ;
        }

        String content = "";
        try {
            if (!isValidJson(text)) {
                content = AESUtil.decrypt(text, UserPrefs.getAesKey());
            } else {
                content = text;
            }
            LogUtil.warnWithTag("WebSocketServiceImpl", " response = " + content);
        } catch (Exception e) {
            LogUtil.warnWithTag("WebSocketServiceImpl", " decrypt error ");
        }

        try {
            if (content == null) {
                content = "";
            }

            JSONObject obj = JSON.parseObject(content);

            // A message carrying new_status takes the status path only: the subclass callback,
            // then a receipt, then return, so onDataReceived is never called for it.
            if (obj.containsKey("new_status")) {
                handleStatusMessage(content, obj);
                String uniqueId = obj.containsKey("uniqueId") ? obj.getString("uniqueId") : null;
                int channel = obj.containsKey("channel") ? obj.getIntValue("channel") : 0;
                sendReceipt(uniqueId, channel);
                return;
            }


            String baseObjMessage;

            if (!obj.containsKey("msg")) {
                baseObjMessage = null;
            } else {
                baseObjMessage = obj.getString("msg");
            }
            int code;

            // Defaults when keys are absent: state -1, uniqueId null (which suppresses the
            // receipt), channel 0, time 0.
            int state = -1;
            if (obj.containsKey("state")) {
                state = obj.getIntValue("state");
            }

            String uniqueId = null;
            if (obj.containsKey("uniqueId")) {
                uniqueId = obj.getString("uniqueId");
            }

            int channel = 0;
            if (obj.containsKey("channel")) {
                channel = obj.getIntValue("channel");
            }

            long time = 0L;
            if (obj.containsKey("time")) {
                time = obj.getLong("time");
            }



            // The receipt is sent before the payload is interpreted, so it goes out even when the
            // inner msg fails to parse later.
            sendReceipt(uniqueId, channel);

            JSONObject jsonObject = null;
            // When msg is itself JSON, its "method" replaces the method name and "ret" gives the
            // code: msg {"method":"chat","ret":0} yields method "chat" and code 0; without "ret"
            // the code is -1.
            if (isValidJson(baseObjMessage)) {
                jsonObject = JSON.parseObject(baseObjMessage);
                baseObjMessage = jsonObject.getString("method"); // 从jsonObject 中取method
                code = jsonObject.containsKey("ret") ? jsonObject.getInteger("ret") : -1;
            } else {
                // A plain-text msg keeps its raw string as the method name, with jsonObject null
                // and code -1.
                code = -1;
            }

            // Read without a containsKey check; getString gives null when the key is absent.
            String apicode = obj.getString("apicode");
            String opcode = null;

            if (obj.containsKey("opcode")) {
                opcode = obj.getString("opcode");
            }

            // 有 opcode 时优先用 opcode 做为事件分发标准
            if (opcode != null && !opcode.isEmpty()) {
                // A non-empty opcode overrides the method, so
                // {"opcode":"x","msg":"{\"method\":\"chat\"}"} is dispatched as "x" while
                // jsonObject still holds the parsed msg.
                baseObjMessage = opcode;
            }

            // msg receives the whole decrypted content, not the inner msg field.
            onDataReceived(state, baseObjMessage, apicode, content, jsonObject, code, time);
        } catch (Exception ignored) {

        }

    }



    /**
     * 发送回执状态
     *
     * @param uniqueId
     * @param channel
     */
    public final void sendReceipt(String uniqueId, int channel) {
        // No uniqueId means no receipt; otherwise the receipt is sent through sendMessage and is
        // dropped if the socket is not open.
        if (uniqueId == null || uniqueId.isEmpty()) {
            return;
        }
        sendMessage(WebSocketRequestWrap.requestMessageReceipt(uniqueId, channel));
    }

    /**
     * 发送服务器数据给客户端
     *
     * @param messenger
     * @param what
     * @param data
     * @param code
     * @param apicode
     */
    public void sendResultMessage(Messenger messenger, int what, String data, int code, String apicode) {
        // Clients read the reply from the Bundle keys result_state, result_apicode and
        // result_data; a null messenger is skipped and a RemoteException is only logged.
        if (messenger == null) {
            return;
        }
        Message msg = new Message();
        msg.what = what;

        Bundle bundle = new Bundle();
        bundle.putInt("result_state", code);
        bundle.putString("result_apicode", apicode);
        bundle.putString("result_data", data);
        msg.setData(bundle);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("WebSocketServiceImpl", "sendDataResultMessenger() 发送信息给客户端失败 Exception : " + e.getMessage());
        }
    }

    /**
     * WebSocket 状态改变 发送信息给客户端
     *
     * @param messenger
     * @param what
     * @param status
     * @param code
     * @param apicode
     * @param method
     * @param action
     * @param data
     * @param msg
     * @param time
     */
    public void sendStatusMessage(Messenger messenger, int what, int status, int code, String apicode, String method, String action, String data, String msg, long time) {
        // Status replies use the separate keys result_status and result_code plus method, action,
        // data, msg and time fields.
        if (messenger == null) {
            return;
        }
        Message messageObject = new Message();
        messageObject.what = what;

        Bundle bundle = new Bundle();
        bundle.putInt("result_status", status);
        bundle.putInt("result_code", code);
        bundle.putString("result_apicode", apicode);
        bundle.putString("result_method", method);
        bundle.putString("result_action", action);
        bundle.putString("result_data", data);
        bundle.putString("result_msg", msg);
        bundle.putLong("result_time", time);
        messageObject.setData(bundle);
        try {
            messenger.send(messageObject);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("WebSocketServiceImpl", "sendDataResultMessenger() 发送信息给客户端失败 Exception : " + e.getMessage());
        }
    }

    /**
     * WebSocket 数据回调
     *
     * @param messenger
     * @param what
     * @param state
     * @param data
     * @param rel
     * @param action
     * @param time
     */
    public void sendDataMessage(Messenger messenger, int what, int state, String data, int rel, String action, long time) {
        // Data replies carry result_rel and result_action in place of an apicode.
        if (messenger == null) {
            return;
        }
        Message msg = new Message();
        msg.what = what;

        Bundle bundle = new Bundle();
        bundle.putInt("result_state", state);
        bundle.putString("result_data", data);
        bundle.putString("result_action", action);
        bundle.putInt("result_rel", rel);
        bundle.putLong("result_time", time);
        msg.setData(bundle);

        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag("WebSocketServiceImpl", "sendDataResultMessenger() 发送信息给客户端失败 Exception : " + e.getMessage());
        }
    }

    /**
     * WebSocket 广播用户操作并返回给客户端
     *
     * @param holder
     * @param what
     * @param data
     * @param code
     * @param apicode
     */
    public void broadcastMessage(Map<Integer, Messenger> holder, int what, String data, int code, String apicode) {
        // Sends to every non-null messenger except the one stored under 1001, which gets the
        // message last and only once even if it is also stored under other keys; with no 1001
        // entry every messenger gets it in the loop and the final call does nothing.
        if (holder == null || holder.isEmpty()) {
            return;
        }

        Messenger sendMessenger = holder.get(1001);

        for (Map.Entry<Integer, Messenger> item : holder.entrySet()) {
            Messenger messengerItem = item.getValue();
            if (messengerItem == null) {
                continue;
            }
            if (messengerItem.equals(sendMessenger)) {
                continue;
            }
            sendResultMessage(messengerItem, what, data, code, apicode);
        }

        sendResultMessage(sendMessenger, what, data, code, apicode);

    }

    /**
     * WebSocket 关闭连接
     */
    public void closeWebSocket() {
        // Removes any pending reconnect, cancels and forgets the socket and listener; socketOpen
        // and connecting are left for the listener callbacks to clear.
        try {
            LogUtil.warnWithTag("WebSocketServiceImpl", " close() ");

            handler.removeCallbacks(reconnectTask);

            if (connectionCount > 0) {
                connectionCount--;
            }

            connected = false;

            if (webSocket != null) {
                LogUtil.warnWithTag("WebSocketServiceImpl", " mWebSocket.cancel() ");
                webSocket.cancel();
                webSocket = null;
                listener = null;
            }
        } catch (Exception ignored){

        }

    }


    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // The offline notice 132 goes to replyMessenger first, and the message is still
            // handled below.
            if (!NetworkStateMonitor.getInstance().isOnline()){
                sendResultMessage(replyMessenger, 132,null,1,"");
            }
            switch (msg.what) {
                case 106: {
                    LogUtil.warnWithTag("WebSocketServiceImpl", " WebSocketConstant.WHAT_WEBSOCKET_CONNECTION ");
                    Messenger messenger = msg.replyTo;
                    if (messenger != null) {
                        // The replyTo is stored before connecting so the status replies of this
                        // attempt reach the caller.
                        replyMessenger = messenger;
                        clientMessengers.put(1002, messenger);
                    }
                    connectWebSocket();
                }
                break;
                case 107: {
                    closeWebSocket();
                }
                break;
                case 1002:
                case 1003:
                case 1004:
                case 1005:
                case 1007: { // 登记客户端 Messenger
                    // The replyTo is stored as given, null included, replacing any messenger
                    // already under that code.
                    Messenger messenger = msg.replyTo;
                    replyMessenger = messenger;
                    clientMessengers.put(msg.what, messenger);
                }
                break;
                // Posted by onOpen; clients under 1002, 1003 and 1005 get 108 with code 0, and
                // absent keys give null messengers that are skipped.
                case 3: { // 连接成功
                    LogUtil.warnWithTag("WebSocketServiceImpl", " WebSocket 连接成功! mConnectionCount = " + connectionCount);
                    sendResultMessage(clientMessengers.get(1002), 108, null, 0, "");
                    sendResultMessage(clientMessengers.get(1003), 108, null, 0, "");
                    sendResultMessage(clientMessengers.get(1005), 108, null, 0, "");
                }
                break;
                // Posted by every onFailure; the same three clients get 109 with code 1.
                case 1: { // 连接失败
                    LogUtil.warnWithTag("WebSocketServiceImpl", " WebSocket 连接失败! mConnectionCount = " + connectionCount);

                    sendResultMessage(clientMessengers.get(1002), 109, null, 1, "");
                    sendResultMessage(clientMessengers.get(1003), 109, null, 1, "");
                    sendResultMessage(clientMessengers.get(1005), 109, null, 1, "");
                }
                break;
                // Posted only for failures whose message lacks "closed", and only the 1002 client
                // gets 126.
                case 2: { // 连接错误
                    LogUtil.warnWithTag("WebSocketServiceImpl", " ERROR WebSocket 连接错误! mConnectionCount = " + connectionCount);

                    sendResultMessage(clientMessengers.get(1002), 126, "", 1, "");

                }
                break;
                // Posted by connectWebSocket for each attempt; the 1002 client gets 127 and the
                // subclass also sees the message.
                case 4: { // 连接中
                    LogUtil.warnWithTag("WebSocketServiceImpl", " WebSocket 连接中。。。 mConnectionCount = " + connectionCount);
                    sendResultMessage(clientMessengers.get(1002), 127, null, 1, "");
                    handleServiceMessage(msg);
                }
                break;
                default: {
                    // Every code not handled above, client requests included, goes to the
                    // subclass.
                    handleServiceMessage(msg);
                }
                break;
            }
        }
    }

    public class SocketListener extends WebSocketListener {

        @Override
        public void onOpen(final WebSocket webSocket, HttpResponse response) {
            LogUtil.warnWithTag("WebSocketServiceImpl", "onOpen() ");
            webSocketAlive = true;
            socketOpen.set(true);
            connecting = false;
            handler.removeCallbacks(reconnectTask);
            handler.sendEmptyMessage(3);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {

            // Text that StringUtils.setNumericValue accepts and that parses to 1 is answered with
            // "2" and not passed on; all other text goes to handleIncomingMessage.
            if (StringUtils.setNumericValue(text) && Integer.parseInt(text) == 1) {
                sendMessage(String.valueOf(2));
            } else {
                handleIncomingMessage(text);
            }
        }

        @Override
        public void onMessage(final WebSocket webSocket, BinaryMessage bytes) {
            // Binary frames are only logged and never reach the subclass.
            LogUtil.warnWithTag("WebSocketServiceImpl", "onMessage() ByteString : " + bytes.toString());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Closing only clears the flags; no client notice is posted and no reconnect is
            // scheduled.
            LogUtil.warnWithTag("WebSocketServiceImpl", "onClosing() ");
            socketOpen.set(false);
            connecting = false;
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            LogUtil.warnWithTag("WebSocketServiceImpl", "onClosed() ");
            socketOpen.set(false);
            connecting = false;
        }

        @Override
        public void onFailure(final WebSocket webSocket, Throwable t, @Nullable HttpResponse response) {

            if (t != null) {
                LogUtil.warnWithTag("WebSocketServiceImpl", "onFailure() Throwable : " + t.getMessage());
            }

            LogUtil.warnWithTag("WebSocketServiceImpl", " onFailure() ");

            // Flags are cleared first so the checks below and any later connectWebSocket see the
            // socket as closed.
            socketOpen.set(false);
            connecting = false;
            handler.sendEmptyMessage(1);

            // A message containing "closed", such as "Socket closed", marks the link not alive and
            // schedules nothing; any other failure closes the socket and posts a retry unless the
            // service is destroyed.
            if (t != null && t.getMessage() != null && t.getMessage().contains("closed")) {
                LogUtil.warnWithTag("WebSocketServiceImpl", " onFailure() WebSocket is close ");
                webSocketAlive = false;
            } else {
                handler.sendEmptyMessage(2);
                WebSocketServiceImpl.this.closeWebSocket();
                // Removing before posting keeps at most one reconnectTask pending, so repeated
                // failures do not stack retries.
                handler.removeCallbacks(reconnectTask);
                if (!destroyed && !isSocketOpen()) {
                    long reconnect = (!webSocketAlive) ? 500L : 8000L;
                    handler.postDelayed(reconnectTask, reconnect);
                }
            }
        }

    }

}
