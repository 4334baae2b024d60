/*
 * Builds the strings this chat client sends over its socket. Each request method creates one
 * request bean, fills it with a fixed pair of integers through setC and setM plus its own
 * arguments, and hands the bean to wrapRequest, or to getRetryString when a resend flag is true.
 * wrapRequest turns the bean into JSON with fastjson, encrypts that JSON with the AES key held in
 * UserPrefs, and returns a second JSON object that carries the ciphertext next to the token, the
 * uid and the value of ServerConfig.getAuthToken. getRetryString first copies the bean into a
 * JSONObject so it can add a retry field of 1, then wraps it the same way. The class keeps no
 * state, so its output depends on what UserPrefs holds at call time, and without an AES key
 * wrapping yields an empty string. Many bean classes are reused for several requests, and only the
 * integer pair tells those requests apart.
 */
package com.garsatro.im.websocket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garsatro.im.module.call.bean.CallCandidatePayload;
import com.garsatro.im.module.main.bean.ChatFriendBean;
import com.garsatro.im.websocket.request.AcceptAddFriendRequestBean;
import com.garsatro.im.websocket.request.AddFriendRequestBean;
import com.garsatro.im.websocket.request.AddGroupRequestBean;
import com.garsatro.im.websocket.request.AgreeToJoinPhoneGroupRequestBean;
import com.garsatro.im.websocket.request.BatchFriendRequestBean;
import com.garsatro.im.websocket.request.CallInvitationGroupFriendRequestBean;
import com.garsatro.im.websocket.request.CallSendSdpRequestBean;
import com.garsatro.im.websocket.request.ChatGroupAdminRequestBean;
import com.garsatro.im.websocket.request.CheckQRCodeRequestBean;
import com.garsatro.im.websocket.request.ClearNumRequestBean;
import com.garsatro.im.websocket.request.CreateGroupRequestBean;
import com.garsatro.im.websocket.request.DeleteFriendRecordRequestBean;
import com.garsatro.im.websocket.request.DeleteMsgRequestBean;
import com.garsatro.im.websocket.request.GroupMemberOperateBean;
import com.garsatro.im.websocket.request.GroupQRCodeRequestBean;
import com.garsatro.im.websocket.request.GruopCommonGetBean;
import com.garsatro.im.websocket.request.KickFriendPhoneGroupRequestBean;
import com.garsatro.im.websocket.request.MessageReceiptBean;
import com.garsatro.im.websocket.request.NoDisturbGlobalSetBean;
import com.garsatro.im.websocket.request.NoDisturbGroupSetBean;
import com.garsatro.im.websocket.request.NoDisturbPersonGetBean;
import com.garsatro.im.websocket.request.NoDisturbPersonSetBean;
import com.garsatro.im.websocket.request.SendAgreeOrRefuseCallBean;
import com.garsatro.im.websocket.request.SendAllFileDataBean;
import com.garsatro.im.websocket.request.SendAllNotifyRequestBean;
import com.garsatro.im.websocket.request.SendAtMessageRequestBean;
import com.garsatro.im.websocket.request.SendBusinessCardRequestBean;
import com.garsatro.im.websocket.request.SendCallAnswerRequestBean;
import com.garsatro.im.websocket.request.SendCallCandidateRequestBean;
import com.garsatro.im.websocket.request.SendCallFriendRequestBean;
import com.garsatro.im.websocket.request.SendCallHangUpRequestBean;
import com.garsatro.im.websocket.request.SendEmotionBeanRequest;
import com.garsatro.im.websocket.request.SendExcelFileRequestBean;
import com.garsatro.im.websocket.request.SendGroupBusinessCardRequestBean;
import com.garsatro.im.websocket.request.SendGroupImageRequestBean;
import com.garsatro.im.websocket.request.SendGroupMessageRequestBean;
import com.garsatro.im.websocket.request.SendGroupNoticeRequestBean;
import com.garsatro.im.websocket.request.SendGroupVoiceRequestBean;
import com.garsatro.im.websocket.request.SendImageRequestBean;
import com.garsatro.im.websocket.request.SendInputStatusRequestBean;
import com.garsatro.im.websocket.request.SendMessageRequestBean;
import com.garsatro.im.websocket.request.SendNotifyRequestBean;
import com.garsatro.im.websocket.request.SendSingleMsgDarSwitchRequestBean;
import com.garsatro.im.websocket.request.SendUnReadMessageOfReceiptBean;
import com.garsatro.im.websocket.request.SendVideoFileRequestBean;
import com.garsatro.im.websocket.request.SendVoiceRequestBean;
import com.garsatro.im.websocket.request.SetSingleMsgDarSwitchRequestBean;
import com.garsatro.im.websocket.request.UidRequestBean;
import com.garsatro.im.websocket.request.UpdateFriendNameRequestBean;
import com.garsatro.im.websocket.request.UpdateGroupNameRequestBean;
import com.garsatro.im.websocket.request.WebSocketRequestBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AESUtil;
import unnamed.LogUtil;
import unnamed.ServerConfig;
import unnamed.UserPrefs;

//整理参数成字符串,发送socket时能用
public class WebSocketRequestWrap {

    /**
     * Tag that wrapRequest passes to LogUtil.warnWithTag when it logs the JSON of a request before
     * encrypting it.
     */
    public static final String TAG = "WebSocketRequestWrap";

    /**
     * 需要重试
     */
    public static String getRetryString(WebSocketRequestBean webSocketRequestBean) {
        // Delegates with a null map, so the envelope holds only the token, encrypted, uid and lang
        // keys. Every retry branch in this class calls this overload.
        return getRetryString(webSocketRequestBean, null);
    }



    //app同意添加好友
    public static String requestAcceptAddFriend(String key){
        // Accepts a pending friend request. The key is its only identifying field, ask is fixed at
        // 1 and no uid is set.
        AcceptAddFriendRequestBean acceptAddFriendRequestBean=new AcceptAddFriendRequestBean();
        acceptAddFriendRequestBean.setC(1);
        acceptAddFriendRequestBean.setM(3);
        acceptAddFriendRequestBean.setKey(key);
        acceptAddFriendRequestBean.setAsk(1);
        return wrapRequest(acceptAddFriendRequestBean);
    }

    //app加好友
    public static String requestAddFriend(long loginUid,String fromWay){
        // Places loginUid in uid and the fromWay label beside it. requestAppBackstage and
        // requestEnterQianStation reuse this bean class with other integer pairs and leave fromWay
        // unset.
        AddFriendRequestBean addFriendRequestBean=new AddFriendRequestBean();
        addFriendRequestBean.setC(1);
        addFriendRequestBean.setM(2);
        addFriendRequestBean.setUid(loginUid);
        addFriendRequestBean.setFromWay(fromWay);
        return wrapRequest(addFriendRequestBean);
    }

    //加群
    public static String requestAddGroup(int gid,String ticket){
        // Stamps now with System.currentTimeMillis() at build time, so the value is milliseconds
        // since the epoch at the moment this string is built. The ticket is set as given,
        // including null.
        AddGroupRequestBean addGroupRequestBean=new AddGroupRequestBean();
        addGroupRequestBean.setGid(gid);
        addGroupRequestBean.setNow(System.currentTimeMillis());
        addGroupRequestBean.setC(13);
        addGroupRequestBean.setM(19);
        addGroupRequestBean.setTicket(ticket);
        return wrapRequest(addGroupRequestBean);
    }

    //app 同意或拒绝通话
    public static String requestAgreeCall(int uid,int respondCall,String uniqueID,String sdp){
        // respondCall and uid are passed through unchanged. The same call-related pair group (9
        // with setC) is shared by answer, candidate, hang-up and cancel requests.
        SendAgreeOrRefuseCallBean sendAgreeOrRefuseCallBean=new SendAgreeOrRefuseCallBean();
        sendAgreeOrRefuseCallBean.setC(9);
        sendAgreeOrRefuseCallBean.setM(1);
        sendAgreeOrRefuseCallBean.setUid(uid);
        sendAgreeOrRefuseCallBean.setRespondCall(respondCall);
        // The sdp is attached only when it is non-null and non-empty, so a caller that has no sdp
        // leaves the field at the bean's default. uniqueID is set in both cases.
        if(sdp!=null&&!sdp.isEmpty()){
            sendAgreeOrRefuseCallBean.setSdp(sdp);
        }
        sendAgreeOrRefuseCallBean.setUniqueId(uniqueID);
        return wrapRequest(sendAgreeOrRefuseCallBean);
    }

