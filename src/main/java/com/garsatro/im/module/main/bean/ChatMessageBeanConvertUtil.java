/*
 * Converts chat messages between three shapes: rows read from the local database (MessageDBBean),
 * beans the chat screen renders (ChatMessageBean) and messages received over the websocket
 * (MemberMsgBean). It also copies emotion info beans in both directions. An incoming MemberMsgBean
 * goes one of two ways: convertMemberMsgBean builds a display bean directly, while
 * convertMemberMsgBean2MessageDBBean builds a stored row that convertDBBean2ChatMessageBean later
 * turns into a display bean. Both incoming paths pick the type from the action string, scale
 * second timestamps to milliseconds and find the sender by comparing ids with UserPrefs.getUid().
 * All methods are static, but the incoming conversions write to UserPrefs, and
 * convertMemberMsgBean also writes to the ImCacheManager nickname cache.
 */
package com.garsatro.im.module.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.request.DeleteMsgOfGroupAdmin;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.request.GroupMemberAdminBean;
import com.brasano.app.executor.response.EmotionInfoBean;
import com.brasano.sqlitedatabuffer.bean.EmotionInfoDBBean;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.brasano.sqlitedatabuffer.bean.SuspendDeleteDBBean;
import com.garsatro.im.R;
import com.garsatro.im.RioApplication;
import com.garsatro.im.module.main.chat.group.ChatGroupAdminActivity;
import com.garsatro.im.websocket.response.MemberMsgBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.UserPrefs;
import unnamed.ImCacheManager;
import unnamed.MessageType;
import unnamed.EffectiveFlag;
import unnamed.MessageStatus;
import unnamed.CommandType;
import unnamed.ReadFlag;
import unnamed.ServerMessageType;
import unnamed.LoadState;
import unnamed.SenderType;
import unnamed.FileUtil;

/**
 * @Description: 处理DB的Bean和聊天界面beab的转换
 */
public class ChatMessageBeanConvertUtil {
    //DB消息转聊天消息
    public static ChatMessageBean convertDBBean2ChatMessageBean(MessageDBBean Bean) {
        // A null row yields null, and the list overload at the end relies on this to drop null
        // rows instead of adding null entries.
        if(Bean == null) {
            return null;
        }
        // Most stored columns are copied straight across. Only the time and, for received files,
        // the transfer state are derived below.
        int msgType = Bean.getType();
        ChatMessageBean chatMessage = new ChatMessageBean();
        chatMessage.setRowId(Bean.getId());
        chatMessage.setGid(Bean.getGid());
        chatMessage.setUid(Bean.getUid());
        chatMessage.setFriendUid(Bean.getFriendUid());
        chatMessage.setPath(Bean.getPath());
        chatMessage.setIsOtherRead(Bean.getIsOtherRead());

        chatMessage.setIsRead(Bean.getIsRead());
        chatMessage.setIsSend(Bean.getIsSend());
        chatMessage.setIsVoiceRead(Bean.getIsVoiceRead());
        chatMessage.setMsg(Bean.getMsg());
        chatMessage.setMsgId(Bean.getMsgId());
        chatMessage.setRemarks(Bean.getRemarks());
        chatMessage.setStatus(Bean.getStatus());
        chatMessage.setTalker(Bean.getTalker());
        chatMessage.setReply(Bean.getReply());
        chatMessage.setReplyObj(Bean.getReplyObj());
        chatMessage.setIsMsgDar(Bean.getIsMsgDar());
        // Timestamps of at most ten digits are taken as seconds and scaled to milliseconds:
        // 1234567890 becomes 1234567890000, while a 13-digit millisecond value passes through
        // unchanged. A zero time stays zero.
        long time = Bean.getTime();
        if(String.valueOf(time).length() <= 10) {
            //是秒
            time = time * 1000;
        }
        chatMessage.setTime(time);
        chatMessage.setLength(Bean.getLength());
        chatMessage.setType(msgType);
        chatMessage.setWidth(Bean.getWidth());
        chatMessage.setHeight(Bean.getHeight());
        chatMessage.setFileType(Bean.getFileType());
        long fileSize = Bean.getFileSize();
        chatMessage.setFileSize(fileSize);
        //这些文件类型需要查看本地文件大小 ,如果没有文件,则标识为等待
        if((msgType == MessageType.fileExcel.getValue() || msgType == MessageType.fileDoc.getValue() ||
                msgType == MessageType.filePpt.getValue() || msgType == MessageType.filePdf.getValue() ||
                msgType == MessageType.fileTxt.getValue() || msgType == MessageType.fileCompress.getValue() ||
                msgType == MessageType.fileOther.getValue()) && Bean.getIsSend() == SenderType.friend.getValue()) {
            // For files received from a friend, the transfer state is rebuilt from the bytes on
            // disk at the stored path, so a partly downloaded file shows its progress. Sent files
            // and other message types keep the bean's default status.
            String localPath = Bean.getPath();
            if(!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                // A missing file counts as zero bytes, which leads to the Waiting state below.
                int downloadSize = 0;
                if(file.exists()) {
                    downloadSize = (int)file.length();
                }
                // Bytes on disk equal to fileSize give Finish. Fewer bytes with a positive
                // fileSize give Pause plus a percentage. If bytes exist but fileSize is zero or
                // negative, neither progress nor status is set. An empty path or no bytes gives
                // Waiting.
                if(downloadSize > 0) {
                    if(downloadSize == fileSize) {
                        //传输结束
                        chatMessage.setUploadFileStatus(LoadState.Finish.getValue());
                    } else if(fileSize > 0) {
                        //文件大小大于0
                        //计算当前进度
                        int progress = (int) (downloadSize * 100L / fileSize);
                        chatMessage.setProgress(progress);
                        chatMessage.setUploadFileStatus(LoadState.Pause.getValue());
                    }
                } else {
                    chatMessage.setUploadFileStatus(LoadState.Waiting.getValue());
                }
            } else {
                chatMessage.setUploadFileStatus(LoadState.Waiting.getValue());
            }
        }
        return chatMessage;
    }

