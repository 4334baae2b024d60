/*
 * Converts chat messages between the socket payloads (MemberMsgBean, AddYouAsFriendBean,
 * AcceptAddFriendRequestedBean), the in-memory ChatMessageBean and MessageBean, and the stored
 * SingleChatListDBBean. Every method is static and keeps no state of its own. The methods read the
 * current user's uid from UserPrefs, and convertMemberMsgBean also writes an @ read status to
 * UserPrefs and a nickname to ImCacheManager. Each converter that takes an object returns null for
 * null and otherwise fills a new target field by field. Times of ten digits or fewer are treated
 * as seconds wherever the seconds check appears, while the friend-request and group-creation
 * builders stamp the local clock instead.
 */
package com.garsatro.im.module.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.request.GroupMemberAdminBean;
import com.brasano.sqlitedatabuffer.bean.SingleChatListDBBean;
import com.garsatro.im.module.main.chat.group.ChatGroupAdminActivity;
import com.garsatro.im.websocket.response.AcceptAddFriendRequestedBean;
import com.garsatro.im.websocket.response.AddYouAsFriendBean;
import com.garsatro.im.websocket.response.MemberMsgBean;

import java.util.ArrayList;

import unnamed.CommandType;
import unnamed.FileUtil;
import unnamed.ImCacheManager;
import unnamed.MessageType;
import unnamed.ServerMessageType;
import unnamed.ReadFlag;
import unnamed.UserPrefs;

/**
 * 消息对象转换工具类
 */
public class MessageBeanConvertUtil {
    public static final String TAG = "MessageBeanConvertUtil";

    /**
     * 将属性进行拷贝
     */
    public static MessageBean convertChatMessageBean2Bean(ChatMessageBean bean) {
        if (bean == null) {
            return null;
        }
        // Maps msg to content, fills both nickname and talker from talker, and reuses msgId as
        // key. The message type, accept value and read flag are forced to message, accept and read
        // rather than copied.
        MessageBean messageBean = new MessageBean();
        messageBean.setContent(bean.getMsg());
        messageBean.setNickname(bean.getTalker());
        messageBean.setUid(bean.getUid());
        messageBean.setGid(bean.getGid());
        messageBean.setMessageType(MessageTypeEnum.message.getType());
        messageBean.setContentType(bean.getType());
        messageBean.setKey(bean.getMsgId());
        messageBean.setNickname(bean.getTalker());
        messageBean.setTalker(bean.getTalker());
        messageBean.setFromTime(bean.getTime());
        messageBean.setMsgId(bean.getMsgId());
        messageBean.setStatus(bean.getStatus());
        messageBean.setAccept(AcceptFriendRequestEnum.accept.getValue());
        messageBean.setRemarks(bean.getRemarks());
        messageBean.setRead(ReadFlag.read.getValue());
        return messageBean;
    }

    /**
     * 将属性进行拷贝
     */
    public static ChatMessageBean convertChatMessageBean2ChatMessageBean(ChatMessageBean bean) {
        if (bean == null) {
            return null;
        }
        // Builds a separate ChatMessageBean with the same field values, so a caller can change the
        // copy's fields without touching the source. Any field not listed here keeps the new
        // object's default.
        ChatMessageBean chatMessageBean = new ChatMessageBean();
        chatMessageBean.setMsg(bean.getMsg());
        chatMessageBean.setTalker(bean.getTalker());
        chatMessageBean.setUid(bean.getUid());
        chatMessageBean.setGid(bean.getGid());
        chatMessageBean.setType(bean.getType());
        chatMessageBean.setMsgId(bean.getMsgId());
        chatMessageBean.setStatus(bean.getStatus());
        chatMessageBean.setRemarks(bean.getRemarks());
        chatMessageBean.setIsSend(bean.getIsSend());
        chatMessageBean.setTime(bean.getTime());
        chatMessageBean.setRowId(bean.getRowId());
        chatMessageBean.setCheck(bean.isCheck());
        chatMessageBean.setIsOtherRead(bean.getIsOtherRead());
        chatMessageBean.setPath(bean.getPath());
        chatMessageBean.setFileType(bean.getFileType());
        chatMessageBean.setIsRead(bean.getIsRead());
        chatMessageBean.setIsVoiceRead(bean.getIsVoiceRead());
        chatMessageBean.setStatus(bean.getStatus());
        chatMessageBean.setPlayerVoiceStatus(bean.getPlayerVoiceStatus());
        chatMessageBean.setProgress(bean.getProgress());
        chatMessageBean.setFileSize(bean.getFileSize());
        chatMessageBean.setUploadFileStatus(bean.getUploadFileStatus());
        chatMessageBean.setLength(bean.getLength());
        chatMessageBean.setHeight(bean.getHeight());
        chatMessageBean.setWidth(bean.getWidth());
        chatMessageBean.setIsNew(bean.getIsNew());
        chatMessageBean.setFriendUid(bean.getFriendUid());
        return chatMessageBean;
    }