    //app发送全部通知
    public static String requestAllSendNotify(String msgData){
        // msgData goes into the bean unchanged. It is not parsed or checked here, so whatever text
        // the caller built is encrypted as one string field.
        SendAllNotifyRequestBean sendAllNotifyRequestBean=new SendAllNotifyRequestBean();
        sendAllNotifyRequestBean.setC(2);
        sendAllNotifyRequestBean.setM(23);
        sendAllNotifyRequestBean.setMsgData(msgData);
        return wrapRequest(sendAllNotifyRequestBean);
    }

    //app后台
    public static String requestAppBackstage(long loginUid){
        // Reuses AddFriendRequestBean only for its uid field. The pair differs from
        // requestAddFriend only in the second value, 6 instead of 2, and fromWay stays unset.
        AddFriendRequestBean addFriendRequestBean=new AddFriendRequestBean();
        addFriendRequestBean.setC(1);
        addFriendRequestBean.setM(6);
        addFriendRequestBean.setUid(loginUid);
        return wrapRequest(addFriendRequestBean);
    }
    //群消息 获取讨论组里被@的人员
    public static String requestAtRemindPerson(int GroupID){
        // GruopCommonGetBean carries only the group id here. requestExitGroup builds the same bean
        // with the second value 8 instead of 20.
        GruopCommonGetBean groupCommonGetBean=new GruopCommonGetBean();
        groupCommonGetBean.setC(13);
        groupCommonGetBean.setM(20);
        groupCommonGetBean.setGid(GroupID);
        return wrapRequest(groupCommonGetBean);
    }

    //app通过设置sdp，接收通话
    public static String requestCallAnswer(int loginUid,String uniqueID,String sdp,int PeerType){
        // The answering side sends its sdp under the call's uniqueID, so this request must follow
        // an incoming call whose uniqueID the caller already holds.
        SendCallAnswerRequestBean sendCallAnswerRequestBean=new SendCallAnswerRequestBean();
        sendCallAnswerRequestBean.setC(9);
        sendCallAnswerRequestBean.setM(2);
        sendCallAnswerRequestBean.setSdp(sdp);
        sendCallAnswerRequestBean.setUid(loginUid);
        sendCallAnswerRequestBean.setUniqueId(uniqueID);
        // PeerType is attached only when it is positive. A value of 0 or below leaves the field
        // unset instead of sending it.
        if(PeerType>0){
            sendCallAnswerRequestBean.setPeerType(PeerType);
        }
        return wrapRequest(sendCallAnswerRequestBean);
    }

    //app为通话设置IceCandidate
    public static String requestCallCandidate(int loginUid,String uniqueID,String mid,int index,String candidate){
        // Carries one ICE candidate for the call named by uniqueID. The caller sends one of these
        // per candidate, after the call exists.
        SendCallCandidateRequestBean sendCallCandidateRequestBean=new SendCallCandidateRequestBean();
        sendCallCandidateRequestBean.setC(9);
        sendCallCandidateRequestBean.setM(3);
        sendCallCandidateRequestBean.setUid(loginUid);
        sendCallCandidateRequestBean.setUniqueId(uniqueID);

        // The candidate data lives in a nested CallCandidatePayload rather than on the request
        // bean, so fastjson writes it as an inner object holding candidate, index and mid.
        CallCandidatePayload callCandidatePayload=new CallCandidatePayload();
        callCandidatePayload.setCandidate(candidate);
        callCandidatePayload.setIndex(index);
        callCandidatePayload.setMid(mid);
        sendCallCandidateRequestBean.setPayload(callCandidatePayload);
        return wrapRequest(sendCallCandidateRequestBean);
    }

    //给好友打电话
    public static String requestCallFriend(int loginUid){
        // Starts a call to loginUid with ver fixed at 1. Unlike the answer, candidate and hang-up
        // requests, it sets no uniqueId.
        SendCallFriendRequestBean sendCallFriendRequestBean=new SendCallFriendRequestBean();
        sendCallFriendRequestBean.setC(9);
        sendCallFriendRequestBean.setM(0);
        sendCallFriendRequestBean.setVer(1);
        sendCallFriendRequestBean.setUid(loginUid);
        return wrapRequest(sendCallFriendRequestBean);
    }

    //app 通话结束
    public static String requestCallHangUp(int loginUid,String uniqueId){
        // Hang-up and requestCancelCall share SendCallHangUpRequestBean and both need the uniqueId
        // of the call. The cancel variant uses second value 5 instead of 4 and also sets ver to 1,
        // which hang-up leaves unset.
        SendCallHangUpRequestBean sendCallHangUpRequestBean=new SendCallHangUpRequestBean();
        sendCallHangUpRequestBean.setC(9);
        sendCallHangUpRequestBean.setM(4);
        sendCallHangUpRequestBean.setUid(loginUid);
        sendCallHangUpRequestBean.setUniqueId(uniqueId);
        return wrapRequest(sendCallHangUpRequestBean);
    }

    //app 对外打电话,取消通话
    public static String requestCancelCall(int loginUid,String uniqueId){
        // Ver is set to 1 here, the same value requestCallFriend uses, while requestCallHangUp
        // sends no ver.
        SendCallHangUpRequestBean sendCallHangUpRequestBean=new SendCallHangUpRequestBean();
        sendCallHangUpRequestBean.setC(9);
        sendCallHangUpRequestBean.setM(5);
        sendCallHangUpRequestBean.setVer(1);
        sendCallHangUpRequestBean.setUid(loginUid);
        sendCallHangUpRequestBean.setUniqueId(uniqueId);
        return wrapRequest(sendCallHangUpRequestBean);
    }

    //token - app检查二维码
    public static String requestCheckQRCode(String id){
        // The scanned id string is sent unchanged. The request uses the same first value, 8, as
        // requestMyQRCode and requestGetGroupQRCode.
        CheckQRCodeRequestBean checkQRCodeRequestBean=new CheckQRCodeRequestBean();
        checkQRCodeRequestBean.setId(id);
        checkQRCodeRequestBean.setC(8);
        checkQRCodeRequestBean.setM(1);
        return wrapRequest(checkQRCodeRequestBean);
    }

    //app 询问已经登录了的web端
    public static String requestCheckWebIsLogin(){
        // A bare WebSocketRequestBean with only the integer pair set. requestDeleteAllRecord,
        // requestGetGlobalNoDisturb, requestLogout, requestMyQRCode, requestUnReadMessage and
        // requestWebLogout build the same shape with other pairs.
        WebSocketRequestBean webSocketRequestBean=new WebSocketRequestBean();
        webSocketRequestBean.setC(1);
        webSocketRequestBean.setM(40);
        return wrapRequest(webSocketRequestBean);
    }

    //token - app 创建群聊
    public static String requestCreateGroup(Object uids,String gname,String buf){
        // uids is typed Object, so fastjson writes whatever list or array the caller passes. The
        // creator info is built from UserPrefs uid and nickname at call time.
        CreateGroupRequestBean createGroupRequestBean=new CreateGroupRequestBean();
        createGroupRequestBean.setC(13);
        createGroupRequestBean.setM(11);
        createGroupRequestBean.setUids(uids);
        createGroupRequestBean.setGname(gname);
        ChatFriendBean chatFriendBean=new ChatFriendBean(UserPrefs.getUid(),UserPrefs.getNickName());
        createGroupRequestBean.setInfo(chatFriendBean);

        // buf is not part of the encrypted bean. It travels in the extra map, so wrapRequest
        // places it in the outer JSON next to token and encrypted without encrypting it. Any entry
        // here named token, encrypted, uid or lang would be replaced, because wrapRequest writes
        // those four keys after the caller's entries.
        Map<String,String > map=new HashMap<>();
        map.put("buf",buf);
        return wrapRequest(createGroupRequestBean,map);
    }

