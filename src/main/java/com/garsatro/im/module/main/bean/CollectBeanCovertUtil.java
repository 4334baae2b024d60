/*
 * Static converters that move collect records between the server response (CollectResponeBean),
 * the local row (CollectDBBean), the chat list row (SingleChatListDBBean) and the displayed
 * message (ChatMessageBean), plus two int-to-int type lookups. Server data enters through
 * convertCollectResponeBeanToCDBean, which unpacks JSON file descriptions.
 * convertCollectBeanToCMBean later turns stored rows back into messages using
 * convertCollectResponeMsgTypeToShowType. No state is shared. Each object converter returns null
 * for null input, and the two that build a CollectDBBean take the owner uid from UserPrefs.
 */
package com.garsatro.im.module.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brasano.app.executor.response.CollectResponeBean;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.brasano.sqlitedatabuffer.bean.SingleChatListDBBean;

import unnamed.FileUtil;
import unnamed.MessageStatus;
import unnamed.MessageType;
import unnamed.ServerMessageType;
import unnamed.ReadFlag;
import unnamed.ResultCode;
import unnamed.SenderType;
import unnamed.UserPrefs;

public class CollectBeanCovertUtil {

    public static final String TAG = "CollectBeanCovertUtil";

    /**
     * 转换消息类型
     *
     * @param msgContentType 消息类型
     * @return 请求类型
     */
    public static int convertCollectMsgContentTypeToRequestType(int msgContentType) {
        // Starts at 0 and stays 0 for any code not listed, so for example 13 or 15 yields 0 rather
        // than an error.
        int fileType = 0;
        switch (msgContentType) {
            case 10:
                fileType = ServerMessageType.type_text.getValue();
                break;
            case 11:
                fileType = ServerMessageType.type_img.getValue();
                break;
            case 12:
                fileType = ServerMessageType.type_voice.getValue();
                break;
            case 14:
                fileType = ServerMessageType.type_card.getValue();
                break;
            case 18:
                fileType = ServerMessageType.type_fileExcel.getValue();
                break;
            // Codes 10 and 19 both map to type_text, so this mapping cannot be reversed uniquely.
            case 19:
                fileType = ServerMessageType.type_text.getValue();
                break;
            case 20:
                fileType = ServerMessageType.type_video.getValue();
                break;
            default:
                break;
        }
        return fileType;

    }


    /**
     * Builds a local row from one server response with status fixed to success. cid is the message
     * sender's uid, while uid is the current user from UserPrefs.
     */
    public static CollectDBBean convertCollectResponeBeanToCDBean(CollectResponeBean collectResponeBean) {
        if (collectResponeBean == null) {
            return null;
        }
        CollectDBBean collectDBBean = new CollectDBBean();
        collectDBBean.setUid(UserPrefs.getUid());
        collectDBBean.setCid(collectResponeBean.getMsgUid());
        collectDBBean.setMsgId(collectResponeBean.getMsgUniqueId());
        collectDBBean.setCollectId(collectResponeBean.getId());
        collectDBBean.setNickName(collectResponeBean.getMsgUnick());
        collectDBBean.setStatus(ResultCode.success.getValue());
        collectDBBean.setTime(collectResponeBean.getCollectTime());
        collectDBBean.setType(collectResponeBean.getMsgType());
        collectDBBean.setIsLink(collectResponeBean.getIsLink());


        int msgType = collectResponeBean.getMsgType();
        String msgContent = collectResponeBean.getMsgContent();

        try {
            // Text and card contents are stored verbatim; every other type is treated as possibly
            // carrying a JSON file description.
            if(msgType==ServerMessageType.type_text.getValue() || msgType == ServerMessageType.type_card.getValue()){
                collectDBBean.setMsg(msgContent);
            }else{
                // 文件类消息的内容是 JSON 串
                if(!TextUtils.isEmpty(msgContent) && msgContent.indexOf("{")==0){
                    // Reached only when the content begins with '{'. A leading space, as in "
                    // {...}", fails indexOf("{")==0 and is stored raw by the else branch.
                    FileInfoBean fileInfoBean = JSON.parseObject(msgContent, FileInfoBean.class);
                    if (fileInfoBean != null) {
                        collectDBBean.setFileType(fileInfoBean.getFileType());
                        // msg keeps only the file URL, while remarks keeps the whole JSON string,
                        // which convertCollectBeanToCMBean and
                        // convertChatMessageBean2SingleChatListDB both copy onward.
                        collectDBBean.setMsg(fileInfoBean.getUrl());
                        collectDBBean.setRemarks(msgContent);

                        String filesize = fileInfoBean.getFilesize();
                        if(!TextUtils.isEmpty(filesize)){
                            // parseInt throws on values such as "12.5" or anything above
                            // 2147483647. The catch then resets msg to the raw content; fileType
                            // and remarks, already set, remain, while length, file name, width and
                            // height stay unset.
                            collectDBBean.setFileSize(Integer.parseInt(filesize));
                        }
                        collectDBBean.setLength(fileInfoBean.getFileTime());
                        collectDBBean.setFileName(fileInfoBean.getFileName());

                        collectDBBean.setWidth(fileInfoBean.getWidth());
                        collectDBBean.setHeight(fileInfoBean.getHeight());
                    }
                }else{
                    // Empty or null content, or text that does not start with '{', lands here
                    // unchanged.
                    collectDBBean.setMsg(msgContent);
                }
            }

        } catch (Exception e) {
            // 内容无法解析时按原文保存
            collectDBBean.setMsg(msgContent);

        }

        return collectDBBean;
    }