    /**
     * 将属性进行拷贝
     */
    public static SingleChatListDBBean convertChatMessageBean2SingleChatListDB(ChatMessageBean bean) {
        if (bean == null) {
            return null;
        }
        SingleChatListDBBean chatListBean = new SingleChatListDBBean();

        chatListBean.setMsg(bean.getMsg());
        chatListBean.setTalker(bean.getTalker());
        chatListBean.setGid(bean.getGid());
        chatListBean.setUid(bean.getUid());
        // The list row always gets the plain message type and the accept value, whatever the
        // source held.
        chatListBean.setMessageType(MessageTypeEnum.message.getType());
        chatListBean.setType(bean.getType());
        chatListBean.setKey("");
        // A value of ten digits or fewer is taken as seconds and scaled: 1700000000 becomes
        // 1700000000000. A 13-digit millisecond value is stored unchanged, and 0 stays 0.
        long fromTime = bean.getTime();
        if (String.valueOf(fromTime).length() <= 10) {
            chatListBean.setTime(fromTime * 1000);
        } else {
            chatListBean.setTime(fromTime);
        }

        chatListBean.setMsgId(bean.getMsgId());
        chatListBean.setStatus(bean.getStatus());
        chatListBean.setAccept(AcceptFriendRequestEnum.accept.getValue());
        chatListBean.setRemarks(bean.getRemarks());

        return chatListBean;
    }

    /**
     * 将属性进行拷贝
     */
    public static ChatMessageBean convertChatMessageBeanToMsgBean(MessageBean bean) {
        if (bean == null) {
            return null;
        }
        // Reads a MessageBean and returns a ChatMessageBean, the reverse of
        // convertChatMessageBean2Bean. fromTime is copied to time without the seconds check, and
        // the result is marked read.
        ChatMessageBean chatMessageBean = new ChatMessageBean();

        chatMessageBean.setMsg(bean.getContent());
        chatMessageBean.setTalker(bean.getTalker());
        chatMessageBean.setUid(bean.getUid());
        chatMessageBean.setGid(bean.getGid());
        chatMessageBean.setType(bean.getContentType());
        chatMessageBean.setTalker(bean.getTalker());
        chatMessageBean.setTime(bean.getFromTime());
        chatMessageBean.setMsgId(bean.getMsgId());
        chatMessageBean.setStatus(bean.getStatus());
        chatMessageBean.setRemarks(bean.getRemarks());
        chatMessageBean.setIsRead(ReadFlag.read.getValue());

        return chatMessageBean;
    }