    /**
     * Always returns a new list, empty when the input is null or empty. Null elements are skipped,
     * so the result can be shorter than the input. Each entry copies title, url, height, width,
     * hash and packetId.
     */
    public static List<EmotionInfoBean> convertEmotionInfoBean(List<EmotionInfoDBBean> emotionInfoDBBeanList) {
        List<EmotionInfoBean> emotionInfoBeans = new ArrayList<>();
        if(emotionInfoDBBeanList != null && !emotionInfoDBBeanList.isEmpty()) {
            for (EmotionInfoDBBean emotionInfoDBBean : emotionInfoDBBeanList) {
                if(emotionInfoDBBean == null) {
                    continue;
                }
                EmotionInfoBean emotionInfoBean = new EmotionInfoBean();
                emotionInfoBean.setTitle(emotionInfoDBBean.getTitle());
                emotionInfoBean.setUrl(emotionInfoDBBean.getUrl());
                emotionInfoBean.setHeight(emotionInfoDBBean.getHeight());
                emotionInfoBean.setWidth(emotionInfoDBBean.getWidth());
                emotionInfoBean.setHash(emotionInfoDBBean.getHash());
                emotionInfoBean.setPacketId(emotionInfoDBBean.getPacketId());
                emotionInfoBeans.add(emotionInfoBean);

            }
        }
        return emotionInfoBeans;
    }


    /**
     * Inverse of convertEmotionInfoBean, with the same six fields and the same handling of null
     * input and null elements.
     */
    public static List<EmotionInfoDBBean> convertEmotionInfoDB(List<EmotionInfoBean> emotionInfoBeanList) {
        List<EmotionInfoDBBean> emotionInfoDBBeans = new ArrayList<>();
        if(emotionInfoBeanList != null && !emotionInfoBeanList.isEmpty()) {
            for (EmotionInfoBean emotionInfoBean : emotionInfoBeanList) {
                if(emotionInfoBean == null) {
                    continue;
                }
                EmotionInfoDBBean emotionInfoDBBean = new EmotionInfoDBBean();
                emotionInfoDBBean.setTitle(emotionInfoBean.getTitle());
                emotionInfoDBBean.setUrl(emotionInfoBean.getUrl());
                emotionInfoDBBean.setHeight(emotionInfoBean.getHeight());
                emotionInfoDBBean.setWidth(emotionInfoBean.getWidth());
                emotionInfoDBBean.setHash(emotionInfoBean.getHash());
                emotionInfoDBBean.setPacketId(emotionInfoBean.getPacketId());
                emotionInfoDBBeans.add(emotionInfoDBBean);

            }
        }
        return emotionInfoDBBeans;
    }

