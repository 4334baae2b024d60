package unnamed;

import android.text.TextUtils;

import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.ChatMessageBeanConvertUtil;
import com.garsatro.im.module.main.bean.CollectBeanCovertUtil;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.websocket.response.SendMessageReceiptDataBean;

/**
 * Keeps what a screen relays outside a chat (favourites, chat records): each relayed message is
 * stored in the history of the chat it goes to, in sending state under its local id (the 116
 * receipt, handled by MessageControl, turns it to sent), and the chat's row in the chat list then
 * shows it. The callers use several names for each call: track.../add... store a message,
 * trackUserMessage/addRecord and trackGroupMessage/addGroupRecord update the chat list row with the
 * message stored last, and parseMsgId/parseSentId/resolveMsgId read the local id a receipt is for.
 */
public class RelayTracker {

    /** Builds and stores the records as the open chat does (no chat is shown, so none is updated). */
    public final ChatPresenter store = new ChatPresenter(null, 0, null, null);
    public final ChatListDataProxy chatList = new ChatListDataProxy();
    public ChatMessageBean lastMessage;

    public final ChatMessageBean record(int target, String content, String path, int type, int time, String msgId,
                                        long fileSize, int width, int height, String fileType, String remarks,
                                        boolean isGroup) {
        MessageDBBean row = store.saveMessage(target, content, path, type, time, false, fileSize, width, height,
                fileType, remarks, msgId, isGroup, null);
        long rowId = store.insertMessage(row);
        lastMessage = ChatMessageBeanConvertUtil.convertDBBean2ChatMessageBean(row);
        lastMessage.setRowId((int) rowId);
        return lastMessage;
    }

    public void trackTextMessage(int target, String text, String msgId, boolean isGroup) {
        record(target, text, "", MessageType.text.getCode(), 0, msgId, 0L, 0, 0, "", "", isGroup);
    }

    public void addMessage(int target, String text, String msgId, boolean isGroup) {
        trackTextMessage(target, text, msgId, isGroup);
    }

    /** An image by its URL (url is what is sent, thumbUrl what the bubble shows first). */
    public void trackImage(int target, int type, String url, String thumbUrl, String msgId, long fileSize,
                           int width, int height, String fileType, boolean isGroup) {
        record(target, url, thumbUrl, type, 0, msgId, fileSize, width, height, fileType, "", isGroup);
    }

    public void trackImageRelay(int target, int type, String url, String thumbUrl, String msgId, int width, int height,
                                String fileType, boolean isGroup) {
        trackImage(target, type, url, thumbUrl, msgId, 0L, width, height, fileType, isGroup);
    }

    public void addImageRelay(int target, int type, String url, String thumbUrl, String msgId, int width, int height,
                              String fileType, boolean isGroup) {
        trackImage(target, type, url, thumbUrl, msgId, 0L, width, height, fileType, isGroup);
    }

    /**
     * A video: path is the local copy (or, without one, the JSON of its size and URL), info the
     * JSON the chat reads the video from, seconds its length.
     */
    public void trackVideo(int target, String title, String path, long fileSize, int width, int height, String info,
                           int seconds, String msgId, boolean isGroup) {
        record(target, path, path, MessageType.video.getCode(), seconds, msgId, fileSize, width, height, "mp4", info,
                isGroup);
    }

    public void trackVideoRelay(int target, String title, String path, long fileSize, int width, int height, String info,
                                int seconds, String msgId, boolean isGroup) {
        trackVideo(target, title, path, fileSize, width, height, info, seconds, msgId, isGroup);
    }

    public void addVideoRelay(int target, String title, String path, long fileSize, int width, int height, String info,
                              int seconds, String msgId, boolean isGroup) {
        trackVideo(target, title, path, fileSize, width, height, info, seconds, msgId, isGroup);
    }

    /**
     * A file: path is the local copy (or the JSON of the file), type the chat's file type, request
     * the JSON of the send request (name, type, size and URL of the file).
     */
    public void trackFileRelay(int target, String path, int type, long fileSize, String fileType, String request,
                               String msgId, boolean isGroup) {
        record(target, request, path, type, 0, msgId, fileSize, 0, 0, fileType, "", isGroup);
    }

    public void addFileRelay(int target, String path, int type, long fileSize, String fileType, String request,
                             String msgId, boolean isGroup) {
        trackFileRelay(target, path, type, fileSize, fileType, request, msgId, isGroup);
    }

    /** The friend's chat list row shows the message stored last (draft: a draft to keep instead). */
    public void trackUserMessage(String draft, int uid, String name, CollectDBBean bean) {
        chatList.saveSingleLastMessage(draft, uid, name, lastOr(bean));
    }

    public void addRecord(String draft, int uid, String name, CollectDBBean bean) {
        trackUserMessage(draft, uid, name, bean);
    }

    public void trackGroupMessage(String draft, int gid, String name, CollectDBBean bean) {
        chatList.saveGroupLastMessage(draft, gid, name, lastOr(bean));
    }

    public void addGroupRecord(String draft, int gid, String name, CollectDBBean bean) {
        trackGroupMessage(draft, gid, name, bean);
    }

    public final ChatMessageBean lastOr(CollectDBBean bean) {
        return lastMessage != null ? lastMessage : CollectBeanCovertUtil.convertCollectBeanToCMBean(bean);
    }

    /** The local id of the message a send receipt (116) is for, or null when it is no receipt. */
    public String parseMsgId(String receipt) {
        if (TextUtils.isEmpty(receipt)) {
            return null;
        }
        try {
            ResponseWebSocket<ResponseMsgWebSocket<SendMessageReceiptDataBean>> response = new ReceiptJsonReader(receipt).call();
            if (response == null || response.getMsg() == null || response.getMsg().getMsg() == null) {
                return null;
            }
            return response.getMsg().getMsg().getContent();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String parseSentId(String receipt) {
        return parseMsgId(receipt);
    }

    public String resolveMsgId(String receipt) {
        return parseMsgId(receipt);
    }
}
