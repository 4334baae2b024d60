/*
 * Bridges a WebRTC call to a group voice channel over a WebSocket that is reached through a bound
 * Messenger. Outgoing signals (SDP offers and answers, ICE candidates, mic and membership
 * commands) are built by WebSocketRequestWrap and sent as message 105 by sendWebSocketRequest; SDP
 * and candidate sends are posted to a private handler thread. Incoming replies reach
 * handleMessage, which reads the Bundle, dispatches group notifications to memberListener or
 * listener, and routes SDP and candidate replies through handleCallResponse. bindService must run
 * before any send takes effect, and after unbindService or disconnectFromRoom every send is a
 * no-op.
 */
package unnamed;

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
import com.garsatro.im.module.call.bean.CallCandidatePayload;
import com.garsatro.im.module.call.bean.FriendCallResponseBean;
import com.garsatro.im.module.main.bean.InviteSomeOneJoinPhoneGroupBean;
import com.garsatro.im.module.main.bean.JoinPhoneGroupMemberBean;
import com.garsatro.im.module.main.chat.ChatBaseActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.request.AgreedInfoBean;
import com.garsatro.im.websocket.request.ReleasePhoneGroupBean;
import com.garsatro.im.websocket.request.SomeOneAgreeToJoinPhoneGroupBean;
import com.garsatro.im.websocket.request.SomeOneLeavePhoneGroupBean;
import com.garsatro.im.websocket.request.SomeOneRefuseToJoinPhoneGroupBean;
import com.garsatro.im.websocket.request.TimeOutPhoneGroupBean;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class WebSocketRtcClient implements CallTransport {

  private static final String TAG = "WebSocketRTCClient";

  /**
   * This Handler runs on its own HandlerThread. Offer, answer and candidate sends are posted here,
   * so they go out in the order they were posted and off the caller's thread. The call screen
   * quits its looper when the call ends.
   */
  public final Handler handler;
  /**
   * messenger and bound are set together by bindService and cleared together by unbindService;
   * every send checks bound first.
   */
  public Messenger messenger;
  public boolean bound;

  public List<PeerConnection.IceServer> iceServers;
  public CallListener listener;
  public CallServiceListener connectionListener;
  public GroupMemberCallback memberListener;
  public int groupId;// 群id
  /**
   * Replaced by the creator named in a c17m2 reply.
   */
  public int creatorUid;// 发起的uid
  /**
   * Copied from the constructor's manualAccept; when false, inviteSomeOneJoinPhoneGroup
   * notifications are ignored.
   */
  public boolean joinEnabled;
  /**
   * Default TURN address, used when the constructor receives an empty serverUrl.
   */
  public String serverUrl = "turn:203.0.113.10:13320";

  public WebSocketRtcClient(CallListener listener,
                            int groupId,
                            int creatorUid,
                            boolean manualAccept,
                            String serverUrl,
                            CallServiceListener connectionListener,
                            GroupMemberCallback memberListener) {

    this.listener = listener;
    this.connectionListener = connectionListener;
    this.memberListener = memberListener;
    this.groupId = groupId;
    this.creatorUid = creatorUid;
    System.currentTimeMillis();
    this.joinEnabled = manualAccept;

    HandlerThread handlerThread = new HandlerThread(TAG);
    // start() must come before getLooper(), which returns null for a thread that is not alive.
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
    // TextUtils.isEmpty treats null and "" alike, so either one falls back to the default TURN
    // address.
    if (!TextUtils.isEmpty(serverUrl)) {
      this.serverUrl = serverUrl;
    } else {
      this.serverUrl = "turn:203.0.113.10:13320";
    }
    // Must run after serverUrl is settled, because the only ICE server is built from it.
    initIceServers();
  }

  /**
   * Replaces iceServers with a one-element list built from serverUrl and fixed credentials; this
   * list goes into every CallConfig created in handleMessage.
   */
  public final void initIceServers() {
    iceServers = new ArrayList<>();
    PeerConnection.IceServer iceServer =
      PeerConnection.IceServer.builder(serverUrl)
        .setUsername("YOUR_TURN_USERNAME")
        .setPassword("YOUR_TURN_PASSWORD")
        .createIceServer();
    iceServers.add(iceServer);
  }

  @Override
  public List<PeerConnection.IceServer> getIceServers() {
    return iceServers;
  }

  //WS通道创建成功
  public void notifyConnected() {
    // Reports the connected status to the call service listener, and does nothing if none was
    // given.
    if (connectionListener != null) {
      connectionListener.onStatusChanged(CallRecordType.connected.getValue());
    }
  }

  // 同意加入
  public void sendAgreeToJoin() {
    // Each command below returns quietly when not bound, so calls made before bindService or after
    // unbindService are dropped, not queued.
    if (!bound) {
      return;
    }
    sendWebSocketRequest(WebSocketRequestWrap.requestWebAgreeToJoinPhoneGroup(groupId));
  }

  // 对所有人闭麦
  public void closeBiMaiToAll() {
    if (!bound) {
      return;
    }
    sendWebSocketRequest(WebSocketRequestWrap.requestWebCloseBiMaiToAll(groupId));
  }

  // 离开
  public void leavePhoneGroup() {
    if (!bound) {
      return;
    }
    sendWebSocketRequest(WebSocketRequestWrap.requestWebLeavePhoneGroup(groupId));
  }

  // 对所有人开麦
  public void openBiMaiToAll() {
    if (!bound) {
      return;
    }
    sendWebSocketRequest(WebSocketRequestWrap.requestWebOpenBiMaiToAll(groupId));
  }

  // 拒绝
  public void refuseToJoinPhoneGroup() {
    if (!bound) {
      return;
    }
    sendWebSocketRequest(WebSocketRequestWrap.requestWebRefuseToJoinPhoneGroup(groupId));
  }

  //  结束通话
  public void releasePhoneGroup() {
    if (!bound) {
      return;
    }
    sendWebSocketRequest(WebSocketRequestWrap.requestWebReleasePhoneGroup(groupId));
  }

  // 解绑
  public void unbindService() {
    // Clearing the messenger together with bound makes sendWebSocketRequest return early, even for
    // sends already posted to the handler.
    messenger = null;
    bound = false;
  }

  // 离开房间：不再发送，通知界面结束
  public void disconnectFromRoom() {
    // Unbinds first, so no signalling message can be sent once the finish callback has run.
    unbindService();
    if (connectionListener != null) {
      connectionListener.onCallFinished();
    }
  }

  // 通话时长
  public String callTime;

  /**
   * Only stores the string; nothing in this class reads callTime.
   */
  public void updateCallTime(String callTime) {
    this.callTime = callTime;
  }

  // 邀请好友
  public void inviteGroupFriend(int selectfUid, String selectfName, int groupId, boolean isSelf) {
    // Passes its four arguments in the same order to sendGroupInvitation.
    sendGroupInvitation(selectfUid, selectfName, groupId, isSelf);
  }

  // 绑定
  public void bindService(Messenger mService) {
    // This Messenger becomes both the target and the replyTo of every request.
    messenger = mService;
    bound = true;
  }

  //发起邀请
  public void sendGroupInvitation(int _group,String _msg,int myUid,boolean isSelf) {
    if (!bound) {
      return;
    }
    sendWebSocketRequest(WebSocketRequestWrap.requestWebCallInvitationGroupFriend(_group,_msg,myUid,isSelf) );
  }

  // 同意加入
  @Override
  public void agreeToJoin() {
    sendAgreeToJoin();
  }

  // 本地offer回调
  @Override
  public void sendOfferSdp(final int peerId, final SessionDescription sdp) {
    // The bound check runs on the handler thread at send time, so an offer posted before
    // unbindService but run after it is dropped. The 1 passed to requestWebCallSendSdp marks an
    // offer; sendAnswerSdp passes 2.
    handler.post(new Runnable() {
      @Override
      public void run() {

        if (!bound) {
          return;
        }
        String webMsgId = ChatBaseActivity.generateMessageId();
        String webMsg = WebSocketRequestWrap.requestWebCallSendSdp(peerId, 1, webMsgId, sdp.description);
        sendWebSocketRequest(webMsg);

      }
    });
  }

  // 本地answer回调
  @Override
  public void sendAnswerSdp(final int peerId, final SessionDescription sdp) {
    handler.post(new Runnable() {
      @Override
      public void run() {

        if (!bound) {
          return;
        }
        // Each SDP send gets a fresh message id from ChatBaseActivity.generateMessageId.
        String webMsgId = ChatBaseActivity.generateMessageId();
        String webMsg = WebSocketRequestWrap.requestWebCallSendSdp(peerId, 2, webMsgId, sdp.description);
        sendWebSocketRequest(webMsg);

      }
    });
  }

  @Override
  public void onLocalSdp(SessionDescription sdp) {
    if (!bound) {
      return;
    }
  }

  @Override
  public void sendIceCandidate(final int peerId, final IceCandidate candidate) {
    handler.post(new Runnable() {
      @Override
      public void run() {

        if (!bound) {
          return;
        }
        // sdpMid, sdpMLineIndex and sdp are sent as they are; handleCallResponse rebuilds a
        // candidate from a c9m3 payload in the same order.
        String webMsgId = ChatBaseActivity.generateMessageId();
        String webMsg = WebSocketRequestWrap.requestCallCandidate(peerId, webMsgId, candidate.sdpMid,
          candidate.sdpMLineIndex, candidate.sdp);
        sendWebSocketRequest(webMsg);
      }
    });
  }

  @Override
  public void sendIceCandidateRemovals(final IceCandidate[] candidates) {
    Log.w(TAG, " sendLocalIceCandidateRemovals ");

    handler.post(new Runnable() {
      @Override
      public void run() {
        if (!bound) {
          Log.e(TAG, "Sending LocalIceCandidateRemovals mBound is false ");
          return;
        }

      }
    });
  }

  public final void sendWebSocketRequest(String message) {
    // messenger is read once into a local, so an unbindService on another thread cannot null it
    // between the check and send().
    Messenger target = messenger;
    if (!bound || target == null) {
      return;
    }
    try {
      Message msg = Message.obtain();
      // Request code 105 carries the JSON text under "param_data"; replyTo is the same Messenger,
      // so replies come back through it.
      msg.what = 105;
      msg.replyTo = target;
      Bundle bundle = new Bundle();
      bundle.putString("param_data", message);
      msg.setData(bundle);
      target.send(msg);
    } catch (RemoteException e) {
      LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + e.getMessage());
    }
  }

  public void onMessageReceived(String message) {

  }

  public void onClose() {

  }

  /**
   * Entry point for messages that come back through the Messenger. The what code selects the kind:
   * 117 is a group notification dispatched by action, 120 is ignored, 130 is call signalling, and
   * 113 or 131 is an asynchronous API reply.
   */
  public void handleMessage(Message baseMsg) {

    // 首先获取消息数据
    Bundle data = baseMsg.getData();
    //数据为空返回
    if (data == null) {
      return;
    }

    try {
      String json = data.getString("result_data");
      String action = data.getString("result_action");
      // Missing status or state keys read as 0; for a 130 message that gives state == 0, so the
      // message is still handled.
      int status = data.containsKey("result_status") ? data.getInt("result_status") : 0;
      int state = data.containsKey("result_state") ? data.getInt("result_state") : 0;
      switch (baseMsg.what) {

        case 117:
          // 电话群通知，按 action 分发
          switch (action) {
            case "inviteSomeOneJoinPhoneGroup":
              InviteSomeOneJoinPhoneGroupBean phoneInviteBean = JSON.parseObject(json, InviteSomeOneJoinPhoneGroupBean.class);
              // Members are reported only when the notification's isNew is 0 and joinEnabled is
              // true.
              if (phoneInviteBean != null && memberListener != null && phoneInviteBean.getMembers() != null
                && phoneInviteBean.getIsNew() == 0 && joinEnabled) {
                List<JoinPhoneGroupMemberBean> invitedMembers = phoneInviteBean.getMembers();
                if (memberListener != null) {
                  memberListener.onMembersJoined(invitedMembers);
                }
              }
              break;
            case "someOneLeavePhoneGroup":
              // 类似，部分人离开了电话群

              SomeOneLeavePhoneGroupBean leavePhoneGroupBean = JSON.parseObject(json, SomeOneLeavePhoneGroupBean.class);
              // If parsing yields null, getUid throws and the outer catch drops the message.
              int uid = leavePhoneGroupBean.getUid();
              if (memberListener != null) {
                memberListener.onMemberLeave(uid);
              }
              break;
            case "someOneAgreeToJoinPhoneGroup":
              // 有人加入电话群
              SomeOneAgreeToJoinPhoneGroupBean agreeToJoinPhoneGroupBean = JSON.parseObject(json, SomeOneAgreeToJoinPhoneGroupBean.class);
              AgreedInfoBean agreedInfo = agreeToJoinPhoneGroupBean.getAgreedInfo();
              if (agreedInfo != null) {
                int agreedUid = agreedInfo.getUid();
                // The agreed member gets a fresh CallConfig with the shared iceServers and false
                // as its second argument; the c17m2 path passes each member's own agree flag there
                // instead.
                CallConfig agreeConfig = new CallConfig(iceServers, false, "", null, null, false);
                listener.onMemberJoined(agreedUid, agreedInfo.isCloseMai(), agreedInfo.getAvatar(), agreeConfig);
              }
              break;
            case "someOneRefuseToJoinPhoneGroup":

              SomeOneRefuseToJoinPhoneGroupBean refuseToJoinPhoneGroupBean = JSON.parseObject(json, SomeOneRefuseToJoinPhoneGroupBean.class);
              // A refusal is reported to memberListener in the same way as a leave.
              int uid2 = refuseToJoinPhoneGroupBean.getUid();
              if (memberListener != null) {
                memberListener.onMemberLeave(uid2);
              }
              break;
            case "someOneBeKickedFromPhoneGroup":
              // 有人被踢，通知人离开

              SomeOneRefuseToJoinPhoneGroupBean kickOutFromPhoneGroupBean = JSON.parseObject(json, SomeOneRefuseToJoinPhoneGroupBean.class);
              // Kick notices reuse the refuse bean only to read uid, and they close that member's
              // channel through listener rather than memberListener.
              int uid3 = kickOutFromPhoneGroupBean.getUid();
              if (listener != null) {
                listener.onChannelClose(uid3);
              }

              break;

            case "releasePhoneGroup":

              ReleasePhoneGroupBean releasePhoneGroupBean = JSON.parseObject(json, ReleasePhoneGroupBean.class);
              long gid = releasePhoneGroupBean.getGid();
              // groupId widens to long for the comparison; release notices for another group are
              // ignored.
              if (groupId == gid) {
                listener.onChannelClose(-1);// 此处不需要电话 code
              }

              break;
            case "silenceOnPhoneGroup":
              // Mic notices reuse the leave bean only to read uid.
              int uid1 = JSON.parseObject(json, SomeOneLeavePhoneGroupBean.class).getUid();
              if (memberListener != null) {
                memberListener.onMemberMicClosed(uid1);
              }
              break;
            case "silenceOffPhoneGroup":
              int uid4 = JSON.parseObject(json, SomeOneLeavePhoneGroupBean.class).getUid();
              if (memberListener != null) {
                memberListener.onMemberMicOpened(uid4);
              }
              break;
            case "youWereKickedOutFromPhoneGroup":
              // -1 is passed instead of a member uid, as in releasePhoneGroup.
              listener.onChannelClose(-1);// 此处不需要电话 code
              break;
            case "silenceOnAllPhoneGroup":
              if (memberListener != null) {
                memberListener.onAllMicClosed();
              }
              break;
            case "silenceOffAllPhoneGroup":
              if (memberListener != null) {
                memberListener.onAllMicOpened();
              }
              break;
            case "noHandleUids":
              TimeOutPhoneGroupBean timeOutPhoneGroupBean = JSON.parseObject(json, TimeOutPhoneGroupBean.class);
              if (memberListener != null && timeOutPhoneGroupBean != null) {
                // getUid here returns a list holding the uid of each member that has not answered.
                List<Integer> uids = timeOutPhoneGroupBean.getUid();
                memberListener.onMembersNotResponding(uids);
              }
              break;
          }
          return;

        case 120:
          // Acknowledged and ignored.
          return;

        case 130: {
          // 收到信息，分析具体命令类型
          int rel = data.getInt("result_rel");
          long time = data.getLong("result_time");

          // Handled when status is 1 or state is 0; e.g. status 0 with state 1 is skipped.
          if (status == 1 || state == 0) {
            handleCallResponse(json, rel, action, time);
          }
          return;
        }

        case 113:
        case 131:
          // 异步返回
          String notReplyApicode = data.getString("result_apicode");

          String notReplyMsg = data.getString("result_msg");

          // For c17m1, only state 1 counts as a failure and is reported with code -1 and the
          // server's message; other states are ignored here.
          if ("c17m1".equals(notReplyApicode)) {

            if (state == 1) {
              // 直接响应失败的
              listener.onChannelError(-1, notReplyMsg);
            }
          } else if ("c17m2".equals(notReplyApicode)) {
            // 是群主发起通话

            InviteSomeOneJoinPhoneGroupBean phoneGroupBean = JSON.parseObject(json, InviteSomeOneJoinPhoneGroupBean.class);
            List<JoinPhoneGroupMemberBean> members = phoneGroupBean.getMembers();
            // The creator named in the reply replaces the constructor's creatorUid before the
            // member list is checked.
            creatorUid = phoneGroupBean.getCreator();
            // An empty or missing member list ends handling without notifying anyone.
            if (members == null || members.isEmpty())
              return;

            if (memberListener != null) {
              memberListener.onGroupMembersReceived(creatorUid, members);
            }

            // Each non-null member other than the local user gets one onConnectedToRoom call, with
            // its agree flag carried in the CallConfig.
            for (JoinPhoneGroupMemberBean member : members) {
            if (member == null) {
              continue;
            }
              int uid = member.getUid();
            // 群主不走此通道发起呼叫
            if (uid == UserPrefs.getUid())
              continue;
            boolean isAgree = member.isAgree();// 当前好友是否同意加入
            // 同意加入的，重新创建对等连接，不同意的，移除
              CallConfig config = new CallConfig(iceServers, isAgree, "", null, null, false);
              listener.onConnectedToRoom(uid, config);
          }
          }

          break;
      }


    } catch (Exception e) {
    }
  }

  /**
   * Parses the JSON only when rel is 0; with any other rel the bean stays null and the SDP and
   * candidate branches do nothing. Only handleMessage calls this, for what 130.
   */
  public final void handleCallResponse(String json, int rel, String action, long time) {

    FriendCallResponseBean bean = null;
    if(rel == 0)
      bean = JSON.parseObject(json, new TypeReference<FriendCallResponseBean>() {}.getType() );

    // Checked after parsing; a null action returns here, before the string switch could throw on
    // it.
    if (action == null) {
      return;
    }

    switch (action) {

      case "c17m1":
        break;

      case "c17m11":
        // 对方发来sdp
        if (bean != null) {
          int uid = bean.getUid();
          String sdpString = bean.getSdp();
          // isOffer maps to the canonical type names, so fromCanonicalForm yields OFFER or ANSWER.
          String type = bean.isOffer() ? "offer" : "answer";
          SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdpString);
          listener.onRemoteDescription(uid, sdp);
        }
        break;
      case "c9m3":
        // 收到对方Candidate
        if (bean != null) {
          int uid = bean.getUid();
          CallCandidatePayload payload = bean.getPayload();
          // A null payload throws here, and the exception escapes to the catch in handleMessage.
          IceCandidate candidate = new IceCandidate(payload.getMid(), payload.getIndex(), payload.getCandidate());
          listener.onRemoteIceCandidate(uid, candidate);
        }
        break;
    }
  }

  // 对好友闭麦
  @Override
  public void closeBiMaiToFriend(int friendAcctId) {
    if (!bound) {
      return;
    }
    // Aims at one member: the request carries groupId plus that friend's id.
    sendWebSocketRequest(WebSocketRequestWrap.requestWebCloseBiMaiToFriend(groupId, friendAcctId));
  }

  // 对好友开麦
  @Override
  public void openBiMaiToFriend(int tarUid) {
    if (!bound) {
      return;
    }
    sendWebSocketRequest(WebSocketRequestWrap.requestWebOpenBiMaiToFriend(groupId, tarUid));
  }

  // 踢好友下麦
  @Override
  public void kickFriendFromPhoneGroup(String tarUid) {
    if (!bound) {
      return;
    }
    // The target uid is passed as a String here, while the mic commands pass an int.
    sendWebSocketRequest(WebSocketRequestWrap.requestWebKickFriendPhoneGroup(groupId,tarUid));
  }
}