    /**
     * Makes a row from an in-chat message with status failure, unlike the server path's success.
     * No file fields, size or remarks are copied.
     */
    public static CollectDBBean convertChatMessageBeanToCDBBean(ChatMessageBean chatMessageBean) {
        if (chatMessageBean == null) {
            return null;
        }
        CollectDBBean collectDBBean = new CollectDBBean();
        collectDBBean.setUid(UserPrefs.getUid());
        collectDBBean.setCid(chatMessageBean.getFriendUid());
        collectDBBean.setMsg(chatMessageBean.getMsg());
        collectDBBean.setMsgId(chatMessageBean.getMsgId());
        collectDBBean.setLength(chatMessageBean.getLength());
        collectDBBean.setNickName(chatMessageBean.getTalker());
        collectDBBean.setStatus(ResultCode.failure.getValue());
        collectDBBean.setTime(chatMessageBean.getTime());
        collectDBBean.setType(chatMessageBean.getType());
        return collectDBBean;
    }


    /**
     * Takes a CollectDBBean as it stands; fills both type and messageType from the row's type and
     * copies remarks through.
     */
    public static SingleChatListDBBean convertChatMessageBean2SingleChatListDB(CollectDBBean collectDBBean) {
        if (collectDBBean == null) {
            return null;
        }
        SingleChatListDBBean singleChatListDBBean = new SingleChatListDBBean();
        singleChatListDBBean.setMsg(collectDBBean.getMsg());
        singleChatListDBBean.setTalker(collectDBBean.getNickName());
        singleChatListDBBean.setMessageType(collectDBBean.getType());

        singleChatListDBBean.setType(collectDBBean.getType());
        singleChatListDBBean.setKey("");
        // Uses the current clock rather than the row's stored time, so every conversion gets a
        // fresh timestamp.
        singleChatListDBBean.setTime(System.currentTimeMillis());
        singleChatListDBBean.setMsgId(collectDBBean.getMsgId());
        singleChatListDBBean.setStatus(collectDBBean.getStatus());

        // 本地写死自动通过状态
        singleChatListDBBean.setAccept(AcceptFriendRequestEnum.accept.getValue());

        singleChatListDBBean.setRemarks(collectDBBean.getRemarks());

        return singleChatListDBBean;
    }

    /**
     * Translates a stored type to a display type. Codes 7 and 14 both give video, and unlisted
     * codes such as 3 fall through and return 0.
     */
    public static int convertCollectResponeMsgTypeToShowType(int type) {
        int msgType = 0;
        switch (type) {
            case 1:
                msgType = MessageType.text.getValue();
                break;
            case 2:
                msgType = MessageType.img.getValue();
                break;
            case 7:
                msgType = MessageType.video.getValue();
                break;
            case 10:
                msgType = MessageType.card.getValue();
                break;
            case 14:
                msgType = MessageType.video.getValue();
                break;
        }
        return msgType;
    }


    /**
     * Rebuilds a displayable message from a stored row. The sender is always set to me, the status
     * to success and the read flag to read, whatever the row's own status is.
     */
    public static ChatMessageBean convertCollectBeanToCMBean(CollectDBBean collectDBBean) {
        if (collectDBBean == null) {
            return null;
        }
        ChatMessageBean chatMessageBean = new ChatMessageBean();
        chatMessageBean.setMsg(collectDBBean.getMsg());
        chatMessageBean.setTalker(collectDBBean.getNickName());
        chatMessageBean.setUid(collectDBBean.getUid());

        // File rows take their type from FileUtil using the stored fileType string. All other rows
        // go through convertCollectResponeMsgTypeToShowType, so types missing from its switch
        // display as 0.
        if(collectDBBean.getType()==ServerMessageType.type_file.getValue()){
            // 文件转换成实际类型
            chatMessageBean.setType(FileUtil.getFileType(collectDBBean.getFileType()));
        }else{
            // 接口收藏表类型转换成显示类型
            chatMessageBean.setType(CollectBeanCovertUtil.convertCollectResponeMsgTypeToShowType(collectDBBean.getType()));
        }

        chatMessageBean.setTime(collectDBBean.getTime());
        chatMessageBean.setMsgId(collectDBBean.getMsgId());
        chatMessageBean.setLength(collectDBBean.getLength());

        chatMessageBean.setIsSend(SenderType.me.getValue());
        chatMessageBean.setStatus(MessageStatus.success.getCode());
        chatMessageBean.setRemarks(collectDBBean.getRemarks());

        chatMessageBean.setIsRead(ReadFlag.read.getValue());

        return chatMessageBean;
    }

}