    //清空当前会话消息条数
    public static String requestCurrentChatAllMessageIsRead(int currentId,boolean isGroup){
        // Sends currentId in sid, with isGroup as 1 for true and 0 for false, a millisecond
        // timestamp and platform fixed to "app". requestSetCurrentChat sends exactly these fields
        // with second value 1 instead of 0.
        ClearNumRequestBean clearNumRequestBean=new ClearNumRequestBean();
        clearNumRequestBean.setC(14);
        clearNumRequestBean.setM(0);
        clearNumRequestBean.setSid(currentId);
        clearNumRequestBean.setIsGroup(isGroup?1:0);
        clearNumRequestBean.setNow(System.currentTimeMillis());
        clearNumRequestBean.setPlatform("app");
        return wrapRequest(clearNumRequestBean);
    }

    //app删除所有聊天记录
    public static String requestDeleteAllRecord(){
        // Takes no arguments, so the request names no friend or group; the integer pair alone
        // selects it.
        WebSocketRequestBean webSocketRequestBean=new WebSocketRequestBean();
        webSocketRequestBean.setC(2);
        webSocketRequestBean.setM(18);
        return wrapRequest(webSocketRequestBean);
    }

    //app 删除好友
    public static String requestDeleteFriend(int DeleteUid){
        // Builds the friend deletion on NoDisturbPersonGetBean and uses only its uid field. The
        // local variable is called uidRequestBean, but its class is not UidRequestBean.
        NoDisturbPersonGetBean uidRequestBean=new NoDisturbPersonGetBean();
        uidRequestBean.setUid(DeleteUid);
        uidRequestBean.setC(1);
        uidRequestBean.setM(12);
        return wrapRequest(uidRequestBean);
    }

    //app 群or朋友圈删除信息
    public static String requestDeleteFriendMsgOfGroup(String moment_id,String msg_id){
        // moment_id is written to lcid and msg_id to delId. requestDeleteMsg maps its two string
        // arguments the same way, under second value 15 and with optional group fields.
        DeleteMsgRequestBean deleteMsgRequestBean=new DeleteMsgRequestBean();
        deleteMsgRequestBean.setC(2);
        deleteMsgRequestBean.setM(25);
        deleteMsgRequestBean.setDelId(msg_id);
        deleteMsgRequestBean.setLcid(moment_id);
        return wrapRequest(deleteMsgRequestBean);
    }

    //app删除聊天记录
    public static String requestDeleteFriendRecord(int friendUid){
        // Record deletion for a friend sets toUid, and requestDeleteGroupRecord sets gid instead.
        // The variants that also drop the conversation both use second value 20 and differ only in
        // which of toUid or gid is filled.
        DeleteFriendRecordRequestBean deleteFriendRecordRequestBean=new DeleteFriendRecordRequestBean();
        deleteFriendRecordRequestBean.setC(2);
        deleteFriendRecordRequestBean.setM(16);
        deleteFriendRecordRequestBean.setToUid(friendUid);
        return wrapRequest(deleteFriendRecordRequestBean);
    }

    //app 删除好友的聊天记录和聊天会话
    public static String requestDeleteFriendRecordAndConversation(int friendUid){
        // Second value 20 with toUid filled. requestDeleteGroupRecordAndConversation uses the same
        // 20 with gid filled instead.
        DeleteFriendRecordRequestBean deleteFriendRecordRequestBean=new DeleteFriendRecordRequestBean();
        deleteFriendRecordRequestBean.setC(2);
        deleteFriendRecordRequestBean.setM(20);
        deleteFriendRecordRequestBean.setToUid(friendUid);
        return wrapRequest(deleteFriendRecordRequestBean);
    }

    //app 删除群的聊天记录
    public static String requestDeleteGroupRecord(int GroupId){
        // Same bean and first value as the friend record deletion, with gid in place of toUid and
        // second value 17.
        DeleteFriendRecordRequestBean deleteFriendRecordRequestBean=new DeleteFriendRecordRequestBean();
        deleteFriendRecordRequestBean.setC(2);
        deleteFriendRecordRequestBean.setM(17);
        deleteFriendRecordRequestBean.setGid(GroupId);
        return wrapRequest(deleteFriendRecordRequestBean);
    }

    //群和聊天一起删除
    public static String requestDeleteGroupRecordAndConversation(int GroupId){
        // Shares the pair 2/20 with requestDeleteFriendRecordAndConversation. Only the gid field
        // marks this as the group case.
        DeleteFriendRecordRequestBean deleteFriendRecordRequestBean=new DeleteFriendRecordRequestBean();
        deleteFriendRecordRequestBean.setC(2);
        deleteFriendRecordRequestBean.setM(20);
        deleteFriendRecordRequestBean.setGid(GroupId);
        return wrapRequest(deleteFriendRecordRequestBean);
    }

    //群组 - 剔除群成员
    public static String requestDeleteMemberFromGroup(int GroupID,Object[] uids){
        // uids is an Object array, so boxed integers or any other element type pass straight to
        // fastjson. requestMemberToGroup builds the identical bean with second value 9 instead of
        // 10.
        GroupMemberOperateBean groupMemberOperateBean=new GroupMemberOperateBean();
        groupMemberOperateBean.setC(13);
        groupMemberOperateBean.setM(10);
        groupMemberOperateBean.setGid(GroupID);
        groupMemberOperateBean.setUids(uids);
        return wrapRequest(groupMemberOperateBean);
    }

    //app 删除聊天消息
    public static String requestDeleteMsg(int gid,boolean IfAll,String moment_id,String msg_id){
        // Deletes one message named by msg_id in delId and moment_id in lcid. The flags below
        // decide which optional fields are added.
        DeleteMsgRequestBean deleteMsgRequestBean=new DeleteMsgRequestBean();
        deleteMsgRequestBean.setC(2);
        deleteMsgRequestBean.setM(15);
        // ifAll is set to 1 only when IfAll is true. False leaves the field unset rather than
        // writing 0.
        if(IfAll)
            deleteMsgRequestBean.setIfAll(1);
        // A positive gid adds isGroup 1 and the gid. With gid 0 or below neither field is set, so
        // gid 0 with IfAll true sends only ifAll, delId and lcid besides the pair.
        if(gid>0){
            deleteMsgRequestBean.setIsGroup(1);
            deleteMsgRequestBean.setGid(gid);
        }
        deleteMsgRequestBean.setDelId(msg_id);
        deleteMsgRequestBean.setLcid(moment_id);
        return wrapRequest(deleteMsgRequestBean);
    }

    //app 删除回话批量好友
    public static String requestDeleteSessionBatchFriend(List<Integer> uids, List<Integer> gids){
        // Both lists go out as given, so either may be null or empty as the caller supplies them.
        // requestSetBellBatchFriend reuses this bean under another pair and adds a type.
        BatchFriendRequestBean batchFriendRequestBean=new BatchFriendRequestBean();
        batchFriendRequestBean.setC(2);
        batchFriendRequestBean.setM(21);
        batchFriendRequestBean.setUid(uids);
        batchFriendRequestBean.setGid(gids);
        return wrapRequest(batchFriendRequestBean);
    }

    //app 进入前台
    public static String requestEnterQianStation(long loginUid){
        // Mirror of requestAppBackstage. The same bean carries only uid, and the second value is
        // 26 instead of 6.
        AddFriendRequestBean addFriendRequestBean=new AddFriendRequestBean();
        addFriendRequestBean.setC(1);
        addFriendRequestBean.setM(26);
        addFriendRequestBean.setUid(loginUid);
        return wrapRequest(addFriendRequestBean);
    }

    //app 退出群
    public static String requestExitGroup(int GroupId){
        // Leaves the group named by GroupId. The bean carries only that id.
        GruopCommonGetBean groupCommonGetBean=new GruopCommonGetBean();
        groupCommonGetBean.setC(13);
        groupCommonGetBean.setM(8);
        groupCommonGetBean.setGid(GroupId);
        return wrapRequest(groupCommonGetBean);
    }

    //获取讨论组管理员的设置
    public static String requestGetChatGroupAdmin(int Gid){
        // Reads the admin settings of group Gid. requestSettingChatGroupAdmin writes one setting
        // with second value 1 and passes type and newValue as strings.
        ChatGroupAdminRequestBean chatGroupAdminRequestBean=new ChatGroupAdminRequestBean();
        chatGroupAdminRequestBean.setC(13);
        chatGroupAdminRequestBean.setM(0);
        chatGroupAdminRequestBean.setGid(Gid);
        return wrapRequest(chatGroupAdminRequestBean);
    }