    /**
     * 将属性进行拷贝
     */
    public static MessageBean convertMemberMsgBean(MemberMsgBean bean) {
        if (bean == null) {
            return null;
        }
        // The action string chooses the branch below that sets contentType and content. An action
        // that matches none leaves both unset, but the common fields after the chain are still
        // filled.
        String action = bean.getAction();
        MessageBean messageBean = new MessageBean();
        messageBean.setAction(action);
        messageBean.setNickname(bean.getNickname());
        messageBean.setWidth(bean.getWidth());
        messageBean.setHeight(bean.getHeight());
        messageBean.setFileType(bean.getFileType());
        messageBean.setFileSize(bean.getFileSize());
        messageBean.setTalkingWith(bean.isTalkingWith());
        messageBean.setNoReadNum(bean.getNoReadNum());
        messageBean.setIsMsgDar(bean.getIsMsgDar());
        int fromUid = bean.getFromUid();
        messageBean.setFromUid(fromUid);
        int gid = bean.getGid();
        int noticeSwitch  = bean.getNoticeSwitch();
        // A positive gid marks a group message: the sender becomes the uid, and the group's own
        // noticeSwitch is kept.
        if(gid >0){//群消息
            messageBean.setUid(fromUid);
            messageBean.setGid(bean.getGid());
        }else {
            int toUid = bean.getToUid();
            int targetUid = bean.getTargetUid();
            // For a direct message the uid is the other party. If the message was addressed to the
            // current user, that is the sender; otherwise it is toUid, or else targetUid, and in
            // those two cases the notice switch comes from getFromNoticeSwitch. If no case
            // applies, uid stays unset.
            if (toUid ==  UserPrefs.getUid()) {
                messageBean.setUid(fromUid);
            }else if (toUid >0){
                messageBean.setUid(toUid);
                noticeSwitch =  bean.getFromNoticeSwitch();
            }else  if(targetUid>0){
                messageBean.setUid(targetUid);
                noticeSwitch =  bean.getFromNoticeSwitch();
            }
            // Stores the nickname in the cache under the resolved uid as a string. Group messages
            // skip this step.
            ImCacheManager.getInstance().updateNickname(messageBean.getUid() + "",bean.getNickname());
        }

        int contentType;
        if (CommandType.v1.getValue().equals(action)
                || CommandType.v3.getValue().equals(action)) {
            // A card takes priority over an @ mention. An @ message also records a saved read
            // status for gid through UserPrefs.
            if (ServerMessageType.type_card.getValue() == bean.getMsgType()) {
                contentType = MessageType.card.getValue();
                messageBean.setContentType(contentType);
            }else  if (bean.getBeenAt() == 1 ){
                messageBean.setContentType(MessageType.textAt.getValue());
                UserPrefs.setSaveAtReadStatus(gid , true);
            }else {
                messageBean.setContentType(MessageType.text.getValue());
            }

            messageBean.setContent(bean.getContent());
        } else if (CommandType.v2.getValue().equals(action)
                || CommandType.v4.getValue().equals(action)) { //图片
            String content = bean.getContent();
            ChatFriendFileBean folderBean = null;
            // The content is expected to be a JSON ChatFriendFileBean. Any parse exception is
            // swallowed, which leaves folderBean null and falls back to the raw content.
            try {
                folderBean = JSON.parseObject(content,
                        new TypeReference<ChatFriendFileBean>() {
                        }.getType());
            } catch (Exception e) {
            }

            // The original-picture flag comes from hasSource == 1 when the JSON parsed; otherwise
            // it comes from a server msgType equal to type_originImg.
            boolean originalPicture = false;

            if (folderBean != null) {
                messageBean.setContent(folderBean.getMsg());
                messageBean.setFileType(folderBean.getFileType());

                messageBean.setWidth(folderBean.getWidth());
                messageBean.setHeight(folderBean.getHeight());

                messageBean.setFileSize(folderBean.getFileSize());

                if(folderBean.getHasSource() == 1){
                    originalPicture = true;
                }
            }else {
                if(ServerMessageType.type_originImg.getValue() == bean.getMsgType()){
                    originalPicture = true;
                }
                messageBean.setContent(content);
            }

            if (originalPicture) {
                contentType = MessageType.origin_Img.getValue();
            } else {
                contentType = MessageType.img.getValue();
            }
            messageBean.setContentType(contentType);

        } else if (CommandType.v5.getValue().equals(action)
                || CommandType.v6.getValue().equals(action)) {//语音
            // The voice type is set before parsing, so it holds even when the JSON fails. In that
            // case the content stays unset, and the size keeps the value copied from the
            // MemberMsgBean at the top.
            messageBean.setContentType(MessageType.voice.getValue());

            String content = bean.getContent();
            ChatFriendFileBean folderBean = null;
            try {
                folderBean = JSON.parseObject(content,
                        new TypeReference<ChatFriendFileBean>() {
                        }.getType());
            } catch (Exception e) {
            }

            if (folderBean != null) {
                // The voice length is taken from fileTime in the JSON.
                messageBean.setLength(folderBean.getFileTime());

                messageBean.setContent(folderBean.getMsg());
                messageBean.setFileSize(folderBean.getFileSize());
            }


        } else if (CommandType.audioPhone.getValue().equals(action)) {//语音电话
            messageBean.setContentType(MessageType.audioPhone.getValue());
            messageBean.setContent(bean.getContent());
        } else if (CommandType.v7.getValue().equals(action) || CommandType.v8.getValue().equals(action)
                || CommandType.v11.getValue().equals(action)|| CommandType.v12.getValue().equals(action)) {//文件
            String content = bean.getContent();
            ChatFriendFileBean folderBean = null;
            try {
                folderBean = JSON.parseObject(content,
                        new TypeReference<ChatFriendFileBean>() {
                        }.getType());
            } catch (Exception e) {
            }

            // Falls back to fileOther when the JSON can't be read; otherwise FileUtil maps the
            // payload's fileType to a content type.
            int fileType = MessageType.fileOther.getValue();
            if (folderBean != null) {
                fileType = FileUtil.getFileType(folderBean.getFileType());
                messageBean.setFileSize(folderBean.getFileSize());
            }

            messageBean.setContentType(fileType);
            // Unlike the image branch, content keeps the whole raw JSON string rather than its msg
            // field.
            messageBean.setContent(bean.getContent());

        } else if (CommandType.v9.getValue().equals(action) || CommandType.v10.getValue().equals(action)) {//视频
            messageBean.setContentType(MessageType.video.getValue());
            messageBean.setContent(bean.getContent());
        } else if (CommandType.deletePersonMsg.getValue().equals(action)
                || CommandType.deleteGroupMsg.getValue().equals(action)) {//删除好友记录、清了与群聊的聊天记录
            messageBean.setContent(bean.getContent());
            // When the current user issued the deletion, the uid is switched to a positive
            // targetUid, overriding the resolution above. No content type is set for deletions.
            if (fromUid == UserPrefs.getUid()) {
                int targetUid = bean.getTargetUid();
                if (targetUid > 0) {
                    messageBean.setUid(targetUid);
                }
            }
        } else if(CommandType.groupAdmin.getValue().equals(action)){//管理员
            String content = bean.getContent();
            // Empty content skips the branch, leaving the content type and content unset.
            // Otherwise the parsed admin settings are turned into display text by
            // ChatGroupAdminActivity.buildSettingText.
            if(TextUtils.isEmpty(content) == false){
                GroupMemberAdminBean groupMemberAdminBean = JSON.parseObject(content , GroupMemberAdminBean.class);
                if(groupMemberAdminBean != null){
                    String contentText = ChatGroupAdminActivity.buildSettingText(groupMemberAdminBean);
                    messageBean.setContentType(MessageType.groupAdminNotSpeak.getValue());
                    messageBean.setContent(contentText);
                }

            }
        }else if(CommandType.v13.getValue().equals(action) || CommandType.v14.getValue().equals(action)){
            messageBean.setContentType(MessageType.emotion.getValue());
            messageBean.setContent(bean.getContent());
        }else if(CommandType.admin_group_new_notice.getValue().equals(action)){
            messageBean.setContentType(MessageType.groupNewNotice.getValue());
            // The notice text is the content field of the parsed GidBean. A null result leaves
            // content unset, though the type is already set.
            GidBean gidBean = JSON.parseObject(bean.getContent() , GidBean.class);
            if(gidBean != null){
                messageBean.setContent(gidBean.getContent());
            }
        } else if(CommandType.friend_record_thatBurn.getValue().equals(action)){
            messageBean.setContentType(MessageType.chatRecordThatBurn.getValue());
            messageBean.setContent(bean.getContent());
        }

        // These common fields are set for every action, whether or not a branch matched.
        messageBean.setMessageType(MessageTypeEnum.message.getType());
        messageBean.setAccept(AcceptFriendRequestEnum.accept.getValue());

        // Uses the same seconds-to-milliseconds rule, so a 10-digit server time such as 1700000000
        // is stored as 1700000000000.
        long fromTime = bean.getFromTime();
        if (String.valueOf(fromTime).length() <= 10) {
            messageBean.setFromTime(fromTime * 1000);
        } else {
            messageBean.setFromTime(fromTime);
        }

        // The server's uniqueId becomes msgId. noticeSwitch is the group value or the
        // direction-specific one chosen above, and every incoming message starts unread.
        messageBean.setMsgId(bean.getUniqueId());
        messageBean.setNoticeSwitch(noticeSwitch);
        messageBean.setRead(ReadFlag.notRead.getValue());
        messageBean.setReTry(bean.isReTry());

        return messageBean;
    }