    /**
     * Builds a display bean straight from a websocket message. The defaults (unread, sent by a
     * friend) are set first. The action string then picks a branch that sets the type and may
     * replace msg, fileType, size and dimensions with values parsed from the JSON content. An
     * action that matches no branch leaves the type unset. The common fields and the sender and
     * peer resolution come after the branches, so they apply to every action.
     */
    public static ChatMessageBean convertMemberMsgBean(MemberMsgBean memberMsgBean) {
        if(memberMsgBean == null) {
            return null;
        }
        ChatMessageBean chatMessage = new ChatMessageBean();
        chatMessage.setIsRead(ReadFlag.notRead.getValue());
        chatMessage.setIsSend(SenderType.friend.getValue());
        //转换消息类型
        String version = memberMsgBean.getAction();
        // The raw content and the message's own file fields are set up front as fallbacks. The
        // branches below overwrite them only when their JSON content parses.
        chatMessage.setMsg(memberMsgBean.getContent());
        chatMessage.setFileType(memberMsgBean.getFileType());
        chatMessage.setWidth(memberMsgBean.getWidth());
        chatMessage.setHeight(memberMsgBean.getHeight());
        chatMessage.setFileSize(memberMsgBean.getFileSize());
        chatMessage.setReply(memberMsgBean.getReply());
        chatMessage.setReplyObj(memberMsgBean.getReplyObj());
        chatMessage.setIsMsgDar(memberMsgBean.getIsMsgDar());
        // Text actions: a card is detected from the server msgType before the @ check, so a card
        // that also has beenAt set is still shown as a card.
        if(CommandType.v1.getValue().equals(version) || CommandType.v3.getValue().equals(version)) {
            //文本
            if (ServerMessageType.type_card.getValue() == memberMsgBean.getMsgType()) {
                //名片
                chatMessage.setType(MessageType.card.getValue());
            } else if(memberMsgBean.getBeenAt() == 1) {
                //是否包含@
                chatMessage.setType(MessageType.textAt.getValue());
                // Side effect: stores an unread-@ flag for this gid in UserPrefs, even when gid
                // is 0.
                UserPrefs.setSaveAtReadStatus(memberMsgBean.getGid(), true);
            } else {
                //文本消息
                chatMessage.setType(MessageType.text.getValue());
            }
        } else if(CommandType.v2.getValue().equals(version) || CommandType.v4.getValue().equals(version)) {
            //图片 表情
            ChatFriendFileBean chatFriendFileBean = null;
            String msg = memberMsgBean.getContent();
            try {
                // Parse errors are swallowed and leave the bean null, which selects the fallback
                // that keeps the raw content as msg.
                chatFriendFileBean = JSON.parseObject(msg,new TypeReference<ChatFriendFileBean>(){}.getType());
            } catch (Exception e) {
            }

            // When the content parses, only hasSource == 1 marks an original image and the server
            // msgType is ignored. When it doesn't parse, a msgType equal to type_originImg
            // decides.
            boolean isOriginImg = false;
            if(chatFriendFileBean != null) {
                chatMessage.setMsg(chatFriendFileBean.getMsg());
                chatMessage.setFileType(chatFriendFileBean.getFileType());
                chatMessage.setWidth(chatFriendFileBean.getWidth());
                chatMessage.setHeight(chatFriendFileBean.getHeight());
                chatMessage.setFileSize(chatFriendFileBean.getFileSize());
                if(chatFriendFileBean.getHasSource() == 1) {
                    isOriginImg = true;
                }
            } else {
                if(ServerMessageType.type_originImg.getValue() == memberMsgBean.getMsgType()) {
                    isOriginImg = true;
                }
                chatMessage.setMsg(msg);
            }
            if(isOriginImg) {
                chatMessage.setType(MessageType.origin_Img.getValue());
            } else {
                chatMessage.setType(MessageType.img.getValue());
            }
        }else if(CommandType.v5.getValue().equals(version) || CommandType.v6.getValue().equals(version)) {
            //语音
            chatMessage.setType(MessageType.voice.getValue());
            // Voice messages start with the voice flag unread. Parsed content supplies the
            // duration from fileTime and replaces msg, fileType and fileSize. Without a parse,
            // length stays unset and msg keeps the raw content.
            chatMessage.setIsVoiceRead(ReadFlag.notRead.getValue());
            ChatFriendFileBean chatFriendFileBean = null;
            String msg = memberMsgBean.getContent();
            try {
                chatFriendFileBean = JSON.parseObject(msg,new TypeReference<ChatFriendFileBean>(){}.getType());
            } catch (Exception e) {
            }
            if(chatFriendFileBean != null) {
                chatMessage.setLength(chatFriendFileBean.getFileTime());
                chatMessage.setMsg(chatFriendFileBean.getMsg());
                chatMessage.setFileType(chatFriendFileBean.getFileType());
                chatMessage.setFileSize(chatFriendFileBean.getFileSize());
            }
        }else if(CommandType.audioPhone.getValue().equals(version)) {
            //语音通话被取消
            chatMessage.setType(MessageType.audioPhone.getValue());
        } else if(CommandType.v7.getValue().equals(version) || CommandType.v8.getValue().equals(version) ||
                CommandType.v11.getValue().equals(version) || CommandType.v12.getValue().equals(version)) {
            //文件
            ChatFriendFileBean chatFriendFileBean = null;
            String msg = memberMsgBean.getContent();
            try {
                chatFriendFileBean = JSON.parseObject(msg,new TypeReference<ChatFriendFileBean>(){}.getType());
            } catch (Exception e) {
            }
            // Content that fails to parse is shown as a generic file. Otherwise the type comes
            // from the parsed fileType via FileUtil.
            int type = MessageType.fileOther.getValue();
            if(chatFriendFileBean != null) {
                String fileType = chatFriendFileBean.getFileType();
                type = FileUtil.getFileType(fileType);
                // The display bean takes both fileType and fileSize from the parsed content. The
                // stored-row conversion takes only fileSize.
                chatMessage.setFileType(chatFriendFileBean.getFileType());
                chatMessage.setFileSize(chatFriendFileBean.getFileSize());
            }
            chatMessage.setType(type);

        } else if(CommandType.v9.getValue().equals(version) || CommandType.v10.getValue().equals(version)) {
            //视频
            chatMessage.setType(MessageType.video.getValue());
            String msg = memberMsgBean.getContent();
            try {
                // The video type is already fixed here. If parsing fails, width and height keep
                // the values copied from the message itself.
                ChatFriendVideoFileBean chatFriendVideoFileBean = (ChatFriendVideoFileBean) JSON.parseObject(msg, new TypeReference<ChatFriendVideoFileBean>(){}.getType());
                if(chatFriendVideoFileBean != null) {
                    chatMessage.setWidth(chatFriendVideoFileBean.getWidth());
                    chatMessage.setHeight(chatFriendVideoFileBean.getHeight());
                }
            } catch (Exception e) {
            }

        } else if(CommandType.groupAdmin.getValue().equals(version)) {
            //群管理显示消息  在进行某项操作之后插入
            String jsonContent = memberMsgBean.getContent();
            // Empty content or a null parse result leaves type and msg untouched, so the type
            // stays unset. Otherwise the shown text comes from
            // ChatGroupAdminActivity.buildSettingText applied to the parsed settings.
            if(!TextUtils.isEmpty(jsonContent)) {
                GroupMemberAdminBean groupAdminBean = JSON.parseObject(jsonContent, GroupMemberAdminBean.class);
                if(groupAdminBean != null) {
                    String msg = ChatGroupAdminActivity.buildSettingText(groupAdminBean);
                    chatMessage.setType(MessageType.groupAdminNotSpeak.getValue());
                    chatMessage.setMsg(msg);
                }
            }
        } else if(CommandType.v13.getValue().equals(version) || CommandType.v14.getValue().equals(version)) {
            // Emotion content is kept as msg without parsing.
            chatMessage.setType(MessageType.emotion.getValue());
            chatMessage.setMsg(memberMsgBean.getContent());

        } else if(CommandType.admin_group_new_notice.getValue().equals(version)) {
            //群最新消息
            chatMessage.setType(MessageType.groupNewNotice.getValue());
            // The type is set even when parsing yields null. In that case msg keeps the raw JSON
            // content.
            GidBean gidBean = JSON.parseObject(memberMsgBean.getContent(), GidBean.class);
            if(gidBean != null) {
                chatMessage.setMsg(gidBean.getContent());
            }
        } else if(CommandType.friend_record_thatBurn.getValue().equals(version)) {
        // The burn-after-reading record keeps its raw content as msg.
        chatMessage.setType(MessageType.chatRecordThatBurn.getValue());
            chatMessage.setMsg(memberMsgBean.getContent());
        }
        //消息ID
        chatMessage.setMsgId(memberMsgBean.getUniqueId());
        // Every converted message starts in the wait status. The sender checks below raise it to
        // success only when the sender id equals the current user's uid.
        chatMessage.setStatus(MessageStatus.wait.getCode());
        chatMessage.setTalker(memberMsgBean.getNickname());
        long time = memberMsgBean.getFromTime();
        // Same ten-digit seconds-to-milliseconds rule as for stored rows.
        if(String.valueOf(time).length() <= 10) {
            //是秒
            time = time * 1000;
        }
        chatMessage.setTime(time);
        // uid starts as the message's uid. For group messages the sender id replaces it below.
        chatMessage.setUid(memberMsgBean.getUid());
        int gid = memberMsgBean.getGid();
        int friendUid = memberMsgBean.getFromUid();
        // A positive gid marks a group message. The sender id becomes both friendUid and uid, and
        // both read flags are reset to unread. A message whose sender is the current user is
        // marked as own and successful.
        if(gid > 0) {
            //群消息
            chatMessage.setGid(gid);
            chatMessage.setFriendUid(friendUid);
            chatMessage.setUid(friendUid);
            chatMessage.setIsRead(ReadFlag.notRead.getValue());
            chatMessage.setIsVoiceRead(ReadFlag.notRead.getValue());
            if(friendUid == UserPrefs.getUid()) {
                chatMessage.setStatus(MessageStatus.success.getCode());
                chatMessage.setIsSend(SenderType.me.getValue());
            } else {
                chatMessage.setIsSend(SenderType.friend.getValue());
            }
        } else {
            //单聊消息
            ImCacheManager.getInstance().updateNickname(""+ memberMsgBean.getUid(), memberMsgBean.getNickname());
            // One-to-one chat: the nickname cache is updated under the message's uid as a string.
            // For own messages, friendUid is toUid, or else targetUid, each only when positive and
            // not the current user; if neither qualifies it stays unset. For received messages it
            // is the sender id if positive, else targetUid. Example: current uid 7, fromUid 7,
            // toUid 0, targetUid 12 gives friendUid 12.
            int toUid = memberMsgBean.getToUid();
            int targetUid = memberMsgBean.getTargetUid();
            if(friendUid == UserPrefs.getUid()) {
                chatMessage.setStatus(MessageStatus.success.getCode());
                chatMessage.setIsSend(SenderType.me.getValue());
                if(toUid > 0 && toUid != UserPrefs.getUid()) {
                    chatMessage.setFriendUid(toUid);
                } else if(targetUid > 0 && targetUid != UserPrefs.getUid()) {
                    chatMessage.setFriendUid(targetUid);
                }
            } else {
                if(friendUid > 0) {
                    chatMessage.setFriendUid(friendUid);
                } else if(targetUid > 0) {
                    chatMessage.setFriendUid(targetUid);
                }
            }
        }

        return chatMessage;
    }