    //获取全局免打扰情况
    public static String requestGetGlobalNoDisturb(){
        // Reads the global setting that requestSetGlobalNoDisturb writes. Both use first value 1,
        // with second values 18 and 17.
        WebSocketRequestBean webSocketRequestBean=new WebSocketRequestBean();
        webSocketRequestBean.setC(1);
        webSocketRequestBean.setM(18);
        return wrapRequest(webSocketRequestBean);
    }

    //token - app获取群二维码
    public static String requestGetGroupQRCode(int GroupId){
        // Asks for the QR code of one group. The only argument is the group id, set before the
        // pair.
        GroupQRCodeRequestBean groupQRCodeRequestBean=new GroupQRCodeRequestBean();
        groupQRCodeRequestBean.setGid(GroupId);
        groupQRCodeRequestBean.setC(8);
        groupQRCodeRequestBean.setM(3);
        return wrapRequest(groupQRCodeRequestBean);
    }

    //群组 app 群主转让
    public static String requestGroupLeaderTransfer(int GroupId,int toUid){
        // Borrows DeleteFriendRecordRequestBean for its gid and toUid fields. It uses first value
        // 13, as the group requests do, instead of the 2 used by the record deletions.
        DeleteFriendRecordRequestBean deleteFriendRecordRequestBean=new DeleteFriendRecordRequestBean();
        deleteFriendRecordRequestBean.setC(13);
        deleteFriendRecordRequestBean.setM(2);
        deleteFriendRecordRequestBean.setGid(GroupId);
        deleteFriendRecordRequestBean.setToUid(toUid);
        return wrapRequest(deleteFriendRecordRequestBean);
    }

    //app 退出登录
    public static String requestLogout(){
        // Second value 4 under first value 1. requestWebLogout differs only by 41 in place of 4.
        WebSocketRequestBean webSocketRequestBean=new WebSocketRequestBean();
        webSocketRequestBean.setC(1);
        webSocketRequestBean.setM(4);
        return wrapRequest(webSocketRequestBean);
    }

    //app群组 - 新成员加群
    public static String requestMemberToGroup(int GroupID, Object[] uids){
        // Adds the members in uids to GroupID. Apart from the second value, 9 instead of 10, it
        // matches requestDeleteMemberFromGroup.
        GroupMemberOperateBean groupMemberOperateBean=new GroupMemberOperateBean();
        groupMemberOperateBean.setC(13);
        groupMemberOperateBean.setM(9);
        groupMemberOperateBean.setGid(GroupID);
        groupMemberOperateBean.setUids(uids);
        return wrapRequest(groupMemberOperateBean);
    }

    //app 消息回执
     public static String requestMessageReceipt(String uuid,int uid){
        // uuid goes into uniqId, and the uid argument goes into channel, not into a uid field.
        MessageReceiptBean messageReceiptBean=new MessageReceiptBean();
        messageReceiptBean.setC(2);
        messageReceiptBean.setM(9);
        messageReceiptBean.setUniqId(uuid);
        messageReceiptBean.setChannel(uid);
        return wrapRequest(messageReceiptBean);
     }


    //token - app获取自己的二维码
    public static String requestMyQRCode(){
        // Requests the user's own QR code. No id is sent, unlike requestGetGroupQRCode.
        WebSocketRequestBean webSocketRequestBean=new WebSocketRequestBean();
        webSocketRequestBean.setC(8);
        webSocketRequestBean.setM(0);
        return wrapRequest(webSocketRequestBean);
    }

    //取消当前会话
    public static String requestReleaseCurrentChat(){
        // Besides the pair, only platform "app" is set. requestSetCurrentChat also sends sid,
        // isGroup and a timestamp.
        ClearNumRequestBean clearNumRequestBean=new ClearNumRequestBean();
        clearNumRequestBean.setC(14);
        clearNumRequestBean.setM(2);
        clearNumRequestBean.setPlatform("app");
        return wrapRequest(clearNumRequestBean);
    }

    //群聊发送文件
    public static String requestSendAllFileMessageOfGroup(SendAllFileDataBean sendAllFileDataBean,boolean ifCopy,boolean ifRetry,String replyJson){
        // Copies name, size, type, msg, now and gid from the data bean, and its uniqId into lcid.
        // now comes from the data bean rather than the clock, so a retry resends the original
        // timestamp. ifCopy is passed to setCopy as a boolean, whereas the image and voice
        // requests convert it to 1 or 0.
        SendExcelFileRequestBean sendExcelFileRequestBean=new SendExcelFileRequestBean();
        sendExcelFileRequestBean.setC(16);
        sendExcelFileRequestBean.setM(12);
        sendExcelFileRequestBean.setFileName(sendAllFileDataBean.getFileName());
        sendExcelFileRequestBean.setFileSize(sendAllFileDataBean.getFileSize());
        sendExcelFileRequestBean.setFileType(sendAllFileDataBean.getFileType());
        sendExcelFileRequestBean.setMsg(sendAllFileDataBean.getMsg());
        sendExcelFileRequestBean.setNow(sendAllFileDataBean.getNow());
        sendExcelFileRequestBean.setGid(sendAllFileDataBean.getGid());
        sendExcelFileRequestBean.setLcid(sendAllFileDataBean.getUniqId());
        sendExcelFileRequestBean.setCopy(ifCopy);
        sendExcelFileRequestBean.setReplyObj(replyJson);
        // With ifRetry the bean goes through getRetryString, which adds retry 1 to the JSON.
        // Otherwise it is wrapped as it is, and both paths return the same envelope shape.
        if(ifRetry){
            return getRetryString(sendExcelFileRequestBean);
        }else{
            return wrapRequest(sendExcelFileRequestBean);
        }
    }

    //app发送名片
    public static String requestSendBusinessCard(String msg,int uid,String uuid,boolean isRetry){
        // Sends a contact card to uid with type fixed at 10. Its pair 16/1 equals
        // requestSendMessage, so in the payload the two differ by the type field.
        SendBusinessCardRequestBean sendBusinessCardRequestBean=new SendBusinessCardRequestBean();
        sendBusinessCardRequestBean.setC(16);
        sendBusinessCardRequestBean.setM(1);
        sendBusinessCardRequestBean.setType(10);
        sendBusinessCardRequestBean.setMsg(msg);
        sendBusinessCardRequestBean.setUid(uid);
        sendBusinessCardRequestBean.setLcid(uuid);
        if(isRetry){
            return getRetryString(sendBusinessCardRequestBean);
        }else{
            return wrapRequest(sendBusinessCardRequestBean);
        }
    }

    //给好友发送表情包
    public static String requestSendEmotionMessage(int uid,String msg,String lcid,boolean isRetry,String replyJson){
        // Emotion message to a friend, with uid in uid. requestSendGroupEmotionMessage uses second
        // value 16 instead of 15 and puts its id in gid.
        SendEmotionBeanRequest sendEmotionBeanRequest=new SendEmotionBeanRequest();
        sendEmotionBeanRequest.setC(16);
        sendEmotionBeanRequest.setM(15);
        sendEmotionBeanRequest.setMsg(msg);
        sendEmotionBeanRequest.setUid(uid);
        sendEmotionBeanRequest.setLcid(lcid);
        sendEmotionBeanRequest.setReplyObj(replyJson);
        if(isRetry){
            return getRetryString(sendEmotionBeanRequest);
        }else{
            return wrapRequest(sendEmotionBeanRequest);
        }
    }

    //发送EXCEl单聊
    public static String requestSendExcelFileMessage(SendAllFileDataBean sendAllFileDataBean,boolean ifCopy,boolean ifRetry,String replyJson){
        // Same fields as requestSendAllFileMessageOfGroup, but the data bean's uid replaces gid
        // and the second value is 11 instead of 12.
        SendExcelFileRequestBean sendExcelFileRequestBean=new SendExcelFileRequestBean();
        sendExcelFileRequestBean.setC(16);
        sendExcelFileRequestBean.setM(11);
        sendExcelFileRequestBean.setFileName(sendAllFileDataBean.getFileName());
        sendExcelFileRequestBean.setFileSize(sendAllFileDataBean.getFileSize());
        sendExcelFileRequestBean.setFileType(sendAllFileDataBean.getFileType());
        sendExcelFileRequestBean.setMsg(sendAllFileDataBean.getMsg());
        sendExcelFileRequestBean.setNow(sendAllFileDataBean.getNow());
        sendExcelFileRequestBean.setUid(sendAllFileDataBean.getUid());
        sendExcelFileRequestBean.setLcid(sendAllFileDataBean.getUniqId());
        sendExcelFileRequestBean.setCopy(ifCopy);
        sendExcelFileRequestBean.setReplyObj(replyJson);
        if(ifRetry){
            return getRetryString(sendExcelFileRequestBean);
        }else{
            return wrapRequest(sendExcelFileRequestBean);
        }
    }