    /**
     * 将属性进行拷贝
     */
    public static MessageBean convertAddYouAsFriendBean(AddYouAsFriendBean bean) {
        if (bean == null) {
            return null;
        }
        // The time is the local clock at conversion, not a payload time. accept holds add rather
        // than accept.
        MessageBean messageBean = new MessageBean();
        messageBean.setAction(bean.getAction());
        messageBean.setContent(bean.getContent());
        messageBean.setKey(bean.getKey());
        messageBean.setNickname(bean.getNickname());
        messageBean.setUid(bean.getUid());
        messageBean.setFromTime(System.currentTimeMillis());
        messageBean.setMessageType(MessageTypeEnum.addYouAsFriend.getType());
        messageBean.setContentType(MessageType.text.getValue());
        messageBean.setAccept(AcceptFriendRequestEnum.add.getValue());

        return messageBean;
    }

    /**
     * Same result as the other overload, but the request arrives as JSON inside a MemberMsgBean.
     * Content and key come from the parsed object, nickname and uid from the wrapper, and remarks
     * keep the raw JSON string.
     */
    public static MessageBean convertAddYouAsFriendBean(MemberMsgBean msgBean) {
        if (msgBean == null) {
            return null;
        }
        MessageBean bean = new MessageBean();
        bean.setAction(msgBean.getAction());

        AddYouAsFriendBean friendBean = JSON.parseObject(msgBean.getContent() , AddYouAsFriendBean.class);
        bean.setContent(friendBean.getContent());
        bean.setKey(friendBean.getKey());
        bean.setNickname(msgBean.getNickname());
        bean.setUid(msgBean.getUid());
        bean.setFromTime(System.currentTimeMillis());
        bean.setMessageType(MessageTypeEnum.addYouAsFriend.getType());
        bean.setContentType(MessageType.text.getValue());
        bean.setAccept(AcceptFriendRequestEnum.add.getValue());
        bean.setRemarks(msgBean.getContent());
        return bean;
    }

