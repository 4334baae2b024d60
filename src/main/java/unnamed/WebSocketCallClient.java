/*
 * Carries the signaling for one voice call to a bound service Messenger and records how the call
 * ends. Outgoing requests are Messages of type WHAT_SEND_REQUEST that carry a request string from
 * WebSocketRequestWrap under PARAM_DATA. Some sends are posted to this instance's handler thread
 * and others run on the caller's thread. bind() must come before any send, because an unbound send
 * is dropped without being queued. handleMessage passes successful replies to handleResponse,
 * which moves the state field and hands SDP, ICE candidates and call configs to CallListener and
 * screen events to CallEvents. Each outcome is written by saveCallRecord as a message row plus a
 * single-chat list row, with text from describeCallState.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.brasano.sqlitedatabuffer.bean.SingleChatListDBBean;
import com.garsatro.im.R;
import com.garsatro.im.module.call.bean.CallCandidatePayload;
import com.garsatro.im.module.call.bean.FriendCallResponseBean;
import com.garsatro.im.module.call.bean.SendCallResponseBean;
import com.garsatro.im.module.main.bean.MessageTypeEnum;
import com.garsatro.im.websocket.WebSocketRequestWrap;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * 对 webSocketClient 进行进一步封装，使一个{@link WebSocketCallClient} 对应一通呼叫
 * <p>
 * WebSocket 客户端处理回调的消息
 */
public class WebSocketCallClient implements CallTransport {

    /**
     * Also used as the name of the HandlerThread started in the constructor.
     */
    private static final String TAG = "WebSocketRTCClient";
    /**
     * Bundle key under which every outgoing request carries its request string.
     */
    private static final String PARAM_DATA = "param_data";
    // 发往服务的请求消息类型
    private static final int WHAT_SEND_REQUEST = 105;
    // 服务返回的消息类型
    private static final int WHAT_CALL_NO_RESPONDING = 120;
    /**
     * Reply type for a normal call message; handleMessage reads its action code, status, receive
     * type and time.
     */
    private static final int WHAT_CALL_FRIEND = 130;
    /**
     * Shares one failure branch in handleMessage with WHAT_CALL_NO_RESPONDING.
     */
    private static final int WHAT_REQUEST_FAIL = 131;

    // 呼叫状态
    private static final int STATE_CALLING = 1;
    private static final int STATE_IN_CALL = 2;
    private static final int STATE_CANCELLED = 3;
    private static final int STATE_IDLE = 4;
    private static final int STATE_REFUSED = 5;
    private static final int STATE_RECONNECTING = 6;

    /**
     * Built once in the constructor from turnUrl and passed into every CallConfig this client
     * dispatches.
     */
    public List<PeerConnection.IceServer> iceServers;
    public CallListener listener;
    public CallEvents callEvents;
    /**
     * Each instance owns a HandlerThread, which the call screen quits when the call ends. Work
     * posted here runs one task at a time in posting order. The send methods that are not posted
     * run on the caller's thread instead.
     */
    public final Handler handler;
    /**
     * Checked at the start of every send: bind sets it and unbind clears it.
     */
    public boolean bound;
    public Messenger serviceMessenger;
    public int friendUid;
    public String chatId;
    public String clientId;
    /**
     * Set from the constructor and replaced by the server's unique id when a c9m0 reply with
     * receive type 1 arrives. Cancel, hang-up, agree, answer and candidate requests carry it; the
     * initial call request does not.
     */
    public String callUniqueId;
    /**
     * handleUserAction treats any state other than calling, in call or reconnecting as an incoming
     * call to refuse, and that includes this idle start value.
     */
    public int state = STATE_IDLE;
    public Context context;
    /**
     * Construction time in milliseconds until handleResponse replaces it with the server time. A
     * value of ten digits or fewer is scaled to milliseconds when a record is built.
     */
    public long startTime;
    public boolean friendInitiated; // true：对方呼叫
    public String turnUrl = "turn:203.0.113.10:13320";
    /**
     * Text shown after the call-length label in a connected record; describeCallState stores
     * "00:00" here when it is unset.
     */
    public String duration;