    //app发送群名片
    public static String requestSendGroupBusinessCard(String msg,int uid,String uuid,boolean isRetry){
        // Group version of requestSendBusinessCard, under the pair 16/3 that
        // requestSendGroupMessage and the @ variants also use. Here the type of 10 is what
        // differs.
        SendGroupBusinessCardRequestBean sendGroupBusinessCardRequestBean=new SendGroupBusinessCardRequestBean();
        sendGroupBusinessCardRequestBean.setC(16);
        sendGroupBusinessCardRequestBean.setM(3);
        sendGroupBusinessCardRequestBean.setType(10);
        sendGroupBusinessCardRequestBean.setMsg(msg);
        // The argument named uid is written to gid, so callers pass the group id through it.
        sendGroupBusinessCardRequestBean.setGid(uid);
        sendGroupBusinessCardRequestBean.setLcid(uuid);
        if(isRetry){
            return getRetryString(sendGroupBusinessCardRequestBean);
        }else{
            return wrapRequest(sendGroupBusinessCardRequestBean);
        }
    }

    //给群发送表情包
    public static String requestSendGroupEmotionMessage(int uid,String msg,String lcid,boolean isRetry,String replyJson){
        SendEmotionBeanRequest sendEmotionBeanRequest=new SendEmotionBeanRequest();
        sendEmotionBeanRequest.setC(16);
        sendEmotionBeanRequest.setM(16);
        sendEmotionBeanRequest.setMsg(msg);
        // As in the group card request, the uid argument is stored in gid.
        sendEmotionBeanRequest.setGid(uid);
        sendEmotionBeanRequest.setLcid(lcid);
        sendEmotionBeanRequest.setReplyObj(replyJson);
        if(isRetry){
            return getRetryString(sendEmotionBeanRequest);
        }else{
            return wrapRequest(sendEmotionBeanRequest);
        }
    }

    //发送群聊天文字
    public static String requestSendGroupMessage(String msg,int gid,String groupName,String uuid,boolean isRetry,String replyJson){
        // The plain group text message. Alongside gid it also sends groupName, which
        // requestSendMessageWithAt does not set.
        SendGroupMessageRequestBean sendGroupMessageRequestBean=new SendGroupMessageRequestBean();
        sendGroupMessageRequestBean.setC(16);
        sendGroupMessageRequestBean.setM(3);
        sendGroupMessageRequestBean.setMsg(msg);
        sendGroupMessageRequestBean.setGid(gid);
        sendGroupMessageRequestBean.setGroupName(groupName);
        sendGroupMessageRequestBean.setLcid(uuid);
        sendGroupMessageRequestBean.setReplyObj(replyJson);
        if(isRetry){
            return getRetryString(sendGroupMessageRequestBean);
        }else{
            return wrapRequest(sendGroupMessageRequestBean);
        }
    }

    //发送群公告
    public static String requestSendGroupNotice(int gid,String ggid,String content,String fileIds,String imgIds,int notify){
        // Fills the notice before the pair; the order does not matter, because nothing is
        // serialized until wrapRequest runs. content, fileIds, imgIds and notify are set even when
        // null or 0.
        SendGroupNoticeRequestBean sendGroupNoticeRequestBean=new SendGroupNoticeRequestBean();
        sendGroupNoticeRequestBean.setContent(content);
        sendGroupNoticeRequestBean.setFileIds(fileIds);
        // ggid is set only when it is non-null, so calling with null leaves the field out of the
        // bean.
        if(ggid!=null){
            sendGroupNoticeRequestBean.setGgid(ggid);
        }
        sendGroupNoticeRequestBean.setNotify(notify);
        sendGroupNoticeRequestBean.setGid(gid);
        sendGroupNoticeRequestBean.setImgIds(imgIds);
        sendGroupNoticeRequestBean.setC(15);
        sendGroupNoticeRequestBean.setM(0);
        return wrapRequest(sendGroupNoticeRequestBean);
    }

    //阅后即焚，群 - 图片发送 - BImageBean
     public static String requestSendGroupOriginImage(int mGid,String fileId,String fileType,String uuid,int hasSource,long fileSize,int mChatImageWidth,
                                                      int mChatImageHeight,boolean isRetry,boolean ifCopy,String replyJson){
        // fileId is stored in url, and ifCopy becomes 1 or 0. The pair 16/8 differs from
        // requestSendOriginImage, which uses 7 and uid instead of gid.
        SendGroupImageRequestBean groupImageRequestBean=new SendGroupImageRequestBean();
        groupImageRequestBean.setC(16);
        groupImageRequestBean.setM(8);
        groupImageRequestBean.setUrl(fileId);
        groupImageRequestBean.setGid(mGid);
        groupImageRequestBean.setLcid(uuid);
        groupImageRequestBean.setWidth(mChatImageWidth);
        groupImageRequestBean.setHeight(mChatImageHeight);
        groupImageRequestBean.setFileSize(fileSize);
        groupImageRequestBean.setReplyObj(replyJson);
        groupImageRequestBean.setCopy(ifCopy?1:0);

        // hasSource and fileType are passed through as given. Nothing here checks that they match
        // the file behind fileId.
        groupImageRequestBean.setHasSource(hasSource);
        groupImageRequestBean.setFileType(fileType);
        if(isRetry){
            return getRetryString(groupImageRequestBean);
        }else{
            return wrapRequest(groupImageRequestBean);
        }
    }

    //阅后即焚，群 - 语音发送
    public static String requestSendGroupVoice(int mGid,String inputString,String fileType,int fileTime,String uuid,boolean ifTrust,boolean ifCopy,String replyJson){
        // The local variable has the same name as its class, so each
        // SendGroupVoiceRequestBean.setX call below is an instance call on this new object, not a
        // static call.
        SendGroupVoiceRequestBean SendGroupVoiceRequestBean=new SendGroupVoiceRequestBean();
        SendGroupVoiceRequestBean.setC(16);
        SendGroupVoiceRequestBean.setM(6);
        SendGroupVoiceRequestBean.setGid(mGid);
        SendGroupVoiceRequestBean.setVoice(inputString);
        SendGroupVoiceRequestBean.setLcid(uuid);
        // now is stamped at build time. A retry built later therefore carries the time of the
        // retry, unlike the file requests, which copy now from their data bean.
        SendGroupVoiceRequestBean.setNow(System.currentTimeMillis());
        SendGroupVoiceRequestBean.setFileType(fileType);
        SendGroupVoiceRequestBean.setFileTime(fileTime);

        SendGroupVoiceRequestBean.setReplyObj(replyJson);
        SendGroupVoiceRequestBean.setCopy(ifCopy?1:0);
        // ifTrust picks the retry path, which adds retry 1 before wrapping.
        if(ifTrust){
            return getRetryString(SendGroupVoiceRequestBean);
        }else{
            return wrapRequest(SendGroupVoiceRequestBean);
        }
    }

    //发送正在聊天状态
    public static String requestSendInputStatus(int UserId,int type){
        // Sends the typing state: type is passed through unchanged and UserId goes into uid. The
        // pair is 1/0.
        SendInputStatusRequestBean sendInputStatusRequestBean=new SendInputStatusRequestBean();
        sendInputStatusRequestBean.setC(1);
        sendInputStatusRequestBean.setM(0);
        sendInputStatusRequestBean.setType(type);
        sendInputStatusRequestBean.setUid(UserId);
        return wrapRequest(sendInputStatusRequestBean);
    }

    //给好友发送文字信息
    public static String requestSendMessage(String msg,int uid,String uuid,boolean isTrust,String replyJson){
        // Text to one friend: msg, uid, lcid and the reply JSON string. replyJson is set even when
        // null.
        SendMessageRequestBean sendMessageRequestBean=new SendMessageRequestBean();
        sendMessageRequestBean.setC(16);
        sendMessageRequestBean.setM(1);
        sendMessageRequestBean.setMsg(msg);
        sendMessageRequestBean.setUid(uid);
        sendMessageRequestBean.setLcid(uuid);
        sendMessageRequestBean.setReplyObj(replyJson);
        if(isTrust){//是否是重试的
            return getRetryString(sendMessageRequestBean);
        }else{
            return wrapRequest(sendMessageRequestBean);
        }
    }