    /**
     * Builds the row stored for an incoming websocket message. It has the same action branches as
     * convertMemberMsgBean, plus branches for group ownership transfer, admin deletion of a
     * member's message, and group call start and end. Call events take their text from string
     * resources instead of the content. Unlike the display conversion, it stores remarks, marks
     * the row effective, falls back to the sender id for uid and leaves the nickname cache alone.
     */
    public static MessageDBBean convertMemberMsgBean2MessageDBBean(MemberMsgBean memberMsgBean) {
        if(memberMsgBean == null) {
            return null;
        }
        String version = memberMsgBean.getAction();
        MessageDBBean messageDBBean = new MessageDBBean();
        messageDBBean.setIsRead(ReadFlag.notRead.getValue());
        messageDBBean.setIsSend(SenderType.friend.getValue());
        messageDBBean.setMsg(memberMsgBean.getContent());
        messageDBBean.setMsgId(memberMsgBean.getUniqueId());
        messageDBBean.setRemarks(memberMsgBean.getRemarks());
        messageDBBean.setStatus(MessageStatus.wait.getCode());
        messageDBBean.setTalker(memberMsgBean.getNickname());
        messageDBBean.setWidth(memberMsgBean.getWidth());
        messageDBBean.setHeight(memberMsgBean.getHeight());
        messageDBBean.setFileType(memberMsgBean.getFileType());
        messageDBBean.setFileSize(memberMsgBean.getFileSize());
        messageDBBean.setReply(memberMsgBean.getReply());
        messageDBBean.setReplyObj(memberMsgBean.getReplyObj());
        messageDBBean.setIsMsgDar(memberMsgBean.getIsMsgDar());
        // Time is normalized before the branches, using the same ten-digit seconds rule.
        long time = memberMsgBean.getFromTime();
        if(String.valueOf(time).length() <= 10) {
            //是秒
            time = time * 1000;
        }
        messageDBBean.setTime(time);
        // Same text rule as the display conversion: card takes precedence over @.
        if(CommandType.v1.getValue().equals(version) || CommandType.v3.getValue().equals(version))  {
            //文本
            if (ServerMessageType.type_card.getValue() == memberMsgBean.getMsgType()) {
                //名片
                messageDBBean.setType(MessageType.card.getValue());
            } else if(memberMsgBean.getBeenAt() == 1) {
                //文本 带@
                //1是@自己的 显示提醒
                messageDBBean.setType(MessageType.textAt.getValue());
                // Sets the same unread-@ flag for the gid as the display conversion does.
                UserPrefs.setSaveAtReadStatus(memberMsgBean.getGid(), true);
            } else {
                //文本消息
                messageDBBean.setType(MessageType.text.getValue());
            }

        } else if(CommandType.v2.getValue().equals(version) || CommandType.v4.getValue().equals(version)) {
            //图片 表情
            ChatFriendFileBean chatFriendFileBean = null;
            String msg = memberMsgBean.getContent();
            try {
                chatFriendFileBean = JSON.parseObject(msg,new TypeReference<ChatFriendFileBean>(){}.getType());
            } catch (Exception e) {
            }
            boolean isOriginImg = false;
            if(chatFriendFileBean != null) {
                messageDBBean.setMsg(chatFriendFileBean.getMsg());
                messageDBBean.setFileType(chatFriendFileBean.getFileType());
                messageDBBean.setWidth(chatFriendFileBean.getWidth());
                messageDBBean.setHeight(chatFriendFileBean.getHeight());
                messageDBBean.setFileSize(chatFriendFileBean.getFileSize());
                if(chatFriendFileBean.getHasSource() == 1) {
                    isOriginImg = true;
                }
            } else {
                if(ServerMessageType.type_originImg.getValue() == memberMsgBean.getMsgType()) {
                    isOriginImg = true;
                }
                messageDBBean.setMsg(msg);
            }
            if(isOriginImg) {
                messageDBBean.setType(MessageType.origin_Img.getValue());
            } else {
                messageDBBean.setType(MessageType.img.getValue());
            }
        }else if(CommandType.v5.getValue().equals(version) || CommandType.v6.getValue().equals(version)) {
            //语音
            messageDBBean.setType(MessageType.voice.getValue());
            messageDBBean.setIsVoiceRead(ReadFlag.notRead.getValue());
            ChatFriendFileBean chatFriendFileBean = null;
            String msg = memberMsgBean.getContent();
            try {
                chatFriendFileBean = JSON.parseObject(msg,new TypeReference<ChatFriendFileBean>(){}.getType());
            } catch (Exception e) {
            }
            // Unlike the display conversion, a parsed voice payload does not replace fileType
            // here. The row keeps the value copied from the message.
            if(chatFriendFileBean != null) {
                messageDBBean.setLength(chatFriendFileBean.getFileTime());
                messageDBBean.setMsg(chatFriendFileBean.getMsg());
                messageDBBean.setFileSize(chatFriendFileBean.getFileSize());
            }

        } else if(CommandType.audioPhone.getValue().equals(version)) {
            //语音通话被取消
            messageDBBean.setType(MessageType.audioPhone.getValue());
            // The stored text is the localized call-cancelled string from application resources,
            // which replaces the raw content set earlier.
            messageDBBean.setMsg(RioApplication.getAppContext().getResources().getString(R.string.friend_phone_call_cancel));
        } else if(CommandType.v7.getValue().equals(version) || CommandType.v8.getValue().equals(version) ||
                CommandType.v11.getValue().equals(version) || CommandType.v12.getValue().equals(version)) {
            //文件
            ChatFriendFileBean chatFriendFileBean = null;
            String msg = memberMsgBean.getContent();
            try {
                chatFriendFileBean = JSON.parseObject(msg,new TypeReference<ChatFriendFileBean>(){}.getType());
            } catch (Exception e) {
            }
            // Unparsable content falls back to fileOther. Parsed content gives the type from
            // FileUtil and its fileSize, while fileType keeps the message's own value.
            int type = MessageType.fileOther.getValue();
            if(chatFriendFileBean != null) {
                String fileType = chatFriendFileBean.getFileType();
                type = FileUtil.getFileType(fileType);
                messageDBBean.setFileSize(chatFriendFileBean.getFileSize());
            }
            messageDBBean.setType(type);

        } else if(CommandType.v9.getValue().equals(version) || CommandType.v10.getValue().equals(version)) {
            //视频
            messageDBBean.setType(MessageType.video.getValue());
            String msg = memberMsgBean.getContent();
            try {
                ChatFriendVideoFileBean chatFriendVideoFileBean = (ChatFriendVideoFileBean) JSON.parseObject(msg, new TypeReference<ChatFriendVideoFileBean>(){}.getType());
                if(chatFriendVideoFileBean != null) {
                    messageDBBean.setWidth(chatFriendVideoFileBean.getWidth());
                    messageDBBean.setHeight(chatFriendVideoFileBean.getHeight());
                }
            } catch (Exception e) {
            }

        } else if(CommandType.groupAdmin.getValue().equals(version)) {
            //群管理显示消息  在进行某项操作之后插入
            String jsonContent = memberMsgBean.getContent();
            if(!TextUtils.isEmpty(jsonContent)) {
                GroupMemberAdminBean groupAdminBean = JSON.parseObject(jsonContent, GroupMemberAdminBean.class);
                if(groupAdminBean != null) {
                    String msg = ChatGroupAdminActivity.buildSettingText(groupAdminBean);
                    messageDBBean.setType(MessageType.groupAdminNotSpeak.getValue());
                    messageDBBean.setMsg(msg);
                }
            }
        } else if(CommandType.admin_transfer_group.getValue().equals(version)) {
            //群主让渡给管理员
            messageDBBean.setType(MessageType.transferGroupAdmin.getValue());
            // The isSend value set here survives only for one-to-one messages. With a positive
            // gid, the group block below overwrites it from the sender id.
            messageDBBean.setIsSend(SenderType.me.getValue());
            GidBean gidBean = JSON.parseObject(memberMsgBean.getContent(), GidBean.class);
            if(gidBean != null) {
                messageDBBean.setMsg(gidBean.getContent());
            }
        } else if(CommandType.admin_delete_PersonMsg_group.getValue().equals(version)) {
            //群管理删除群友消息
            messageDBBean.setType(MessageType.deleteFriendMsgOfGroup.getValue());
            // The same isSend rule as the transfer branch applies. The content parses to
            // DeleteMsgOfGroupAdmin, and only its content text is stored.
            messageDBBean.setIsSend(SenderType.me.getValue());
            DeleteMsgOfGroupAdmin gidBean = JSON.parseObject(memberMsgBean.getContent(), DeleteMsgOfGroupAdmin.class);
            if(gidBean != null) {
                messageDBBean.setMsg(gidBean.getContent());
            }
        } else if(CommandType.v13.getValue().equals(version) || CommandType.v14.getValue().equals(version)) {
            messageDBBean.setType(MessageType.emotion.getValue());
            messageDBBean.setMsg(memberMsgBean.getContent());
        } else if(CommandType.admin_group_new_notice.getValue().equals(version)) {
            //群最新消息
            messageDBBean.setType(MessageType.groupNewNotice.getValue());
            GidBean gidBean = JSON.parseObject(memberMsgBean.getContent(), GidBean.class);
            if(gidBean != null) {
                messageDBBean.setMsg(gidBean.getContent());
            }
        } else if(CommandType.friend_record_thatBurn.getValue().equals(version)) {
            messageDBBean.setType(MessageType.chatRecordThatBurn.getValue());
            messageDBBean.setMsg(memberMsgBean.getContent());
        } else if(CommandType.group_phone_call.getValue().equals(version)) {
            //发起群通话
            messageDBBean.setType(MessageType.groupCallPhone.getValue());
            // The text is the sender's nickname followed by the localized start-of-call hint.
            String content = memberMsgBean.getNickname() + RioApplication.getAppContext().getResources().getString(R.string.launch_group_call_phone_hint);
            messageDBBean.setMsg(content);
        } else if(CommandType.group_phone_call_end.getValue().equals(version)) {
            //群通话结束
            messageDBBean.setType(MessageType.groupCallPhone.getValue());
            // Call start and end share the groupCallPhone type, so only the text tells them apart.
            messageDBBean.setMsg(RioApplication.getAppContext().getResources().getString(R.string.end_group_call_phone_hint));
        }

        // Sender and peer resolution mirror convertMemberMsgBean, except that the group block
        // leaves uid to the step after it.
        int gid = memberMsgBean.getGid();
        int friendUid = memberMsgBean.getFromUid();
        if(gid > 0) {
            //群消息
            messageDBBean.setGid(gid);
            messageDBBean.setFriendUid(friendUid);
            messageDBBean.setIsRead(ReadFlag.notRead.getValue());
            messageDBBean.setIsVoiceRead(ReadFlag.notRead.getValue());
            if(friendUid == UserPrefs.getUid()) {
                messageDBBean.setIsSend(SenderType.me.getValue());
                messageDBBean.setStatus(MessageStatus.success.getCode());
            } else {
                //其他成员的消息
                messageDBBean.setIsSend(SenderType.friend.getValue());
            }
        } else {
            //单聊消息
            int toUid = memberMsgBean.getToUid();
            int targetUid = memberMsgBean.getTargetUid();
            if(friendUid == UserPrefs.getUid()) {
                //自己发的消息
                messageDBBean.setStatus(MessageStatus.success.getCode());
                messageDBBean.setIsSend(SenderType.me.getValue());
                if(toUid > 0 && toUid != UserPrefs.getUid()) {
                    messageDBBean.setFriendUid(toUid);
                } else if(targetUid > 0 && targetUid != UserPrefs.getUid()) {
                    messageDBBean.setFriendUid(targetUid);
                }
            } else {
                //别人发的消息
                if(friendUid > 0) {
                    messageDBBean.setFriendUid(friendUid);
                } else if(targetUid > 0) {
                    messageDBBean.setFriendUid(targetUid);
                }
            }
        }
        // uid is the message's uid when positive, otherwise the sender id. For example, a group
        // message with uid 0 and fromUid 42 gets uid 42.
        int toUid = memberMsgBean.getUid();
        if(toUid <= 0) {
            toUid = memberMsgBean.getFromUid();
        }
        messageDBBean.setUid(toUid);
        // Every row built here is stored as effective.
        messageDBBean.setEffective(EffectiveFlag.yes.getValue());

        // Because this runs after the sender resolution, it overrides whatever isSend the group or
        // one-to-one block chose, so burn records count as sent by the current user.
        if(CommandType.friend_record_thatBurn.getValue().equals(version)) {
            //阅后即焚记录标记为自己发送
            messageDBBean.setIsSend(SenderType.me.getValue());
        }
        return messageDBBean;
    }