    /**
     * 将属性进行拷贝
     */
    public static MessageBean convertAcceptAddFriendRequestedBean(AcceptAddFriendRequestedBean bean) {
        if (bean == null) {
            return null;
        }

        // The time is the local clock; the message type is acceptAddFriendRequested and the accept
        // field is set to accept.
        MessageBean messageBean = new MessageBean();
        messageBean.setAction(bean.getAction());
        messageBean.setContent(bean.getContent());
        messageBean.setNickname(bean.getNickname());
        messageBean.setUid(bean.getUid());
        messageBean.setFromTime(System.currentTimeMillis());
        messageBean.setMessageType(MessageTypeEnum.acceptAddFriendRequested.getType());
        messageBean.setContentType(MessageType.text.getValue());
        messageBean.setAccept(AcceptFriendRequestEnum.accept.getValue());

        return messageBean;
    }

    /**
     * 将属性进行拷贝
     */
    public static MessageBean convertAcceptAddFriendRequestedBean(MemberMsgBean msgBean) {
        if (msgBean == null) {
            return null;
        }

        // Same shape as the overload above, but the uid depends on who sent the message, as
        // handled below.
        MessageBean bean = new MessageBean();
        bean.setAction(msgBean.getAction());
        bean.setContent(msgBean.getContent());
        bean.setNickname(msgBean.getNickname());
        int uid = msgBean.getUid();
        // 自己发出的消息时取对方的uid
        if (uid == UserPrefs.getUid()) {
            bean.setUid(msgBean.getTargetUid());
        } else {
            bean.setUid(uid);
        }
        bean.setFromTime(System.currentTimeMillis());
        bean.setMessageType(MessageTypeEnum.acceptAddFriendRequested.getType());
        bean.setContentType(MessageType.text.getValue());
        bean.setAccept(AcceptFriendRequestEnum.accept.getValue());

        return bean;
    }

    /**
     * 将属性进行拷贝
     */
    public static MemberMsgBean convertAcceptAddFriendRequestedBean2MemberMsgBean(AcceptAddFriendRequestedBean bean) {
        if (bean == null) {
            return null;
        }

        // Rewraps an accept notice as a v1 message from the accepting user to the current user, so
        // convertMemberMsgBean can take it. There the toUid match makes the sender the uid when no
        // positive gid is set. A 13-digit millisecond time passes the seconds check unchanged.
        MemberMsgBean memberMsgBean = new MemberMsgBean();
        memberMsgBean.setAction(CommandType.v1.getValue());
        memberMsgBean.setContent(bean.getContent());
        memberMsgBean.setNickname(bean.getNickname());
        memberMsgBean.setFromUid(bean.getUid());
        memberMsgBean.setUid(bean.getUid());
        memberMsgBean.setToUid(UserPrefs.getUid());
        memberMsgBean.setFromTime(System.currentTimeMillis());
        memberMsgBean.setMsgType(MessageTypeEnum.acceptAddFriendRequested.getType());

        return memberMsgBean;
    }