    //app 群<@>信息发送
    public static String requestSendMessageWithAt(String msg,int gid,Integer[] at_uids,String uuid,boolean isReTry,String replyJson){
        // Puts the at_uids array in the at field alongside gid. Otherwise the bean matches
        // requestSendMessageWithAtAll.
        SendAtMessageRequestBean sendAtMessageRequestBean=new SendAtMessageRequestBean();
        sendAtMessageRequestBean.setC(16);
        sendAtMessageRequestBean.setM(3);
        sendAtMessageRequestBean.setMsg(msg);
        sendAtMessageRequestBean.setGid(gid);
        sendAtMessageRequestBean.setAt(at_uids);
        sendAtMessageRequestBean.setLcid(uuid);
        sendAtMessageRequestBean.setReplyObj(replyJson);
        if(isReTry){//是否是重试的
            return getRetryString(sendAtMessageRequestBean);
        }else{
            return wrapRequest(sendAtMessageRequestBean);
        }
    }

    //app 群<@all>信息发送
    public static String requestSendMessageWithAtAll(String msg,int gid,String uuid,boolean isReTry,String replyJson){
        SendAtMessageRequestBean sendAtMessageRequestBean=new SendAtMessageRequestBean();
        sendAtMessageRequestBean.setC(16);
        sendAtMessageRequestBean.setM(3);
        sendAtMessageRequestBean.setMsg(msg);
        sendAtMessageRequestBean.setGid(gid);
        // Passes the integer 1 to setAt where requestSendMessageWithAt passes a uid array. That is
        // the only difference between the two payloads.
        sendAtMessageRequestBean.setAt(1);
        sendAtMessageRequestBean.setLcid(uuid);
        sendAtMessageRequestBean.setReplyObj(replyJson);
        if(isReTry){//是否是重试的
            return getRetryString(sendAtMessageRequestBean);
        }else{
            return wrapRequest(sendAtMessageRequestBean);
        }
    }

    //app 发好友通知消息
    public static String requestSendNotifyOfFriendNew(int UserId,List<String> nMessageIds){
        // The id list goes out as given in id, with UserId in uid. Unlike the group variant, no
        // timestamp is set.
        SendNotifyRequestBean sendNotifyRequestBean=new SendNotifyRequestBean();
        sendNotifyRequestBean.setC(2);
        sendNotifyRequestBean.setM(24);
        sendNotifyRequestBean.setUid(UserId);
        sendNotifyRequestBean.setId(nMessageIds);
        return wrapRequest(sendNotifyRequestBean);
    }

    //app 发送群通知消息
    public static String requestSendNotifyOfGroup(int Gid,List<String> nMessageIds){
        // Sends the id list with Gid in gid, and also stamps now with the current time in
        // milliseconds, which the friend variant does not.
        SendNotifyRequestBean sendNotifyRequestBean=new SendNotifyRequestBean();
        sendNotifyRequestBean.setC(2);
        sendNotifyRequestBean.setM(22);
        sendNotifyRequestBean.setGid(Gid);
        sendNotifyRequestBean.setId(nMessageIds);
        sendNotifyRequestBean.setNow(System.currentTimeMillis());
        return wrapRequest(sendNotifyRequestBean);
    }

    //阅后即焚，私聊 - 图片发送 - BImageBean
    public static String requestSendOriginImage(int uid,String fileId,String fileType,String uuid,int hasSource,long fileSize,int mChatImageWidth,
                                            int mChatImageHeight,boolean isRetry,boolean ifCopy,String replyJson) {
        // Private counterpart of requestSendGroupOriginImage. uid replaces gid, the second value
        // is 7, and fileId is stored in url.
        SendImageRequestBean sendImageRequestBean=new SendImageRequestBean();
        sendImageRequestBean.setC(16);
        sendImageRequestBean.setM(7);
        sendImageRequestBean.setUrl(fileId);
        sendImageRequestBean.setUid(uid);
        sendImageRequestBean.setFileType(fileType);
        sendImageRequestBean.setWidth(mChatImageWidth);
        sendImageRequestBean.setHeight(mChatImageHeight);
        sendImageRequestBean.setLcid(uuid);

        sendImageRequestBean.setHasSource(hasSource);
        sendImageRequestBean.setFileSize(fileSize);
        sendImageRequestBean.setReplyObj(replyJson);
        sendImageRequestBean.setCopy(ifCopy?1:0);
        if(isRetry){
            return getRetryString(sendImageRequestBean);
        }else{
            // Passing null as the map is the same as calling wrapRequest(param), so nothing extra
            // reaches the envelope.
            return wrapRequest(sendImageRequestBean, null);
        }
    }

    //发送视频
    public static String requestSendVideoFileMessage(SendVideoFileRequestBean sendVideoFileRequestBean,boolean isRetry){
        // Returns null for a null bean, unlike the empty string wrapRequest returns when no AES
        // key is stored. The caller's bean is changed in place when the pair is set on it.
        if(sendVideoFileRequestBean==null)
            return null;
        sendVideoFileRequestBean.setC(16);
        sendVideoFileRequestBean.setM(13);
        if(isRetry){
            return getRetryString(sendVideoFileRequestBean);
        }else{
            return wrapRequest(sendVideoFileRequestBean);
        }
    }

    //发送视频到群聊
    public static String requestSendVideoFileMessageOfGroup(SendVideoFileRequestBean sendVideoFileRequestBean,boolean isRetry){
        // Same as requestSendVideoFileMessage with second value 14. Because both set the pair on
        // the bean passed in, reusing one bean object for both calls leaves the pair of the later
        // call on it.
        if(sendVideoFileRequestBean==null)
            return null;
        sendVideoFileRequestBean.setC(16);
        sendVideoFileRequestBean.setM(14);
        if(isRetry){
            return getRetryString(sendVideoFileRequestBean);
        }else{
            return wrapRequest(sendVideoFileRequestBean);
        }
    }

    //阅后即焚，私聊 - 语音发送
    public static String requestSendVoiceMessage(int mChatId,String inputString,String fileType,int fileTime,String uuid,boolean ifTrust,boolean ifCopy,String replyJson){
        // mChatId goes into uid. Like the group voice request, now is the time this string is
        // built, and ifCopy is sent as 1 or 0.
        SendVoiceRequestBean sendVoiceRequestBean=new SendVoiceRequestBean();
        sendVoiceRequestBean.setC(16);
        sendVoiceRequestBean.setM(5);
        sendVoiceRequestBean.setUid(mChatId);
        sendVoiceRequestBean.setVoice(inputString);
        sendVoiceRequestBean.setLcid(uuid);
        sendVoiceRequestBean.setNow(System.currentTimeMillis());
        sendVoiceRequestBean.setFileType(fileType);
        sendVoiceRequestBean.setFileTime(fileTime);

        sendVoiceRequestBean.setReplyObj(replyJson);
        sendVoiceRequestBean.setCopy(ifCopy?1:0);

        // ifTrust selects getRetryString, which wraps the same bean with retry 1 added.
        if(ifTrust){
            return getRetryString(sendVoiceRequestBean);
        }else{
            return wrapRequest(sendVoiceRequestBean);
        }
    }

    //批量设置好友和群的提醒
    public static String requestSetBellBatchFriend(List<Integer> uids, List<Integer> gids, int type){
        // Same bean as requestDeleteSessionBatchFriend, with pair 1/23 and a type. The uid and gid
        // lists go out unchanged.
        BatchFriendRequestBean batchFriendRequestBean=new BatchFriendRequestBean();
        batchFriendRequestBean.setC(1);
        batchFriendRequestBean.setM(23);
        batchFriendRequestBean.setUid(uids);
        batchFriendRequestBean.setGid(gids);
        batchFriendRequestBean.setType(type);
        return wrapRequest(batchFriendRequestBean);
    }

