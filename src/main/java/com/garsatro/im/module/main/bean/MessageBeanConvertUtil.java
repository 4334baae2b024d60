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
import unnamed.MessageType2;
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
        MessageBean bean2 = new MessageBean();
        bean2.setContent(bean.getMsg());
        bean2.setNickname(bean.getTalker());
        bean2.setUid(bean.getUid());
        bean2.setGid(bean.getGid());
        bean2.setMessageType(MessageTypeEnum.message.getType());
        bean2.setContentType(bean.getType());
        bean2.setKey(bean.getMsgId());
        bean2.setNickname(bean.getTalker());
        bean2.setTalker(bean.getTalker());
        bean2.setFromTime(bean.getTime());
        bean2.setMsgId(bean.getMsgId());
        bean2.setStatus(bean.getStatus());
        bean2.setAccept(AcceptFriendRequestEnum.accept.getValue());
        bean2.setRemarks(bean.getRemarks());
        bean2.setRead(ReadFlag.read.getValue());
        return bean2;
    }

    /**
     * 将属性进行拷贝
     */
    public static ChatMessageBean convertChatMessageBean2ChatMessageBean(ChatMessageBean bean) {
        if (bean == null) {
            return null;
        }
        ChatMessageBean bean2 = new ChatMessageBean();
        bean2.setMsg(bean.getMsg());
        bean2.setTalker(bean.getTalker());
        bean2.setUid(bean.getUid());
        bean2.setGid(bean.getGid());
        bean2.setType(bean.getType());
        bean2.setMsgId(bean.getMsgId());
        bean2.setStatus(bean.getStatus());
        bean2.setRemarks(bean.getRemarks());
        bean2.setIsSend(bean.getIsSend());
        bean2.setTime(bean.getTime());
        bean2.setRowId(bean.getRowId());
        bean2.setCheck(bean.isCheck());
        bean2.setIsOtherRead(bean.getIsOtherRead());
        bean2.setPath(bean.getPath());
        bean2.setFileType(bean.getFileType());
        bean2.setIsRead(bean.getIsRead());
        bean2.setIsVoiceRead(bean.getIsVoiceRead());
        bean2.setStatus(bean.getStatus());
        bean2.setPlayerVoiceStatus(bean.getPlayerVoiceStatus());
        bean2.setProgress(bean.getProgress());
        bean2.setFileSize(bean.getFileSize());
        bean2.setUploadFileStatus(bean.getUploadFileStatus());
        bean2.setLength(bean.getLength());
        bean2.setHeight(bean.getHeight());
        bean2.setWidth(bean.getWidth());
        bean2.setIsNew(bean.getIsNew());
        bean2.setFriendUid(bean.getFriendUid());
        return bean2;
    }

    /**
     * 将属性进行拷贝
     */
    public static SingleChatListDBBean convertChatMessageBean2SingleChatListDB(ChatMessageBean bean) {
        if (bean == null) {
            return null;
        }
        SingleChatListDBBean bean2 = new SingleChatListDBBean();

        bean2.setMsg(bean.getMsg());
        bean2.setTalker(bean.getTalker());
        bean2.setGid(bean.getGid());
        bean2.setUid(bean.getUid());
        bean2.setMessageType(MessageTypeEnum.message.getType());
        bean2.setType(bean.getType());
        bean2.setKey("");
        // A time of 10 digits or fewer is taken as seconds and scaled to milliseconds, e.g.
        // 1700000000 becomes 1700000000000. Zero and negative values are scaled too.
        long fromTime = bean.getTime();
        if (String.valueOf(fromTime).length() <= 10) {
            bean2.setTime(fromTime * 1000);
        } else {
            bean2.setTime(fromTime);
        }

        bean2.setMsgId(bean.getMsgId());
        bean2.setStatus(bean.getStatus());
        bean2.setAccept(AcceptFriendRequestEnum.accept.getValue());
        bean2.setRemarks(bean.getRemarks());

        return bean2;
    }

    /**
     * 将属性进行拷贝
     */
    public static ChatMessageBean convertChatMessageBeanToMsgBean(MessageBean bean) {
        if (bean == null) {
            return null;
        }
        ChatMessageBean bean2 = new ChatMessageBean();

        bean2.setMsg(bean.getContent());
        bean2.setTalker(bean.getTalker());
        bean2.setUid(bean.getUid());
        bean2.setGid(bean.getGid());
        bean2.setType(bean.getContentType());
        bean2.setTalker(bean.getTalker());
        bean2.setTime(bean.getFromTime());
        bean2.setMsgId(bean.getMsgId());
        bean2.setStatus(bean.getStatus());
        bean2.setRemarks(bean.getRemarks());
        bean2.setIsRead(ReadFlag.read.getValue());

        return bean2;
    }

    /**
     * 将属性进行拷贝
     */
    public static MessageBean convertMemberMsgBean(MemberMsgBean bean) {
        if (bean == null) {
            return null;
        }
        String action = bean.getAction();
        MessageBean bean2 = new MessageBean();
        bean2.setAction(action);
        bean2.setNickname(bean.getNickname());
        bean2.setWidth(bean.getWidth());
        bean2.setHeight(bean.getHeight());
        bean2.setFileType(bean.getFileType());
        bean2.setFileSize(bean.getFileSize());
        bean2.setTalkingWith(bean.isTalkingWith());
        bean2.setNoReadNum(bean.getNoReadNum());
        bean2.setIsMsgDar(bean.getIsMsgDar());
        int fromUid = bean.getFromUid();
        bean2.setFromUid(fromUid);
        int gid = bean.getGid();
        int noticeSwitch  = bean.getNoticeSwitch();
        // In a group message the uid field holds the sender, not the conversation.
        if(gid >0){//群消息
            bean2.setUid(fromUid);
            bean2.setGid(bean.getGid());
        }else {
            int toUid = bean.getToUid();
            int targetUid = bean.getTargetUid();
            // In a private message the uid becomes the other party. If the message is addressed to
            // the current user, that is the sender. Otherwise it is toUid, then targetUid, and the
            // notice switch then comes from the sender's side. If none match, the uid stays unset.
            if (toUid ==  UserPrefs.getUid()) {
                bean2.setUid(fromUid);
            }else if (toUid >0){
                bean2.setUid(toUid);
                noticeSwitch =  bean.getFromNoticeSwitch();
            }else  if(targetUid>0){
                bean2.setUid(targetUid);
                noticeSwitch =  bean.getFromNoticeSwitch();
            }
            // Caches the nickname under whatever uid was chosen above.
            ImCacheManager.getInstance().updateNickname(bean2.getUid() + "",bean.getNickname());
        }

        // Assigned only in some branches, so it must not be read after the chain.
        int contentType;
        if (CommandType.v1.getValue().equals(action)
                || CommandType.v3.getValue().equals(action)) {
            // A card takes priority over an @-mention. An @-mention also records an at-read flag
            // under gid.
            if (MessageType2.type_card.getValue() == bean.getMsgType()) {
                contentType = MessageType.card.getValue();
                bean2.setContentType(contentType);
            }else  if (bean.getBeenAt() == 1 ){
                bean2.setContentType(MessageType.textAt.getValue());
                UserPrefs.setSaveAtReadStatus(gid , true);
            }else {
                bean2.setContentType(MessageType.text.getValue());
            }

            bean2.setContent(bean.getContent());
        } else if (CommandType.v2.getValue().equals(action)
                || CommandType.v4.getValue().equals(action)) { //图片
            String content = bean.getContent();
            ChatFriendFileBean folderBean = null;
            // A parse failure is swallowed. folderBean stays null and the raw content is kept
            // instead.
            try {
                folderBean = JSON.parseObject(content,
                        new TypeReference<ChatFriendFileBean>() {
                        }.getType());
            } catch (Exception e) {
            }

            boolean originalPicture = false;

            if (folderBean != null) {
                bean2.setContent(folderBean.getMsg());
                bean2.setFileType(folderBean.getFileType());

                bean2.setWidth(folderBean.getWidth());
                bean2.setHeight(folderBean.getHeight());

                bean2.setFileSize(folderBean.getFileSize());

                if(folderBean.getHasSource() == 1){
                    originalPicture = true;
                }
            }else {
                // Without parsed file data, the original-image flag falls back to msgType.
                if(MessageType2.type_originImg.getValue() == bean.getMsgType()){
                    originalPicture = true;
                }
                bean2.setContent(content);
            }

            if (originalPicture) {
                contentType = MessageType.origin_Img.getValue();
            } else {
                contentType = MessageType.img.getValue();
            }
            bean2.setContentType(contentType);

        } else if (CommandType.v5.getValue().equals(action)
                || CommandType.v6.getValue().equals(action)) {//语音
            // The content type is set before parsing. If parsing fails, no content or length is
            // set.
            bean2.setContentType(MessageType.voice.getValue());

            String content = bean.getContent();
            ChatFriendFileBean folderBean = null;
            try {
                folderBean = JSON.parseObject(content,
                        new TypeReference<ChatFriendFileBean>() {
                        }.getType());
            } catch (Exception e) {
            }

            if (folderBean != null) {
                bean2.setLength(folderBean.getFileTime());

                bean2.setContent(folderBean.getMsg());
                bean2.setFileSize(folderBean.getFileSize());
            }


        } else if (CommandType.audioPhone.getValue().equals(action)) {//语音电话
            bean2.setContentType(MessageType.audioPhone.getValue());
            bean2.setContent(bean.getContent());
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

            // Defaults to fileOther when the content cannot be parsed. Unlike images, the raw JSON
            // string is kept as the content.
            int fileType = MessageType.fileOther.getValue();
            if (folderBean != null) {
                fileType = FileUtil.getFileType(folderBean.getFileType());
                bean2.setFileSize(folderBean.getFileSize());
            }

            bean2.setContentType(fileType);
            bean2.setContent(bean.getContent());

        } else if (CommandType.v9.getValue().equals(action) || CommandType.v10.getValue().equals(action)) {//视频
            bean2.setContentType(MessageType.video.getValue());
            bean2.setContent(bean.getContent());
        } else if (CommandType.deletePersonMsg.getValue().equals(action)
                || CommandType.deleteGroupMsg.getValue().equals(action)) {//删除好友记录、清了与群聊的聊天记录
            bean2.setContent(bean.getContent());
            // When the current user sent the delete, the conversation is the target user. This
            // branch never sets a content type.
            if (fromUid == UserPrefs.getUid()) {
                int targetUid = bean.getTargetUid();
                if (targetUid > 0) {
                    bean2.setUid(targetUid);
                }
            }
        } else if(CommandType.groupAdmin.getValue().equals(action)){//管理员
            String content = bean.getContent();
            // Parse errors here are not caught, so malformed content throws out of this method.
            // The content type changes only when parsing yields a bean.
            if(TextUtils.isEmpty(content) == false){
                GroupMemberAdminBean groupMemberAdminBean = JSON.parseObject(content , GroupMemberAdminBean.class);
                if(groupMemberAdminBean != null){
                    String contentText = ChatGroupAdminActivity.buildSettingText(groupMemberAdminBean);
                    bean2.setContentType(MessageType.groupAdminNotSpeak.getValue());
                    bean2.setContent(contentText);
                }

            }
        }else if(CommandType.v13.getValue().equals(action) || CommandType.v14.getValue().equals(action)){
            bean2.setContentType(MessageType.emotion.getValue());
            bean2.setContent(bean.getContent());
        }else if(CommandType.admin_group_new_notice.getValue().equals(action)){
            bean2.setContentType(MessageType.groupNewNotice.getValue());
            // Parse errors are not caught here. Only the inner content of the parsed bean is
            // shown.
            GidBean gidBean = JSON.parseObject(bean.getContent() , GidBean.class);
            if(gidBean != null){
                bean2.setContent(gidBean.getContent());
            }
        } else if(CommandType.friend_record_thatBurn.getValue().equals(action)){
            bean2.setContentType(MessageType.chatRecordThatBurn.getValue());
            bean2.setContent(bean.getContent());
        }

        // Applied to every action, including ones that matched no branch.
        bean2.setMessageType(MessageTypeEnum.message.getType());
        bean2.setAccept(AcceptFriendRequestEnum.accept.getValue());

        // Same seconds-to-milliseconds rule as above.
        long fromTime = bean.getFromTime();
        if (String.valueOf(fromTime).length() <= 10) {
            bean2.setFromTime(fromTime * 1000);
        } else {
            bean2.setFromTime(fromTime);
        }

        bean2.setMsgId(bean.getUniqueId());
        bean2.setNoticeSwitch(noticeSwitch);
        bean2.setRead(ReadFlag.notRead.getValue());
        bean2.setReTry(bean.isReTry());

        return bean2;
    }

    /**
     * 将属性进行拷贝
     */
    public static MessageBean convertAddYouAsFriendBean(AddYouAsFriendBean bean) {
        if (bean == null) {
            return null;
        }
        MessageBean bean2 = new MessageBean();
        bean2.setAction(bean.getAction());
        bean2.setContent(bean.getContent());
        bean2.setKey(bean.getKey());
        bean2.setNickname(bean.getNickname());
        bean2.setUid(bean.getUid());
        bean2.setFromTime(System.currentTimeMillis());
        bean2.setMessageType(MessageTypeEnum.addYouAsFriend.getType());
        bean2.setContentType(MessageType.text.getValue());
        bean2.setAccept(AcceptFriendRequestEnum.add.getValue());

        return bean2;
    }

    /**
     * The content must be JSON for an AddYouAsFriendBean; its result is used without a null check.
     * The raw JSON is also kept in remarks.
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

        MessageBean bean2 = new MessageBean();
        bean2.setAction(bean.getAction());
        bean2.setContent(bean.getContent());
        bean2.setNickname(bean.getNickname());
        bean2.setUid(bean.getUid());
        bean2.setFromTime(System.currentTimeMillis());
        bean2.setMessageType(MessageTypeEnum.acceptAddFriendRequested.getType());
        bean2.setContentType(MessageType.text.getValue());
        bean2.setAccept(AcceptFriendRequestEnum.accept.getValue());

        return bean2;
    }

    /**
     * 将属性进行拷贝
     */
    public static MessageBean convertAcceptAddFriendRequestedBean(MemberMsgBean msgBean) {
        if (msgBean == null) {
            return null;
        }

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

        MemberMsgBean bean2 = new MemberMsgBean();
        bean2.setAction(CommandType.v1.getValue());
        bean2.setContent(bean.getContent());
        bean2.setNickname(bean.getNickname());
        bean2.setFromUid(bean.getUid());
        bean2.setUid(bean.getUid());
        bean2.setToUid(UserPrefs.getUid());
        bean2.setFromTime(System.currentTimeMillis());
        bean2.setMsgType(MessageTypeEnum.acceptAddFriendRequested.getType());

        return bean2;
    }


    /**
     * Local notice for a new group. The uid is the current user and no content is set.
     */
    public static MessageBean createGroupMessageBean(int gid) {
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
        ArrayList<SingleChatListDBBean> listBean = new ArrayList<>();
        for (MessageBean bean : msgBean) {
            SingleChatListDBBean messageBean = convertSingleChatListBean2DB(bean);
            listBean.add(messageBean);
        }
        return listBean;
    }

}