    public WebSocketCallClient(Context context, CallListener listener, int friendUid, String chatId, String clientId,
                               String friendInitiated, String callUniqueId, String turnUrl, CallEvents callEvents) {
        this.context = context;
        this.listener = listener;
        this.callEvents = callEvents;
        this.friendUid = friendUid;
        this.chatId = chatId;
        this.clientId = clientId;
        this.callUniqueId = callUniqueId;
        startTime = System.currentTimeMillis();

        HandlerThread handlerThread = new HandlerThread(TAG);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        if (!TextUtils.isEmpty(turnUrl)) {
            this.turnUrl = turnUrl;
        } else {
            this.turnUrl = "turn:203.0.113.10:13320";
        }
        // Must run after turnUrl is resolved, because it reads this.turnUrl; called earlier it
        // would ignore a URL passed in.
        initIceServers();
        // Any non-null, non-empty string counts as true, so "0" also marks the call as started by
        // the friend.
        this.friendInitiated = (friendInitiated != null && !friendInitiated.isEmpty()) ? true : false;
    }

    /**
     * 【注意】在客户端向好友发送 呼叫请求时调用
     */
    public void startCall() {
        // Posting runs the state change and the request on the handler thread, in order with the
        // other posted sends.
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = STATE_CALLING;
                sendCallRequest();
            }
        });
    }

    /**
     * 以当前呼叫开始时间记录一条通话消息
     *
     * @param code       通话结果
     * @param senderType 消息发送方
     */
    public void recordCallEvent(int code, int senderType) {
        // Uses the current startTime, which handleResponse may already have replaced with the
        // server time.
        saveCallRecord(code, startTime, senderType, null);
    }

    /**
     * 取消呼叫请求
     */
    public void sendCancelCall() {
        // Runs on the caller's thread and does nothing when unbound.
        if (!bound) return;
        try {
            Message msg = Message.obtain();
            msg.what = WHAT_SEND_REQUEST;
            msg.replyTo = serviceMessenger;
            Bundle data = new Bundle();
            data.putString(PARAM_DATA, WebSocketRequestWrap.requestCancelCall(friendUid, callUniqueId));
            msg.setData(data);
            serviceMessenger.send(msg);
        } catch (RemoteException ex) {
            // A RemoteException is only logged, so the request is lost and state stays as it was.
            LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + ex.getMessage());
        }
    }

    /**
     * 通话中点击 挂断
     */
    public void sendHangUp() {
        if (!bound) return;
        try {
            Message msg = Message.obtain();
            msg.what = WHAT_SEND_REQUEST;
            msg.replyTo = serviceMessenger;
            Bundle data = new Bundle();
            data.putString(PARAM_DATA, WebSocketRequestWrap.requestCallHangUp(friendUid, callUniqueId));
            msg.setData(data);
            serviceMessenger.send(msg);
        } catch (RemoteException ex) {
            LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + ex.getMessage());
        }
    }

    /**
     * 拒绝对方的呼叫（应答类型 1，不带 SDP）
     */
    public void sendAgreeCall() {
        if (!bound) return;
        try {
            Message msg = Message.obtain();
            msg.what = WHAT_SEND_REQUEST;
            msg.replyTo = serviceMessenger;
            Bundle data = new Bundle();
            // Answer type 1 with no SDP; sendOfferDescription sends type 0 with our SDP to accept.
            data.putString(PARAM_DATA, WebSocketRequestWrap.requestAgreeCall(friendUid, 1, callUniqueId, null));
            msg.setData(data);
            serviceMessenger.send(msg);
        } catch (RemoteException ex) {
            LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + ex.getMessage());
        }
    }

    /**
     * Handles the user ending the call, choosing by state. While calling it sends a cancel and
     * records cancel_me from me. In call or reconnecting it sends a hang-up and records connected.
     * In any other state it marks the call refused, sends a type-1 answer and records refuse_me
     * from the friend. Every branch then passes the same record code to callEvents.onCallEnd. The
     * method runs on the caller's thread and is not posted.
     */
    public void handleUserAction() {
        if (state == STATE_CALLING) {
            sendCancelCall();
            saveCallRecord(CallRecordType.cancel_me.getValue(), startTime, SenderType.me.getValue(), null);
            if (callEvents != null) {
                callEvents.onCallEnd(CallRecordType.cancel_me.getValue());
            }
        } else if (state == STATE_IN_CALL || state == STATE_RECONNECTING) {
            sendHangUp();
            int from = SenderType.me.getValue();
            // A connected record is shown as sent by whoever started the call, so a call started
            // by the friend is recorded with the friend as sender.
            if (friendInitiated) {
                // 如果是我发起，记录就是我来显示；反之对方显示
                from = SenderType.friend.getValue();
            }
            saveCallRecord(CallRecordType.connected.getValue(), startTime, from, null);
            if (callEvents != null) {
                callEvents.onCallEnd(CallRecordType.connected.getValue());
            }
        } else {
            // Set before sending, so a later c9m1 reply with receive type 1 matches STATE_REFUSED
            // in handleResponse and records the refusal.
            state = STATE_REFUSED;
            sendAgreeCall();
            saveCallRecord(CallRecordType.refuse_me.getValue(), startTime, SenderType.friend.getValue(), null);
            if (callEvents != null) {
                callEvents.onCallEnd(CallRecordType.refuse_me.getValue());
            }
        }
    }

    /**
     * 向对方发送应答 SDP
     *
     * @param factory     未使用
     * @param description 我方 SDP
     */
    public void sendCallAnswer(final int factory, final SessionDescription description) {
        // Posted to the handler thread; the description is read when the task runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!bound) return;
                try {
                    Message msg = Message.obtain();
                    msg.what = WHAT_SEND_REQUEST;
                    msg.replyTo = serviceMessenger;
                    Bundle data = new Bundle();
                    // Sends answer type -1 here, where sendAnswer sends 1 or 2.
                    data.putString(PARAM_DATA, WebSocketRequestWrap.requestCallAnswer(friendUid, callUniqueId, description.description, -1));
                    msg.setData(data);
                    serviceMessenger.send(msg);
                } catch (RemoteException ex) {
                    LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + ex.getMessage());
                }
            }
        });
    }

    /**
     * 应答消息回调
     */
    public void handleMessage(Message message) {
        Bundle data = message.getData();
        if (data == null) {
            return;
        }
        // Any exception thrown while handling, including from handleResponse and the listener
        // callbacks, is caught here and dropped, and the message is ignored.
        try {
            String result = data.getString("result_data");
            switch (message.what) {
                case WebSocketCallClient.WHAT_CALL_FRIEND:
                    String apiCode = data.getString("result_action");
                    // A result_state of 0 sends the reply on to handleResponse; any other value
                    // reports the raw result string to listener.onRemoteError.
                    int status = data.getInt("result_state");
                    // result_rel becomes the receiveType that handleResponse branches on, and
                    // result_time becomes its startTime.
                    int factor = data.getInt("result_rel");
                    long time = data.getLong("result_time");
                    if (status == 0) {
                        handleResponse(result, factor, apiCode, time);
                    } else {
                        if (listener != null) {
                            listener.onRemoteError(friendUid, result);
                        }
                    }
                    break;
                case WebSocketCallClient.WHAT_REQUEST_FAIL:
                case WebSocketCallClient.WHAT_CALL_NO_RESPONDING:
                    // On failure, a reconnecting call records connected; api code c9m0 shows the
                    // server's message through onErrorMessage with no record; anything else
                    // records network_disconnection. listener.onRemoteError follows in all three
                    // cases.
                    String dAcode = data.getString("result_apicode");
                    if (state == STATE_RECONNECTING) {
                        saveCallRecord(CallRecordType.connected.getValue(), startTime, SenderType.me.getValue(), null);
                    } else if ("c9m0".equals(dAcode)) {
                        ResponseDataBean responseDataBean = JSON.parseObject(result, ResponseDataBean.class);
                        if (callEvents != null) {
                            if (responseDataBean != null) {
                                callEvents.onErrorMessage(responseDataBean.getMsg());
                            }
                        }
                    } else {
                        saveCallRecord(CallRecordType.network_disconnection.getValue(), startTime, SenderType.me.getValue(), null);
                    }
                    if (listener != null) {
                        listener.onRemoteError(friendUid, result);
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    public void unbind() {
        // After this every send returns at once until bind is called again.
        serviceMessenger = null;
        bound = false;
    }

    public void bind(Messenger messenger) {
        this.serviceMessenger = messenger;
        bound = true;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void markReconnecting() {
        // Changes how handleUserAction and the failure branch of handleMessage treat the call.
        state = STATE_RECONNECTING;
    }

    /**
     * 【注意】客户端向好友发送呼叫请求
     */
    public void sendCallRequest() {
        // Carries only friendUid; clientId and callUniqueId for later requests come back in the
        // c9m0 reply. startCall calls this on the handler thread.
        if (!bound) return;
        try {
            Message msg = Message.obtain();
            msg.what = WHAT_SEND_REQUEST;
            msg.replyTo = serviceMessenger;
            Bundle data = new Bundle();
            data.putString(PARAM_DATA, WebSocketRequestWrap.requestCallFriend(friendUid));
            msg.setData(data);
            serviceMessenger.send(msg);
        } catch (RemoteException ex) {
            LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + ex.getMessage());
        }
    }

    /**
     * 接受呼叫，并向好友发送我方的 SDP（应答类型 0）
     *
     * @param factory     未使用
     * @param description 我方 SDP
     */
    public void sendOfferDescription(final int factory, final SessionDescription description) {
        // Posted to the handler thread; answer type 0 with our SDP accepts the friend's call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!bound) return;
                try {
                    Message msg = Message.obtain();
                    msg.what = WHAT_SEND_REQUEST;
                    msg.replyTo = serviceMessenger;
                    Bundle data = new Bundle();
                    data.putString(PARAM_DATA, WebSocketRequestWrap.requestAgreeCall(friendUid, 0, callUniqueId, description.description));
                    msg.setData(data);
                    serviceMessenger.send(msg);
                } catch (RemoteException ex) {
                    LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + ex.getMessage());
                }
            }
        });
    }

    /**
     * 发送应答 SDP，类型按呼叫发起方区分：我方发起 1，对方发起 2
     *
     * @param description 我方发送
     */
    public void sendAnswer(SessionDescription description) {
        // Runs on the caller's thread, unlike sendCallAnswer. Example: when friendInitiated is
        // true, callType becomes 2.
        if (!bound) return;
        int callType = 1;
        if (friendInitiated) {
            callType = 2;
        }
        try {
            Message msg = Message.obtain();
            msg.what = WHAT_SEND_REQUEST;
            msg.replyTo = serviceMessenger;
            Bundle data = new Bundle();
            data.putString(PARAM_DATA, WebSocketRequestWrap.requestCallAnswer(friendUid, callUniqueId, description.description, callType));
            msg.setData(data);
            serviceMessenger.send(msg);
        } catch (RemoteException ex) {
            LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + ex.getMessage());
        }
    }

    /**
     * Posted to the handler thread; sends the candidate's mid, line index and SDP along with the
     * call's unique id.
     */
    public void sendIceCandidate(final int factory, final IceCandidate iceCandidate) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!bound) return;
                try {
                    Message msg = Message.obtain();
                    msg.what = WHAT_SEND_REQUEST;
                    msg.replyTo = serviceMessenger;
                    Bundle data = new Bundle();
                    data.putString(PARAM_DATA, WebSocketRequestWrap.requestCallCandidate(friendUid, callUniqueId, iceCandidate.sdpMid, iceCandidate.sdpMLineIndex, iceCandidate.sdp));
                    msg.setData(data);
                    serviceMessenger.send(msg);
                } catch (RemoteException ex) {
                    LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + ex.getMessage());
                }
            }
        });
    }

    public void removeIceCandidates(final IceCandidate[] iceCandidates) {
        Log.d(TAG, " sendLocalIceCandidateRemovals ");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only logs when unbound; no request is built in either case.
                if (!bound) {
                    Log.e(TAG, "Sending LocalIceCandidateRemovals mBound is false ");
                }
            }
        });
    }

    /**
     * 处理服务端返回的呼叫消息
     */
    public final void handleResponse(String result, int receiveType, String apiCode, long startTime) {
        Log.w(TAG, " response : " + result);
        // Overwrites the field first, so every record saved in this call uses the server time.
        this.startTime = startTime;
        String uniqueId = null;
        // Every reply is parsed as FriendCallResponseBean. When that gives a bean, its unique id
        // is attached to the records saved below and the notice switch sets the do-not-disturb
        // flag for the bean's uid.
        FriendCallResponseBean parse = JSON.parseObject(result, new TypeReference<FriendCallResponseBean>() {
        }.getType());
        if (parse != null) {
            uniqueId = parse.getUniqueId();
            if (parse.getNoticeSwitch() == SwitchState.open.getValue()) {
                UserPrefs.setChatFreeDisturb(parse.getUid(), true);
            } else {
                UserPrefs.setChatFreeDisturb(parse.getUid(), false);
            }
        }
        if ("c9m0".equals(apiCode)) {
            // For our own call request: keeps the server's clientId and unique id for later
            // requests and reports the server time together with the start time.
            if (receiveType == 1) {
                SendCallResponseBean parse1 = JSON.parseObject(result, new TypeReference<SendCallResponseBean>() {
                }.getType());
                clientId = parse1.getClientId();
                callUniqueId = parse1.getUniqueId();
                long serverTime = parse1.getContent();
                if (callEvents != null) {
                    callEvents.onDurationUpdate(serverTime, startTime);
                }
            }
        } else if ("c9m1".equals(apiCode)) {
            // Friend's answer to our call: accept state 0 carries their offer SDP, 1 is a refusal
            // and 2 a busy line. state becomes in call before the accept state is checked.
            if (receiveType == 0) {
                state = STATE_IN_CALL;
                if (parse != null) {
                    if (parse.getAcceptState() == 0) {
                        // Passes false for isOutGoing together with the friend's offer, built from
                        // parse.getSdp().
                        dispatchCallConfig(false, new SessionDescription(SessionDescription.Type.fromCanonicalForm("offer"), parse.getSdp()));
                        if (callEvents != null)
                            callEvents.onOfferReceived();
                    } else if (parse.getAcceptState() == 1) {
                        saveCallRecord(CallRecordType.refuse_friend.getValue(), startTime, SenderType.me.getValue(), uniqueId);
                        if (callEvents != null)
                            callEvents.onCallRefused(CallRecordType.refuse_friend.getValue());
                    } else if (parse.getAcceptState() == 2) {
                        saveCallRecord(CallRecordType.busy_line.getValue(), startTime, SenderType.me.getValue(), uniqueId);
                        if (callEvents != null)
                            callEvents.onBusyLine();
                    }
                }
            } else if (receiveType == 1) {
                // Reply to our own refusal; a record is written only when handleUserAction set
                // STATE_REFUSED first.
                if (state == STATE_REFUSED) { // 拒绝
                    saveCallRecord(CallRecordType.refuse_me.getValue(), startTime, SenderType.friend.getValue(), uniqueId);
                    if (callEvents != null)
                        callEvents.onCallRefused(CallRecordType.refuse_me.getValue());
                }
            }
        } else if ("c9m2".equals(apiCode)) {
            if (receiveType == 0) {
                // An add value of 1 makes the SDP an offer routed through dispatchAnswer. Any
                // other value makes it an answer for listener.onRemoteDescription.
                String offerType = parse == null || parse.getAdd() != 1 ? "answer" : "offer";
                SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.fromCanonicalForm(offerType), parse.getSdp());
                if (parse != null && parse.getAdd() == 1) {
                    dispatchAnswer(sessionDescription);
                } else {
                    listener.onRemoteDescription(friendUid, sessionDescription);
                }
                if (callEvents != null)
                    callEvents.onAnswerReceived();
            }
        } else if ("c9m3".equals(apiCode)) {
            if (receiveType == 0 && parse != null) {
                // Rebuilds the friend's ICE candidate from the payload's mid, index and candidate
                // string and hands it to the listener.
                CallCandidatePayload payload = parse.getPayload();
                int sdpMLineIndex = payload.getIndex();
                String sdpMid = payload.getMid();
                String sdMachine = payload.getCandidate();
                IceCandidate candidate = new IceCandidate(sdpMid, sdpMLineIndex, sdMachine);
                listener.onRemoteIceCandidate(friendUid, candidate);
            }
        } else if ("c9m4".equals(apiCode)) {
            // Receive type 1 records connected from me and raises no event; any other type
            // attributes the record by who started the call and calls onCallConnected.
            if (receiveType == 1) {
                saveCallRecord(CallRecordType.connected.getValue(), startTime, SenderType.me.getValue(), uniqueId);
            } else {
                int from = SenderType.me.getValue();
                if (friendInitiated) {
                    from = SenderType.friend.getValue();
                }
                saveCallRecord(CallRecordType.connected.getValue(), startTime, from, uniqueId);
                if (callEvents != null)
                    callEvents.onCallConnected(CallRecordType.connected.getValue());
            }
        } else if ("c9m5".equals(apiCode)) {
            // Friend cancelled. Receive type 1 records cancel_me; any other type records
            // cancel_friend and ends the call screen. Both records have the friend as sender.
            state = STATE_CANCELLED;
            if (receiveType == 1) {
                saveCallRecord(CallRecordType.cancel_me.getValue(), startTime, SenderType.friend.getValue(), uniqueId);
            } else {
                saveCallRecord(CallRecordType.cancel_friend.getValue(), startTime, SenderType.friend.getValue(), uniqueId);
                if (callEvents != null)
                    callEvents.onCallEnd(CallRecordType.cancel_friend.getValue());
            }
        }
    }

    public void startOutgoingCall() {
        // Dispatches an outgoing config with no SDP, in contrast to the incoming path in
        // handleResponse, which carries the friend's offer.
        state = STATE_IN_CALL;
        dispatchCallConfig(true, null);
    }

    public final void dispatchCallConfig(boolean isOutGoing, SessionDescription sessionDescription) {
        // Every config shares iceServers and the current clientId. The last argument is false here
        // and true in dispatchAnswer, which sends to onRemoteParamsReady instead.
        CallConfig config = new CallConfig(iceServers, isOutGoing, this.clientId, sessionDescription, null, false);
        listener.onCallParamsReady(friendUid, config);
    }

    public void dispatchAnswer(SessionDescription sessionDescription) {
        CallConfig config = new CallConfig(iceServers, true, this.clientId, sessionDescription, null, true);
        listener.onRemoteParamsReady(friendUid, config);
    }

    /**
     * Inserts one message row, then inserts or updates the chat list row for friendUid. A
     * non-empty uniqueId replaces the time-based msgId from buildMessageRecord.
     */
    public void saveCallRecord(int code, long startTime, int senderType, String uniqueId) {
        MessageDBBean bean = buildMessageRecord(code, startTime, senderType);
        if (!TextUtils.isEmpty(uniqueId)) {
            bean.setMsgId(uniqueId);
        }
        SQLiteOpenManager.getInstance().insertDataToMessage(bean);
        updateChatList(code, startTime);
    }

    public final MessageDBBean buildMessageRecord(int code, long startTime, int senderType) {
        MessageDBBean messageDBBean = new MessageDBBean();
        messageDBBean.setIsSend(senderType);
        // A sender type that is neither me nor friend leaves the uid unset.
        if (SenderType.me.getValue() == senderType) {
            messageDBBean.setUid(UserPrefs.getUid());
        } else if (SenderType.friend.getValue() == senderType) {
            messageDBBean.setUid(friendUid);
        }
        messageDBBean.setEffective(0);
        messageDBBean.setStatus(MessageStatus.success.getCode());
        // Treats values of ten digits or fewer as seconds. Example: 1234567890 becomes
        // 1234567890000, while a 13-digit millisecond value is kept as it is.
        if (String.valueOf(startTime).length() <= 10) {
            startTime *= 1000;
        }
        messageDBBean.setTime(startTime);
        messageDBBean.setIsOtherRead(ReadFlag.read.getValue());
        messageDBBean.setIsRead(ReadFlag.read.getValue());
        messageDBBean.setType(MessageType.audioPhone.getValue());
        messageDBBean.setFriendUid(friendUid);
        // Default message id is the current time in milliseconds; saveCallRecord may replace it.
        messageDBBean.setMsgId(String.valueOf(System.currentTimeMillis()));

        String showMessage = describeCallState(code);
        messageDBBean.setMsg(showMessage);

        return messageDBBean;
    }

    public void updateChatList(int code, long startTime) {
        SingleChatListDBBean chatListDBBean = new SingleChatListDBBean();
        chatListDBBean.setRead(ReadFlag.read.getValue());
        String showMessage = describeCallState(code);
        chatListDBBean.setType(MessageType.audioPhone.getValue());
        chatListDBBean.setMessageType(MessageTypeEnum.message.getType());
        chatListDBBean.setTalker(chatId);
        chatListDBBean.setUid(friendUid);
        chatListDBBean.setRemarks("");
        if (String.valueOf(startTime).length() <= 10) {
            startTime *= 1000;
        }
        chatListDBBean.setTime(startTime);
        chatListDBBean.setMsg(showMessage);
        chatListDBBean.setStatus(MessageStatus.success.getCode());
        // A count of zero or less inserts a new chat list row; any other count updates the
        // existing row by uid.
        int result = SQLiteOpenManager.getInstance().selectDataToSingleChatExistByUid(chatListDBBean.getUid());
        if (result <= 0) {
            SQLiteOpenManager.getInstance().insertDataToSingleChatList(chatListDBBean);
        } else {
            SQLiteOpenManager.getInstance().updateDataToSingleChatListByUid(chatListDBBean);
        }
    }

    /**
     * Maps a record code to display text; an unknown code gives an empty string. For connected, it
     * appends the call duration and stores "00:00" in duration when none was set.
     */
    public final String describeCallState(int code) {
        String showMessage = "";
        if (code == CallRecordType.cancel_me.getValue()) {
            showMessage = context.getResources().getString(R.string.yi_cancel);
        } else if (code == CallRecordType.cancel_friend.getValue()) {
            showMessage = context.getResources().getString(R.string.friend_yi_cancel);
        } else if (code == CallRecordType.connected.getValue()) {
            if (duration == null || duration.isEmpty()) {
                duration = "00:00";
            }
            showMessage = context.getResources().getString(R.string.chat_time_length) + "  " + duration;
        } else if (code == CallRecordType.refuse_me.getValue()) {
            showMessage = context.getResources().getString(R.string.yi_rejected);
        } else if (code == CallRecordType.refuse_friend.getValue()) {
            showMessage = context.getResources().getString(R.string.friend_yi_rejected);
        } else if (code == CallRecordType.non_response.getValue()) {
            showMessage = context.getResources().getString(R.string.friend_no_response);
        } else if (code == CallRecordType.busy_line.getValue()) {
            showMessage = context.getResources().getString(R.string.friend_busy_line);
        } else if (code == CallRecordType.busy_non_response.getValue()) {
            showMessage = context.getResources().getString(R.string.friend_busy_line_no_response);
        } else if (code == CallRecordType.network_disconnection.getValue()) {
            showMessage = context.getResources().getString(R.string.network_disconnect);
        }
        return showMessage;
    }

    public final void initIceServers() {
        this.iceServers = new ArrayList<>();
        // One TURN server built from the resolved turnUrl with the username and password given
        // here.
        PeerConnection.IceServer server = PeerConnection.IceServer.builder(this.turnUrl).setUsername("YOUR_TURN_USERNAME").setPassword("YOUR_TURN_PASSWORD").createIceServer();
        this.iceServers.add(server);
    }

}