    //设置当前会话
    public static String requestSetCurrentChat(int currentId,boolean isGroup){
        // Matches requestCurrentChatAllMessageIsRead field for field, with second value 1 instead
        // of 0.
        ClearNumRequestBean clearNumRequestBean=new ClearNumRequestBean();
        clearNumRequestBean.setC(14);
        clearNumRequestBean.setM(1);
        clearNumRequestBean.setSid(currentId);
        clearNumRequestBean.setIsGroup(isGroup?1:0);
        clearNumRequestBean.setNow(System.currentTimeMillis());
        clearNumRequestBean.setPlatform("app");
        return wrapRequest(clearNumRequestBean);
    }

    //设置全局免打扰情况
    public static String requestSetGlobalNoDisturb(int newType){
        // newType is sent unchanged. requestSetPhoneCall reuses NoDisturbGlobalSetBean with second
        // value 25 instead of 17.
        NoDisturbGlobalSetBean noDisturbGlobalSetBean=new NoDisturbGlobalSetBean();
        noDisturbGlobalSetBean.setC(1);
        noDisturbGlobalSetBean.setM(17);
        noDisturbGlobalSetBean.setType(newType);
        return wrapRequest(noDisturbGlobalSetBean);
    }

    //设置讨论组是否免打扰
    public static String requestSetGroupNoDisturb(int Gid,int type){
        // Group setting under first value 13, while the person variant uses 1/13 with uid. type is
        // passed through unchanged.
        NoDisturbGroupSetBean noDisturbGroupSetBean=new NoDisturbGroupSetBean();
        noDisturbGroupSetBean.setC(13);
        noDisturbGroupSetBean.setM(14);
        noDisturbGroupSetBean.setGid(Gid);
        noDisturbGroupSetBean.setType(type);
        return wrapRequest(noDisturbGroupSetBean);
    }

    //设置是否好友免打扰
    public static String requestSetPersonNoDisturb(int Uid,int type){
        // Person setting under pair 1/13, with Uid in uid and type as given.
        NoDisturbPersonSetBean noDisturbPersonSetBean=new NoDisturbPersonSetBean();
        noDisturbPersonSetBean.setC(1);
        noDisturbPersonSetBean.setM(13);
        noDisturbPersonSetBean.setUid(Uid);
        noDisturbPersonSetBean.setType(type);
        return wrapRequest(noDisturbPersonSetBean);
    }

    //intCallSetJSONString - 设置电话免打扰
    public static String requestSetPhoneCall(int callType){
        // Shares NoDisturbGlobalSetBean with requestSetGlobalNoDisturb. Only the second value and
        // the meaning of callType differ.
        NoDisturbGlobalSetBean noDisturbGlobalSetBean=new NoDisturbGlobalSetBean();
        noDisturbGlobalSetBean.setC(1);
        noDisturbGlobalSetBean.setM(25);
        noDisturbGlobalSetBean.setType(callType);
        return wrapRequest(noDisturbGlobalSetBean);
    }

    //采用对应设置
    public static String requestSettingChatGroupAdmin(int gid,String type ,String newValue){
        // type and newValue are both strings and go out unchanged. The reading side is
        // requestGetChatGroupAdmin.
        ChatGroupAdminRequestBean chatGroupAdminRequestBean=new ChatGroupAdminRequestBean();
        chatGroupAdminRequestBean.setC(13);
        chatGroupAdminRequestBean.setM(1);
        chatGroupAdminRequestBean.setGid(gid);
        chatGroupAdminRequestBean.setType(type);
        chatGroupAdminRequestBean.setNewValue(newValue);
        return wrapRequest(chatGroupAdminRequestBean);
    }


    //未读+ 会话列表(群聊 + 单聊 + 朋友自己的待回复)
    public static String requestUnReadMessage(){
        // Bare bean with pair 4/4. requestUnReadMessageOfReceipt uses 4/5 with its own bean class.
        WebSocketRequestBean webSocketRequestBean=new WebSocketRequestBean();
        webSocketRequestBean.setC(4);
        webSocketRequestBean.setM(4);
        return wrapRequest(webSocketRequestBean);
    }

    //未读+待回复
    public static String requestUnReadMessageOfReceipt(){
        // Declared as WebSocketRequestBean but created as SendUnReadMessageOfReceiptBean. fastjson
        // serializes by the runtime class, so any fields that subclass declares are included.
        WebSocketRequestBean webSocketRequestBean=new SendUnReadMessageOfReceiptBean();
        webSocketRequestBean.setC(4);
        webSocketRequestBean.setM(5);
        return wrapRequest(webSocketRequestBean);
    }

    //更新好友备注
    public static String requestUpdateFriendName(int FriendUid,String remarkName){
        // FriendUid and remarkName are sent unchanged. An empty or null remark is not filtered
        // here.
        UpdateFriendNameRequestBean updateFriendNameRequestBean=new UpdateFriendNameRequestBean();
        updateFriendNameRequestBean.setC(1);
        updateFriendNameRequestBean.setM(7);
        updateFriendNameRequestBean.setFriendUid(FriendUid);
        updateFriendNameRequestBean.setRemarkName(remarkName);
        return wrapRequest(updateFriendNameRequestBean);
    }

    //更新群名称
    public static String requestUpdateGroupName(int GroupId,String editTextMsg){
        // editTextMsg becomes groupName without trimming or checks.
        UpdateGroupNameRequestBean updateGroupNameRequestBean=new UpdateGroupNameRequestBean();
        updateGroupNameRequestBean.setC(13);
        updateGroupNameRequestBean.setM(5);
        updateGroupNameRequestBean.setGid(GroupId);
        updateGroupNameRequestBean.setGroupName(editTextMsg);
        return wrapRequest(updateGroupNameRequestBean);
    }

    //同意电话群接入
    public static String requestWebAgreeToJoinPhoneGroup(int GroupId){
        // Phone-group requests under first value 17 that carry only gid use
        // AgreeToJoinPhoneGroupRequestBean: agree 2, leave 4, end 5 and refuse 10.
        AgreeToJoinPhoneGroupRequestBean agreeToJoinPhoneGroupRequestBean =new AgreeToJoinPhoneGroupRequestBean();
        agreeToJoinPhoneGroupRequestBean.setC(17);
        agreeToJoinPhoneGroupRequestBean.setM(2);
        agreeToJoinPhoneGroupRequestBean.setGid(GroupId);
        return wrapRequest(agreeToJoinPhoneGroupRequestBean);
    }

    //通话邀请群好友
    public static String requestWebCallInvitationGroupFriend(int GroupId,String inviteList,int isNew,boolean reAdd){
        // inviteList is a single string placed in uids, not a list. isNew is an int and reAdd a
        // boolean, both passed through.
        CallInvitationGroupFriendRequestBean callInvitationGroupFriendRequestBean=new CallInvitationGroupFriendRequestBean();
        callInvitationGroupFriendRequestBean.setC(17);
        callInvitationGroupFriendRequestBean.setM(1);
        callInvitationGroupFriendRequestBean.setGid(GroupId);
        callInvitationGroupFriendRequestBean.setUids(inviteList);
        callInvitationGroupFriendRequestBean.setIsNew(isNew);
        callInvitationGroupFriendRequestBean.setReAdd(reAdd);
        return wrapRequest(callInvitationGroupFriendRequestBean);
    }

    //电话会议发送Sdp
    public static String requestWebCallSendSdp(int uid,int isOffer,String uniqueId,String sdp){
        // isOffer is an int passed through unchanged. The sdp and uniqueId identify which offer or
        // answer this is.
        CallSendSdpRequestBean callSendSdpRequestBean=new CallSendSdpRequestBean();
        callSendSdpRequestBean.setC(17);
        callSendSdpRequestBean.setM(11);
        callSendSdpRequestBean.setUid(uid);
        callSendSdpRequestBean.setIsOffer(isOffer);
        callSendSdpRequestBean.setUniqueId(uniqueId);
        callSendSdpRequestBean.setSdp(sdp);
        return wrapRequest(callSendSdpRequestBean);
    }

    //电话会议关闭全员闭麦
    public static String requestWebCloseBiMaiToAll(int GroupId){
        // The four mic requests share UidRequestBean under 17. The all-member ones (6 and 7) set
        // only gid, and the per-friend ones (8 and 9) add uid.
        UidRequestBean uidRequestBean=new UidRequestBean();
        uidRequestBean.setC(17);
        uidRequestBean.setM(7);
        uidRequestBean.setGid(GroupId);
        return wrapRequest(uidRequestBean);
    }