    /**
     * Builds a pending-deletion record. isAll maps to ifAll 1 or 0, and a positive gid gives
     * isGroup 1. gid is stored unchanged, so a one-to-one record carries whatever non-positive gid
     * was passed. The operator and deleted ids are stored as given.
     */
    public static SuspendDeleteDBBean convertMsgBeanToSdDeleteDBBean(int gid, boolean isAll, String operateUid, String deleteUid) {
        SuspendDeleteDBBean messageDBBean = new SuspendDeleteDBBean();
        messageDBBean.setOperateId(operateUid);
        messageDBBean.setDelId(deleteUid);
        if(isAll) {
            //全部删除
            messageDBBean.setIfAll(1);
        } else {
            messageDBBean.setIfAll(0);
        }
        if(gid > 0) {
            messageDBBean.setIsGroup(1);
        } else {
            messageDBBean.setIsGroup(0);
        }
        messageDBBean.setGid(gid);
        return messageDBBean;
    }

    /**
     * Unlike the emotion converters, a null list returns null rather than an empty list. Rows are
     * converted in order, and null rows are dropped through the single-row overload's null result.
     */
    public static ArrayList<ChatMessageBean> convertDBBean2ChatMessageBean(List<MessageDBBean> DBBeans) {
        if(DBBeans == null) {
            return null;
        }

        ArrayList<ChatMessageBean> list = new ArrayList<>();
        for (MessageDBBean bean : DBBeans) {
            ChatMessageBean chatMessageBean = convertDBBean2ChatMessageBean(bean);
            if(chatMessageBean != null) {
                list.add(chatMessageBean);
            }
        }
        return list;
    }

}