    public static MessageBean createGroupMessageBean(int gid) {
        // Local entry for a group the current user created. No content is set, and the time is the
        // local clock.
        MessageBean messageBean = new MessageBean();
        messageBean.setAction(CommandType.createGroup.getValue());
        messageBean.setUid(UserPrefs.getUid());
        messageBean.setGid(gid);
        messageBean.setFromTime(System.currentTimeMillis());
        messageBean.setMessageType(MessageTypeEnum.message.getType());
        messageBean.setContentType(MessageType.text.getValue());
        messageBean.setAccept(AcceptFriendRequestEnum.accept.getValue());
        return messageBean;
    }

    /**
     * 将属性进行拷贝
     */
    public static MessageBean convertSingleChatListDB2Bean(SingleChatListDBBean msgBean) {
        if (msgBean == null) {
            return null;
        }
        // Unlike convertChatMessageBean2Bean, the message type, accept value and read flag come
        // from the stored row. The time is copied as stored; the write-side converters in this
        // class apply the seconds check before storing.
        MessageBean bean = new MessageBean();
        bean.setContent(msgBean.getMsg());
        bean.setNickname(msgBean.getTalker());
        bean.setUid(msgBean.getUid());
        bean.setGid(msgBean.getGid());
        bean.setMessageType(msgBean.getMessageType());
        bean.setContentType(msgBean.getType());
        bean.setKey(msgBean.getKey());
        bean.setNickname(msgBean.getTalker());
        bean.setTalker(msgBean.getTalker());
        bean.setFromTime(msgBean.getTime());
        bean.setMsgId(msgBean.getMsgId());
        bean.setStatus(msgBean.getStatus());
        bean.setAccept(msgBean.getAccept());
        bean.setRemarks(msgBean.getRemarks());
        bean.setRead(msgBean.getRead());
        return bean;
    }

    /**
     * 将属性进行拷贝
     */
    public static ArrayList<MessageBean> convertSingleChatListDB2BeanList(ArrayList<SingleChatListDBBean> msgBean) {
        if (msgBean == null) {
            return null;
        }
        // Keeps the input order. An empty list gives an empty list, and a null element becomes a
        // null entry because the single converter returns null for it.
        ArrayList<MessageBean> listBean = new ArrayList<>();
        for (SingleChatListDBBean bean : msgBean) {
            MessageBean messageBean = convertSingleChatListDB2Bean(bean);
            listBean.add(messageBean);
        }
        return listBean;
    }

    /**
     * 将属性进行拷贝
     */
    public static SingleChatListDBBean convertSingleChatListBean2DB(MessageBean msgBean) {
        if (msgBean == null) {
            return null;
        }
        // Mirrors convertSingleChatListDB2Bean with two differences: the row's talker comes from
        // nickname, and the time goes through the seconds check.
        SingleChatListDBBean bean = new SingleChatListDBBean();
        bean.setMsg(msgBean.getContent());
        bean.setTalker(msgBean.getNickname());
        bean.setUid(msgBean.getUid());
        bean.setGid(msgBean.getGid());
        bean.setMessageType(msgBean.getMessageType());
        bean.setType(msgBean.getContentType());
        bean.setKey(msgBean.getKey());
        long fromTime = msgBean.getFromTime();
        if (String.valueOf(fromTime).length() <= 10) {
            bean.setTime(fromTime * 1000);
        } else {
            bean.setTime(fromTime);
        }

        bean.setMsgId(msgBean.getMsgId());
        bean.setStatus(msgBean.getStatus());
        bean.setAccept(msgBean.getAccept());
        bean.setRemarks(msgBean.getRemarks());
        bean.setRead(msgBean.getRead());
        return bean;
    }

    /**
     * 将属性进行拷贝
     */
    public static ArrayList<SingleChatListDBBean> convertSingleChatListBean2DBList(ArrayList<MessageBean> msgBean) {
        if (msgBean == null) {
            return null;
        }
        // Keeps the input order; null elements become null entries.
        ArrayList<SingleChatListDBBean> listBean = new ArrayList<>();
        for (MessageBean bean : msgBean) {
            SingleChatListDBBean messageBean = convertSingleChatListBean2DB(bean);
            listBean.add(messageBean);
        }
        return listBean;
    }

}