    //电话会议关闭好友闭麦
    public static String requestWebCloseBiMaiToFriend(int GroupId,int FriendUid){
        // Per-friend variant of requestWebCloseBiMaiToAll. FriendUid goes into uid next to gid.
        UidRequestBean uidRequestBean=new UidRequestBean();
        uidRequestBean.setC(17);
        uidRequestBean.setM(9);
        uidRequestBean.setUid(FriendUid);
        uidRequestBean.setGid(GroupId);
        return wrapRequest(uidRequestBean);
    }

    //电话会议踢好友
    public static String requestWebKickFriendPhoneGroup(int GroupId,String KickList){
        // KickList is a single string placed in uids, the same form
        // requestWebCallInvitationGroupFriend uses for inviteList.
        KickFriendPhoneGroupRequestBean kickFriendPhoneGroupRequestBean=new KickFriendPhoneGroupRequestBean();
        kickFriendPhoneGroupRequestBean.setC(17);
        kickFriendPhoneGroupRequestBean.setM(3);
        kickFriendPhoneGroupRequestBean.setGid(GroupId);
        kickFriendPhoneGroupRequestBean.setUids(KickList);
        return wrapRequest(kickFriendPhoneGroupRequestBean);
    }

    //电话会议离开群
    public static String requestWebLeavePhoneGroup(int GroupId){
        // Same bean and gid-only content as requestWebAgreeToJoinPhoneGroup. The second value is
        // 4.
        AgreeToJoinPhoneGroupRequestBean agreeToJoinPhoneGroupRequestBean =new AgreeToJoinPhoneGroupRequestBean();
        agreeToJoinPhoneGroupRequestBean.setC(17);
        agreeToJoinPhoneGroupRequestBean.setM(4);
        agreeToJoinPhoneGroupRequestBean.setGid(GroupId);
        return wrapRequest(agreeToJoinPhoneGroupRequestBean);
    }

    //退出登录
    public static String requestWebLogout(){
        // Bare bean under 1/41, next to requestCheckWebIsLogin at 1/40.
        WebSocketRequestBean webSocketRequestBean=new WebSocketRequestBean();
        webSocketRequestBean.setC(1);
        webSocketRequestBean.setM(41);
        return wrapRequest(webSocketRequestBean);
    }

    //打开电话会议全员
    public static String requestWebOpenBiMaiToAll(int GroupId){
        // Gid-only mic request with second value 6, the counterpart of 7 in
        // requestWebCloseBiMaiToAll.
        UidRequestBean uidRequestBean=new UidRequestBean();
        uidRequestBean.setC(17);
        uidRequestBean.setM(6);
        uidRequestBean.setGid(GroupId);
        return wrapRequest(uidRequestBean);
    }

    //打开好友电话会议
    public static String requestWebOpenBiMaiToFriend(int GroupId,int FriendUid){
        // Adds FriendUid as uid, like requestWebCloseBiMaiToFriend, under second value 8.
        UidRequestBean uidRequestBean=new UidRequestBean();
        uidRequestBean.setC(17);
        uidRequestBean.setM(8);
        uidRequestBean.setUid(FriendUid);
        uidRequestBean.setGid(GroupId);
        return wrapRequest(uidRequestBean);
    }


    //电话会议，拒绝加入群
    public static String requestWebRefuseToJoinPhoneGroup(int GroupId){
        // Gid-only phone-group request with second value 10.
        AgreeToJoinPhoneGroupRequestBean agreeToJoinPhoneGroupRequestBean =new AgreeToJoinPhoneGroupRequestBean();
        agreeToJoinPhoneGroupRequestBean.setC(17);
        agreeToJoinPhoneGroupRequestBean.setM(10);
        agreeToJoinPhoneGroupRequestBean.setGid(GroupId);
        return wrapRequest(agreeToJoinPhoneGroupRequestBean);
    }

    //结束电话会议
    public static String requestWebReleasePhoneGroup(int GroupId){
        // Gid-only phone-group request with second value 5.
        AgreeToJoinPhoneGroupRequestBean agreeToJoinPhoneGroupRequestBean =new AgreeToJoinPhoneGroupRequestBean();
        agreeToJoinPhoneGroupRequestBean.setC(17);
        agreeToJoinPhoneGroupRequestBean.setM(5);
        agreeToJoinPhoneGroupRequestBean.setGid(GroupId);
        return wrapRequest(agreeToJoinPhoneGroupRequestBean);
    }

    //app 发已阅即焚的格式
    public static String requestWebSendSingleMsgDarSwitch(int chatId,String lcid,List<String> nMessageIds){
        // chatId goes into uid and the message id list into msgIdList, together with lcid. The
        // list is not copied or checked.
        SendSingleMsgDarSwitchRequestBean sendSingleMsgDarSwitchRequestBean=new SendSingleMsgDarSwitchRequestBean();
        sendSingleMsgDarSwitchRequestBean.setC(2);
        sendSingleMsgDarSwitchRequestBean.setM(26);
        sendSingleMsgDarSwitchRequestBean.setLcid(lcid);
        sendSingleMsgDarSwitchRequestBean.setUid(chatId);
        sendSingleMsgDarSwitchRequestBean.setMsgIdList(nMessageIds);
        return wrapRequest(sendSingleMsgDarSwitchRequestBean);
    }

    //聊天设置阅后即焚
    public static String requestWebSetSingleMsgDarSwitch(int uid,int new_switch,int new_seconds){
        // new_switch and new_seconds are sent as given ints, with no range check here. Zero or
        // negative seconds pass through unchanged.
        SetSingleMsgDarSwitchRequestBean setSingleMsgDarSwitchRequestBean=new SetSingleMsgDarSwitchRequestBean();
        setSingleMsgDarSwitchRequestBean.setC(1);
        setSingleMsgDarSwitchRequestBean.setM(28);
        setSingleMsgDarSwitchRequestBean.setUid(uid);
        setSingleMsgDarSwitchRequestBean.setNewSwitch(new_switch);
        setSingleMsgDarSwitchRequestBean.setNewSeconds(new_seconds);
        return wrapRequest(setSingleMsgDarSwitchRequestBean);
    }



    /**
     * Convenience overload with no extra envelope fields. Most request methods above end here.
     */
    public static String wrapRequest(Object param) {
        return wrapRequest(param, null);
    }

    public static String getRetryString(WebSocketRequestBean webSocketRequestBean, Map<String, String> encryptedMap) {
        // 修改retry
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(webSocketRequestBean));
        jsonObject.put("retry", 1);
        return wrapRequest(jsonObject, encryptedMap);
    }
    /**
     * 仅输出命令，aes加密
     *
     * @param param  参数体
     * @param encryptedMap 附加字段，可为null
     * @return 没有aes密钥时返回空字符串
     */
    public static String wrapRequest(Object param, Map<String, String> encryptedMap) {
        // Both values are read from UserPrefs on every call, so nothing is cached here.
        String token = UserPrefs.getToken();
        String aesKey = UserPrefs.getAesKey();
        // With a null or empty key the method returns an empty string before any serializing or
        // logging, and the caller's map stays unchanged.
        if (aesKey == null || aesKey.isEmpty())
            return "";
        String paramJson = JSON.toJSONString(param);
        // Logs the JSON before encryption at warn level under TAG.
        LogUtil.warnWithTag(TAG, "paramJson : " + paramJson);
        // Only this ciphertext holds the bean's fields. Extra map entries and the four keys below
        // stay outside it.
        String encrypted = AESUtil.encrypt(paramJson, aesKey);
        // A map passed in is filled in place, so the caller's map gains these four keys. Entries
        // it already has stay, except any under the same four names, which are replaced.
        if (encryptedMap == null)
            encryptedMap = new HashMap<>();
        encryptedMap.put("token", token);
        encryptedMap.put("encrypted", encrypted);
        // The uid is turned into a string by concatenation, so uid 42 becomes "42".
        encryptedMap.put("uid", UserPrefs.getUid() + "");
        // The lang key takes the value returned by ServerConfig.getAuthToken().
        encryptedMap.put("lang", ServerConfig.getAuthToken());
        // For requestCreateGroup the output holds buf, token, encrypted, uid and lang. The key
        // order follows HashMap iteration, not the order of insertion.
        return JSON.toJSONString(encryptedMap);
    }

}
