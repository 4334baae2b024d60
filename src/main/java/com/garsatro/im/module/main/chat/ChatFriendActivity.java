/*
 * Runs a one-to-one chat screen on top of ChatBaseActivity, filling its hooks with behaviour
 * specific to a single friend identified by the inherited chatId. Title setup loads the friend's
 * burn-after-reading setting from the server into UserPrefs. Update hooks draw the avatar and the
 * stored chat background. Outgoing card and voice messages are built by WebSocketRequestWrap and
 * sent only while the socket is connected, with their ids recorded in pendingMessageIds and in
 * ImCacheManager so each is tracked once. Read notifications and burned-message events come back
 * through onMessageIdsRemoved and the EventBus subscriber, and chatPresenter must exist, via
 * onChatInit, before onMessageStatusChanged runs.
 */
package com.garsatro.im.module.main.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.FriendUidBean;
import com.brasano.app.executor.request.UnReadMessageContentRequestBean;
import com.brasano.app.executor.request.UnReadMessageLastIdBean;
import com.brasano.app.executor.response.ChatRecordThatBurnSecondsListResponseBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.ChatBgDBBean;
import com.brasano.sqlitedatabuffer.bean.ChatMsgDarDBBean;
import com.garsatro.im.module.main.bean.CardBean;
import com.garsatro.im.module.main.chat.friend.ChatFriendDetailsActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.MemberMsgBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.ChatPresenter;
import unnamed.DataLoader;
import unnamed.GetBurnSecondsListTask;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.MessageDialog;
import unnamed.MessageStatus;
import unnamed.PermissionUtils;
import unnamed.ResultCallback;
import unnamed.TaskHandler;
import unnamed.ToastUtil;
import unnamed.UnReadMessageContentExecutor;
import unnamed.UserPrefs;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class ChatFriendActivity extends ChatBaseActivity {

    @Override
    public void initStatusBar() {
        // The base setup runs first so the title views exist before their visibility is changed
        // here.
        super.initStatusBar();
        // 初始化操作按钮
        if (chatId == 1) {
            // 小助手不能语音聊天
            input_view.setVisibility(View.GONE);
            // Chat id 1 gets no call or details buttons, and disabling rlTitleRight also blocks
            // taps on that area.
            ivTitlePhone.setVisibility(View.GONE);
            ivTitleDetail.setVisibility(View.GONE);
            rlTitleRight.setEnabled(false);
        } else {
            // 显示右边按钮
            ivTitlePhone.setVisibility(View.VISIBLE);
            ivTitleDetail.setVisibility(View.VISIBLE);
        }

        // In select mode the head image is hidden, and showChatName likewise leaves the name
        // visibility untouched there.
        if (isSelectMode) {
            ivTitleHead.setVisibility(View.GONE);
        } else {
            ivTitleHead.setVisibility(View.VISIBLE);
        }
        // Each status bar setup triggers a fresh network fetch of the burn setting.
        loadMsgDarSwitch();
    }

    @Override
    public void onChatInit() {
        // The presenter shares the base adapter and listener, so messages it adds land in the same
        // list this screen removes from.
        chatPresenter = new ChatPresenter(this, chatId, chatAdapter, chatListener);
    }

    @Override
    public void loadChatData() {
    }

    @Override
    public void clearChatHistory() {
        // Despite its name, this hook starts a voice call. It first needs audio permission, then
        // no group call in progress, then the chat partner must be a cached friend; each failed
        // check ends with a request, a toast or a dialog.
        if (!PermissionUtils.hasAudioPermissions(getApplicationContext())) {
            PermissionUtils.requestAudioPermissions(this);
        } else {
            if (ImCacheManager.getInstance().hasGroupCall()) {
                ToastUtil.show(this, getResources().getString(com.garsatro.im.R.string.has_group_call_phone_hint));
            } else if (ImCacheManager.getInstance().isFriend(String.valueOf(chatId))) {
                startVoiceCall();
            } else {
                new MessageDialog(this, getResources().getString(com.garsatro.im.R.string.not_friend_not_call)).show();
            }
        }
    }

    @Override
    public void onMessagesLoaded() {
        openChatDetails();
    }

    @Override
    public CardBean getCurrentCard() {
        // The trailing 0 is passed unchanged; friendName may still be null if showChatName has not
        // filled it yet.
        return new CardBean(chatId, friendName, 0);
    }

    @Override
    public void onFilesReceived(String unique_id, List<String> fileUrlList) {
        // A null or empty list sends nothing.
        if (fileUrlList == null || fileUrlList.isEmpty()) {
            return;
        }
        sendWebSocketMessage(WebSocketRequestWrap.requestWebSendSingleMsgDarSwitch(chatId, unique_id, fileUrlList));
    }

    @Override
    public void onChatUpdated() {
        // Chat id 1 uses a bundled image instead of a cached avatar URL.
        if (chatId == 1) {
            ivTitleHead.setImageResource(com.garsatro.im.R.mipmap.helper);
        } else {
            String img_url = ImCacheManager.getInstance().getFriendAvatar(chatId);
            GlideImageUtil.loadAvatar(this, chatId, img_url, GlideImageUtil.AVATAR_TYPE, ivTitleHead);
        }

        // A stored background may carry a colour, an image path or both. The mask is shown
        // whenever a record exists, and without one the default chat colour is used.
        ChatBgDBBean bean = ImCacheManager.getInstance().getChatBackgroundByUid(chatId);
        if (bean != null) {
            String color_str = bean.getColor();
            if (!TextUtils.isEmpty(color_str)) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // such as one without a leading '#'.
                int color = Color.parseColor(color_str);
                rlViewGroup.setBackgroundColor(color);
            }

            String path = bean.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Passed as an Activity, so Glide ties these requests to a framework fragment.
                Glide.with((Activity) this).load(path).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(ivBg);
                ivBg.setVisibility(View.VISIBLE);
            } else {
                ivBg.setVisibility(View.GONE);
            }
            viewIvBgMask.setVisibility(View.VISIBLE);
        } else {
            rlViewGroup.setBackgroundColor(getResources().getColor(com.garsatro.im.R.color.chat_bg));
            ivBg.setVisibility(View.GONE);
            viewIvBgMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGroupChanged(String unique_id, String id) {
        // A single non-empty id is wrapped into a one-element list and forwarded to
        // onFilesReceived, which sends it over the socket.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<String> idLst = new ArrayList<>();
        idLst.add(id);
        onFilesReceived(unique_id, idLst);
    }

    @Override
    public void showChatName() {
        // 小助手使用固定名称
        if (chatId == 1) {
            friendName = getResources().getString(com.garsatro.im.R.string.text_message_small_assistant);
        } else if (TextUtils.isEmpty(friendName)) {
            // The cached name is looked up only when no name was already set.
            friendName = ImCacheManager.getInstance().getFriendName(String.valueOf(chatId));
        }
        if (!TextUtils.isEmpty(friendName)) {
            tvChatName.setText(friendName);
            if (!isSelectMode) {
                tvChatName.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateUnreadCount(int unreadCount) {
    }

    /**
     * Fetches the burn list for this friend asynchronously and mirrors it into UserPrefs.
     */
    public final void loadMsgDarSwitch() {
        FriendUidBean bean = new FriendUidBean();
        bean.setToUid(chatId);
        GetBurnSecondsListTask task = new GetBurnSecondsListTask(bean, UserPrefs.getToken(), UserPrefs.getAesKey());
        new DataLoader<>(task, new ResultCallback() {
            @Override
            public void onResult(ApiCall call, Object result) {
                if (result == null) {
                    return;
                }
                ResponseDataBean bean = (ResponseDataBean) result;
                if (bean == null || !bean.isSuccess()) {
                    return;
                }
                // The raw list is cast element by element below, so each entry must be a
                // ChatRecordThatBurnSecondsListResponseBean.
                List burnList = (List) bean.getData();
                if (burnList == null || burnList.isEmpty()) {
                    return;
                }
                for (int i = 0; i < burnList.size(); i++) {
                    ChatRecordThatBurnSecondsListResponseBean resBean = (ChatRecordThatBurnSecondsListResponseBean) burnList.get(i);
                    // Only selected entries count. If several are selected, each overwrites the
                    // same key, so the last one decides.
                    if (resBean == null || !resBean.isSel()) {
                        continue;
                    }
                    // 阅后即焚设置以 "u" + 好友id 为键保存
                    if (resBean.isMsgDarSwitch()) {
                        // For chatId 42 the key is "u42"; the seconds value is stored as given.
                        UserPrefs.saveBurnSeconds("u" + chatId, resBean.getSeconds());
                    } else {
                        UserPrefs.removeBurnSeconds("u" + chatId);
                    }
                }
            }
        }, this, "ChatFriendActivity").load(new Object[0]);
    }

    /**
     * Messages of this chat burned by BackgroundService (after the friend read them) leave the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesBurned(ChatMsgDarDBBean burned) {
        // Events for other chats, or events with no id list, are ignored.
        if (burned.getUid() != chatId || burned.getMsgIdList() == null) {
            return;
        }
        for (String msgId : burned.getMsgIdList()) {
            chatAdapter.removeMessage(msgId);
        }
    }

    public final void openChatDetails() {
        // When opened from a chat record, the screen returns result 2 and closes instead of
        // stacking a details screen.
        if (fromChatRecord) {
            setResult(2);
            finish();
        } else {
            Intent intent = new Intent(ChatFriendActivity.this, ChatFriendDetailsActivity.class);
            intent.putExtra("data_chat_id", chatId);
            intent.putExtra("data_chat_name", friendName);
            // Request code 2 identifies the details screen's result.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void refreshMessages() {

    }

    @Override
    public boolean isGroupChat() {
        return false;
    }

    @Override
    public ResponseDataBean sendRequest(String msgid, int getNum) {
        // An empty last id means there is no anchor to page from, so null is returned and no
        // request is made.
        if (TextUtils.isEmpty(msgid)) {
            return null;
        }
        UnReadMessageLastIdBean bean = new UnReadMessageLastIdBean();
        bean.setUid(chatId);
        bean.setLastMsgid(msgid);
        bean.setGetnum(getNum);
        UnReadMessageContentRequestBean requestBody = new UnReadMessageContentRequestBean();
        List<UnReadMessageLastIdBean> list = new ArrayList<>();
        list.add(bean);
        requestBody.setA(list);
        // The call runs synchronously on the calling thread and returns the executor's response.
        return new UnReadMessageContentExecutor(requestBody, UserPrefs.getToken(), UserPrefs.getAesKey()).call();
    }

    @Override
    public void onMemberMessage(MemberMsgBean data) {
        // One member message is reduced to its unique id and handled like a removal list of size
        // one.
        if (data == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(data.getUniqueId());
        onMessageIdsRemoved(list);
    }

    @Override
    public void onMessageIdsRemoved(List<String> uniqueIdList) {
        if (uniqueIdList == null || uniqueIdList.isEmpty()) {
            return;
        }
        // The friend is notified over the socket first, then the ids are saved as notified and
        // queued in pendingMessageQueue.
        String json = WebSocketRequestWrap.requestSendNotifyOfFriendNew(chatId, uniqueIdList);
        sendWebSocketMessage(json);
        ImCacheManager.getInstance().saveNotifiedIds(uniqueIdList);
        pendingMessageQueue.offer(uniqueIdList);
    }

    @Override
    public void onMessagePushed(String localPath, String remoteUrl, int voiceLength, String messageType, boolean isVoice, boolean isResend, String userJson) {
        final String voiceJson = WebSocketRequestWrap.requestSendVoiceMessage(chatId, localPath, remoteUrl, voiceLength, messageType, isVoice, isResend, userJson);
        // While disconnected, nothing is sent or tracked.
        if (ImCacheManager.getInstance().isSocketConnected()) {
            // messageType serves as the tracking id here, and the contains check keeps it from
            // being added twice.
            if (pendingMessageIds != null && !pendingMessageIds.contains(messageType)) {
                pendingMessageIds.add(messageType);
                ImCacheManager.getInstance().addSendingMessageId(messageType);
            }
            sendWebSocketMessage(voiceJson);
        }
    }

    @Override
    public void onMessageStatusChanged(String payload, String resendId, boolean resend, int statusCode) {
        // For any status other than sending, the card is added locally, and an id is generated
        // when none was supplied so the local entry and the socket request share it.
        if (MessageStatus.sending.getCode() != statusCode) {
            if (TextUtils.isEmpty(resendId)) {
                resendId = generateMessageId();
            }
            chatPresenter.addCardMessage(chatId, payload, resendId);
        }
        final String cardJson = WebSocketRequestWrap.requestSendBusinessCard(payload, chatId, resendId, resend);
        // As with voice messages, the id is recorded once and the card is sent only while
        // connected.
        if (ImCacheManager.getInstance().isSocketConnected()) {
            if (pendingMessageIds != null && !pendingMessageIds.contains(resendId)) {
                pendingMessageIds.add(resendId);
                ImCacheManager.getInstance().addSendingMessageId(resendId);
            }
            sendWebSocketMessage(cardJson);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any queued run of markReadRunnable is cancelled when the screen stops.
        TaskHandler.getInstance().remove(markReadRunnable);
    }

    public Runnable markReadRunnable = new Runnable() {
        @Override
        public void run() {
            // The row id of this chat's newest stored message is saved as the last seen row; a
            // negative result is ignored.
            int lastMessageRowId = SQLiteOpenManager.getInstance().selectChatLastMsgRowIdWithPerson(chatId);
            if (lastMessageRowId >= 0) {
                UserPrefs.setSaveChatLastRowIdPerson(lastMessageRowId, chatId);
            }
        }
    };
}
