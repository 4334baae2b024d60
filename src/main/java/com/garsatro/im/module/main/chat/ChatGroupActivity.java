/*
 * Runs the group-chat screen on top of ChatBaseActivity's hooks, adding group-only data loads,
 * banners and message sending. initStatusBar starts four asynchronous DataLoader requests (admin
 * settings, notice tips, first member uid, group call status), and each stores its loader in a
 * field so onStop and onDestroy can cancel it. The admin settings decide whether the input bar is
 * shown, are cached as JSON in UserPrefs for offline use, and are passed to the detail screens
 * this activity opens. The text, card and file sends store the message through the messageRecorder
 * created in onChatInit; then every send, voice included, is wrapped as a websocket payload that
 * goes out only while the socket is connected, with its client id tracked in sendingMessageIds and
 * ImCacheManager.
 */
package com.garsatro.im.module.main.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.GidBean;
import com.brasano.app.executor.request.GroupMemberAdminBean;
import com.brasano.app.executor.request.GroupMemberAdminSettingBean;
import com.brasano.app.executor.request.UnReadMessageContentRequestBean;
import com.brasano.app.executor.request.UnReadMessageLastIdBean;
import com.brasano.app.executor.response.CheckGroupPhoneExistResponse;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.brasano.app.executor.response.GroupNoticeTipsDataBean;
import com.brasano.app.executor.response.Members;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.ChatBgDBBean;
import com.garsatro.im.module.call.SelectFriendCallGroupActivity;
import com.garsatro.im.module.main.bean.CardBean;
import com.garsatro.im.module.main.bean.FromWayBean;
import com.garsatro.im.module.main.chat.group.ChatGroupDetailsActivity;
import com.garsatro.im.module.main.chat.group.notice.ChatGroupNoticeDetailsActivity;
import com.garsatro.im.module.main.message.FriendDetailsActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.MemberMsgBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ImCacheManager;
import unnamed.SearchWayType;
import unnamed.ApiCall;
import unnamed.BackgroundExecutor;
import unnamed.UnReadMessageContentExecutor;
import unnamed.DataLoader;
import unnamed.TaskCanceller;
import unnamed.CheckGroupPhoneExistRequest;
import unnamed.UserPrefs;
import unnamed.ToastUtil;
import unnamed.NetworkStateMonitor;
import unnamed.GroupMemberSettingRequest;
import unnamed.MessageStatus;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import unnamed.GlideImageUtil;
import unnamed.LogUtil;
import unnamed.SwitchState;
import unnamed.PermissionUtils;
import unnamed.ResultCallback;
import unnamed.GroupMembersDbRequest;
import unnamed.GroupMembersPageRequest;
import unnamed.GroupMessageRecorder;
import unnamed.GroupNoticeTipsRequest;

/**
 * 群聊
 */
public class ChatGroupActivity extends ChatBaseActivity {
    /**
     * Untruncated group name, set by initChatView before chatName is cut to 12 characters;
     * openGroupDetails passes it on. It stays unset if the name was empty.
     */
    public String fullGroupName;

    /**
     * The loaders are cancelled in two groups: adminSettingRequest and noticeTipsRequest in
     * onStop, membersRequest and checkGroupPhoneRequest in onDestroy. Each load method replaces
     * its field, so only the most recent loader of each kind gets cancelled.
     */
    public DataLoader adminSettingRequest;//管理者权限设置
    public DataLoader noticeTipsRequest;//群通知提示
    public DataLoader membersRequest;//群成员uid
    public DataLoader checkGroupPhoneRequest;//群电话状态

    @Override
    public boolean isGroupChat() {
        return true;
    }

    /**
     * Static bridge that lets the anonymous members callback fall back to the network request on
     * the given activity.
     */
    public static void reloadOwnerUid(ChatGroupActivity context) {
        context.requestOwnerUid();
    }

    @Override
    public void updateUnreadCount(int unreadCount) {
        // Opens SelectRemindPersonActivity under request code 7 for this group; the isManage extra
        // is added only once admin settings have loaded, so before that the picker gets no manage
        // flag. The input helper is then deactivated while the picker is open.
        Intent intent = new Intent(this, SelectRemindPersonActivity.class);
        intent.putExtra("data_chat_id", chatId);
        if (groupAdminSetting != null) {
            intent.putExtra("isManage", groupAdminSetting.isManage());
        }
        startActivityForResult(intent, 7);
        inputHelper.setActive(false);
    }

    @Override
    public void loadChatData() {
        //获取群成员管理者设置和群成员权限
        loadGroupAdminSetting();
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        if (ivTitlePhone != null) {
            ivTitlePhone.setVisibility(View.VISIBLE);
        }
        if (ivTitleHead != null) {
            ivTitleHead.setVisibility(View.GONE);
        }
        // Starts all four group loads. loadGroupAdminSetting is also called from loadChatData, and
        // each call replaces adminSettingRequest.
        loadGroupAdminSetting();
        loadGroupNotice();
        loadFirstMemberUid();
        loadGroupCallPhoneStatus();
    }

    @Override
    public void onChatInit() {
        // The recorder is bound to this chat id, adapter and callback; the text, card and file
        // send methods below call it, so it must exist before they run.
        messageRecorder = new GroupMessageRecorder(this, chatId, chatAdapter, messageCallback);
    }

    @Override
    public void refreshMessages() {
        loadGroupCallPhoneStatus();
    }

    @Override
    public void clearChatHistory() {
        // Starts a group call. Without audio permission it only requests it and returns, so the
        // user must tap again after granting.
        if (!PermissionUtils.hasAudioPermissions(getApplicationContext())) {
            PermissionUtils.requestAudioPermissions(this);
        } else {
            // Blocks a new call if any call is active or this group already has a call registered
            // in the cache.
            boolean isCalling = ImCacheManager.getInstance().hasActiveCall() || ImCacheManager.getInstance().isInGroupCall(chatId);
            if (isCalling) {
                ToastUtil.showToast(this, getResources().getString(com.garsatro.im.R.string.has_group_call_phone_hint));
                return;
            }

            //禁止群聊电话，并且不是群管理者，则提示
            if (groupAdminSetting != null) {
                // Plain members (neither admin nor manager) are stopped when the permit-phone
                // switch equals close. If settings have not loaded yet, groupAdminSetting is null
                // and this check is skipped.
                if (!isGroupAdmin && !isGroupManager) {
                    if (groupAdminSetting.getPermitSendGroupPhoneValue() == SwitchState.close.getValue()) {
                        ToastUtil.showToast(this, getResources().getString(com.garsatro.im.R.string.prohibit_group_member_chat_call_phone));
                        return;
                    }
                }
            }
            // The call member picker is opened under request code 15.
            Intent callGroupIntent = new Intent(this, SelectFriendCallGroupActivity.class);
            callGroupIntent.putExtra("data_chat_id", chatId);
            startActivityForResult(callGroupIntent, 15);
        }
    }

    @Override
    public void onMessagesLoaded() {
        // Loading finished here leads straight to the group details screen (or back to it, see
        // openGroupDetails).
        openGroupDetails();
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        hideCurrentKeyboard();
    }

    @Override
    public CardBean getCurrentCard() {
        return new CardBean(chatId, chatName, 1);
    }

    @Override
    public void onChatUpdated() {
        // Title name and avatar come from the cached group info; with no cache entry only the
        // default avatar is set and chatName is left unchanged.
        GroupInfoDataBean dbBean = ImCacheManager.getInstance().getGroupInfo(chatId);
        if (dbBean != null) {
            chatName = dbBean.getName();
            GlideImageUtil.displayGroupOrUrl(this, chatId, dbBean.getAvatar(), GlideImageUtil.groupOptions, ivTitleHead);
        } else {
            ivTitleHead.setImageResource(com.garsatro.im.R.mipmap.group_default);//默认头像
        }

        //设置背景
        ChatBgDBBean chatBgDBBean = ImCacheManager.getInstance().getChatBackgroundByGid(chatId);
        if (chatBgDBBean != null) {
            //背景颜色
            String colorStr = chatBgDBBean.getColor();
            if (!TextUtils.isEmpty(colorStr)) {
                rlViewGroup.setBackgroundColor(Color.parseColor(colorStr));
            }

            //背景图片路径
            String pathStr = chatBgDBBean.getPath();
            if (!TextUtils.isEmpty(pathStr)) {
                // Passed as an Activity, so Glide ties these requests to a framework fragment.
                Glide.with((Activity) this).load(pathStr).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(ivBg);
                ivBg.setVisibility(View.VISIBLE);
            } else {
                ivBg.setVisibility(View.GONE);
            }
            // The mask is shown whenever a background record exists, even when only a color and no
            // image is set.
            viewIvBgMask.setVisibility(View.VISIBLE);
        } else {
            //没有背景设置，使用聊天的默认颜色
            rlViewGroup.setBackgroundColor(getResources().getColor(com.garsatro.im.R.color.chat_bg));
            ivBg.setVisibility(View.GONE);
            viewIvBgMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserStatusChanged(int userId, String accid) {
        // Collapses the input panel, then records in the cache, as FromWayBean JSON, that the next
        // friend lookup comes from this group's member list.
        chatInputPanel.collapse();

        FromWayBean fromWayBean = new FromWayBean();
        fromWayBean.setSid(chatId);
        fromWayBean.setMethod(SearchWayType.byGroupMemberList.getValue());
        ImCacheManager.getInstance().setLastKeyword(JSON.toJSONString(fromWayBean));

        // The user id and name are passed as the friend's id and name, along with the group admin
        // settings; results return under request code 9.
        Intent detailIntent = new Intent(this, FriendDetailsActivity.class);
        detailIntent.putExtra("data_chat_id", userId);
        detailIntent.putExtra("data_chat_name", accid);
        detailIntent.putExtra("dataChatGroupAdminSetting", groupAdminSetting);
        startActivityForResult(detailIntent, 9);
    }

    @Override
    public void initChatView() {
        // Unread count and name come first from cached group info. Otherwise they come from
        // UserPrefs, but only while the group cache is not marked invalid; if it is, unreadCount
        // stays 0 and chatName keeps its earlier value.
        int unreadCount = 0;
        GroupInfoDataBean dbBean = ImCacheManager.getInstance().getGroupInfo(chatId);
        if (dbBean != null) {
            unreadCount = dbBean.getCount();
            chatName = dbBean.getName();
        } else {
            if (!UserPrefs.isGroupCacheInvalid()) {
                unreadCount = UserPrefs.getGroupCount(chatId);
                chatName = UserPrefs.getGroupName(chatId);
            }
        }
        if (ivTitlePhone != null) {
            ivTitlePhone.setVisibility(View.VISIBLE);
        }
        // In select mode the title avatar is hidden.
        if (isSelectMode) {
            ivTitleHead.setVisibility(View.GONE);
        } else {
            ivTitleHead.setVisibility(View.VISIBLE);
        }
        // An empty name leaves the title text and fullGroupName untouched.
        if (TextUtils.isEmpty(chatName)) {
            return;
        }

        fullGroupName = chatName;
        // Names longer than 12 characters are cut. For example, "ABCDEFGHIJKLMNO" (15 characters)
        // becomes "ABCDEFGHIJKL..", and with unreadCount 3 the title reads "ABCDEFGHIJKL..(3)".
        if (chatName.length() > 12) {
            chatName = chatName.substring(0, 12) + "..";
        }

        String chatTitle;
        if (unreadCount > 0) {
            chatTitle = chatName + "(" + unreadCount + ")";
        } else {
            chatTitle = chatName;
        }
        if (tvChatName != null) {
            tvChatName.setText(chatTitle);
        }
    }

    @Override
    public void onMessageIdsRemoved(List<String> mIds) {
        if (mIds == null) {
            return;
        }
        if (mIds.isEmpty()) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Member and call-status loaders live until destroy, whereas admin and notice loaders are
        // cancelled earlier in onStop.
        TaskCanceller.cancel(membersRequest, "ChatGroupActivity");
        TaskCanceller.cancel(checkGroupPhoneRequest, "ChatGroupActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears this group's mentioned flag each time the screen pauses.
        UserPrefs.setGroupMentioned(chatId, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        TaskCanceller.cancel(adminSettingRequest, "ChatGroupActivity");
        TaskCanceller.cancel(noticeTipsRequest, "ChatGroupActivity");
        // The last message row id is read off the main thread on every stop.
        BackgroundExecutor.getInstance().execute(lastMsgRowIdTask);
    }

    /**
     * Reads chatId at run time and saves the group's last message row id to UserPrefs; negative
     * row ids are not saved.
     */
    public Runnable lastMsgRowIdTask = new Runnable() {
        public void run() {
            int rowId = SQLiteOpenManager.getInstance().selectChatLastMsgRowIdWithGroup(chatId);
            if (rowId >= 0) {
                UserPrefs.setSaveChatLastRowIdGroup(rowId, chatId);
            }
        }
    };

    /**
     * 请求群多方通话状态
     */
    public final void loadGroupCallPhoneStatus() {
        // Each call builds a new request with the current token and AES key and replaces
        // checkGroupPhoneRequest; refreshMessages also calls it.
        CheckGroupPhoneExistRequest request = new CheckGroupPhoneExistRequest(chatId, UserPrefs.getToken(), UserPrefs.getAesKey());
        checkGroupPhoneRequest = new DataLoader<>(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean result) {
                // A null result hides the call banner without touching the cached call state.
                if (result != null) {
                    CheckGroupPhoneExistResponse response = (CheckGroupPhoneExistResponse) result.getData();
                    if (response != null && response.isExist()) {
                        // isGroupChat is always true here, so this reduces to: a call is connected
                        // and this group is registered as in a call. In that case the user is
                        // already in the call, so the join banner is hidden.
                        final boolean isUserInCall = ImCacheManager.getInstance().isCallConnected() && isGroupChat() && ImCacheManager.getInstance().isInGroupCall(chatId);
                        if (isUserInCall) {
                            rlGroupCallPhoneTitle.setVisibility(View.GONE);
                        } else {
                            // Otherwise the call is registered in the cache under this chat id and
                            // the banner is shown.
                            ImCacheManager.getInstance().addGroupCall(chatId, chatId);
                            rlGroupCallPhoneTitle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // No call on the server: the cached group-call entry is removed and the
                        // banner hidden.
                        ImCacheManager.getInstance().removeGroupCall(chatId);
                        rlGroupCallPhoneTitle.setVisibility(View.GONE);
                    }
                } else {
                    rlGroupCallPhoneTitle.setVisibility(View.GONE);
                }
            }
        }, this, "ChatGroupActivity", true);
        checkGroupPhoneRequest.start(new Object[0]);
    }

    /**
     * 获取群成员列表第一个成员的uid
     */
    public final void loadFirstMemberUid() {
        // Reads members from the local database first. A null or empty result falls back to
        // requestOwnerUid; otherwise the first member's uid becomes groupOwnerUid.
        GroupMembersDbRequest membersExecutor = new GroupMembersDbRequest(chatId);
        membersRequest = new DataLoader<>(membersExecutor, new ResultCallback<List<Members>>() {
            @Override
            public void onResult(ApiCall<List<Members>> task, List<Members> result) {
                if (result == null || result.isEmpty()) {
                    reloadOwnerUid(ChatGroupActivity.this);
                } else {
                    Members one = result.get(0);
                    if (one != null) {
                        // Integer.parseInt throws NumberFormatException if the uid string is not a
                        // plain decimal integer.
                        groupOwnerUid = Integer.parseInt(one.getUserUid());
                    }
                }
            }
        }, this, "ChatGroupActivity", true);
        membersRequest.start(new Object[0]);
    }

    public final void requestOwnerUid() {
        // Network fallback for the owner uid; it replaces membersRequest so onDestroy cancels this
        // loader rather than the finished database one.
        GroupMembersPageRequest memberRequest = new GroupMembersPageRequest(chatId);
        membersRequest = new DataLoader<>(memberRequest, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean result) {
                // Only a successful response with a non-empty list is used; its first element is
                // cast to Members and its uid parsed as in the database path.
                if (result != null && result.isSuccess()) {
                    List datas = (List) result.getData();
                    if (datas == null || datas.isEmpty()) {
                        return;
                    }
                    Members one = (Members) datas.get(0);
                    if (one != null) {
                        groupOwnerUid = Integer.parseInt(one.getUserUid());
                    }
                }
            }
        }, this, "ChatGroupActivity");
        membersRequest.start(new Object[0]);
    }

    /**
     * 加载群成员管理者设置
     */
    public final void loadGroupAdminSetting() {
        // Online: fetches the settings from the server. Offline: restores them from the JSON
        // cached under this chat id.
        if (NetworkStateMonitor.getInstance().isConnected()) {
            GroupMemberSettingRequest request = new GroupMemberSettingRequest(chatId, UserPrefs.getToken(), UserPrefs.getAesKey());
            adminSettingRequest = new DataLoader(request, new ResultCallback() {
                @Override
                public void onResult(ApiCall task, Object result) {
                    if (result != null) {
                        ResponseDataBean dataBean = (ResponseDataBean) result;
                        if (dataBean.isSuccess() && dataBean.getData() != null) {
                            GroupMemberAdminSettingBean adminSettingBean = (GroupMemberAdminSettingBean) dataBean.getData();
                            // The admin and manage flags are copied into the setting object so
                            // that screens receiving groupAdminSetting through an Intent see the
                            // user's role.
                            groupAdminSetting = adminSettingBean.getSettingData();
                            isGroupAdmin = adminSettingBean.isAdmin();
                            isGroupManager = adminSettingBean.isManage();
                            groupAdminSetting.setAdmin(isGroupAdmin);
                            groupAdminSetting.setManage(isGroupManager);

                            // Settings are cached only for a positive chat id.
                            if (chatId > 0) {
                                String adminSettingJson = JSON.toJSONString(groupAdminSetting);
                                UserPrefs.saveGroupAdminSetting(chatId, adminSettingJson);
                            }

                            //管理者或群主，不能勾选禁言
                            if (!isGroupAdmin && !isGroupManager && groupAdminSetting.getForbidAllUserSendMsgValue() == SwitchState.open.getValue()) {
                                //移除输入法键盘
                                llViewInput.setVisibility(View.GONE);
                                // Only a plain member in a group whose forbid-all switch equals
                                // open loses the input bar. Admins, managers or a switch equal to
                                // close restore it, and any other switch value leaves both views
                                // as they were.
                                tvAllShieldSend.setVisibility(View.VISIBLE);
                            } else if (isGroupAdmin || isGroupManager || groupAdminSetting.getForbidAllUserSendMsgValue() == SwitchState.close.getValue()) {
                                llViewInput.setVisibility(View.VISIBLE);
                                tvAllShieldSend.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }, this, "ChatGroupActivity");
            adminSettingRequest.start(new Object[0]);
        } else {
            //无网状态下获取本地缓存
            String adminSettingJson = UserPrefs.getGroupAdminSetting(chatId);
            if (!TextUtils.isEmpty(adminSettingJson)) {
                // The cached JSON was written after the flags were copied in, so the restored bean
                // carries them. isGroupAdmin, isGroupManager and the input bar are not updated on
                // this path.
                groupAdminSetting = JSON.parseObject(adminSettingJson, new TypeReference<GroupMemberAdminBean>() {
                }.getType());
            }
        }
    }

    /**
     * 获取群通知提示
     */
    public final void loadGroupNotice() {
        // Requests the group's latest notice tip for this chat id with the current token and key.
        GidBean gidBean = new GidBean();
        gidBean.setGid(chatId);
        GroupNoticeTipsRequest noticeTipsExecutor = new GroupNoticeTipsRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), gidBean);
        noticeTipsRequest = new DataLoader(noticeTipsExecutor, new ResultCallback() {
            @Override
            public void onResult(ApiCall task, Object result) {
                if (result != null && (result instanceof ResponseDataBean)) {
                    ResponseDataBean bean = (ResponseDataBean) result;
                    // State 0 is taken as success; any other state logs the server message.
                    if (bean.getState() == 0) {
                        GroupNoticeTipsDataBean tipsDataBean = (GroupNoticeTipsDataBean) bean.getData();
                        if (tipsDataBean != null) {
                            String groupNoticeId = tipsDataBean.getGgid();
                            // An empty id or "0" means there is no notice to show.
                            if (!TextUtils.isEmpty(groupNoticeId) && !groupNoticeId.equals("0")) {
                                final int groupNoticeID = Integer.parseInt(groupNoticeId);

                                //本地存储的群通知id与服务器的id进行比较，相等就不显示提示框
                                if (groupNoticeID != ImCacheManager.getInstance().getGroupNoticeId(chatId)) {
                                    onGroupNoticeTips(tipsDataBean);

                                    //存储成功打开群通知的群通知id
                                    ImCacheManager.getInstance().saveGroupNoticeId(chatId, groupNoticeID);
                                }
                            }
                        } else {
                            //失败
                            LogUtil.warnWithTag("ChatGroupActivity", "!!!!!!!!!!!!!!! 获取失败");
                        }
                    } else {
                        LogUtil.warnWithTag("ChatGroupActivity", "!!!!!!!!!!!!!!! 获取失败 msg = " + bean.getMsg());
                    }
                }
            }
        }, this, "ChatGroupActivity");
        noticeTipsRequest.start(new Object[0]);
    }

    /**
     * 打开详情
     */
    public final void openGroupDetails() {
        // When this screen was opened from group details, it returns there with result code 2
        // instead of stacking another details screen.
        if (isFromGroupDetails) {
            setResult(2);
            finish();
        } else {
            Intent groupDetailsIntent = new Intent(this, ChatGroupDetailsActivity.class);
            groupDetailsIntent.putExtra("data_chat_id", chatId);
            // The untruncated name is sent, not the shortened title text; results return under
            // request code 1.
            groupDetailsIntent.putExtra("data_chat_name", fullGroupName);
            groupDetailsIntent.putExtra("dataChatGroupAdminSetting", groupAdminSetting);
            startActivityForResult(groupDetailsIntent, 1);
        }
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        // Rebuilds the title (name and unread count) after the base class handles the broadcast.
        initChatView();
    }

    @Override
    public void onMemberMessage(MemberMsgBean bean) {
        if (bean == null) {
            return;
        }
        // The member message's unique id is wrapped in a one-element list for onMessageIdsRemoved.
        List<String> muids = new ArrayList<>();
        muids.add(bean.getUniqueId());
        onMessageIdsRemoved(muids);
    }

    @Override
    public void onGroupNoticeTips(GroupNoticeTipsDataBean tipsDataBean) {
        // A null tip hides the whole notice banner.
        if (tipsDataBean == null) {
            llNoticeLayout.setVisibility(View.GONE);
            return;
        }
        llNoticeLayout.setVisibility(View.VISIBLE);

        //文本
        String content = tipsDataBean.getContent();
        if (!TextUtils.isEmpty(content)) {
            tvNoticeContent.setVisibility(View.VISIBLE);
            tvNoticeContent.setText(ChatTextParser.parse(this, content, tvNoticeContent));
        } else {
            tvNoticeContent.setVisibility(View.GONE);
        }

        //图片
        String imgIds = tipsDataBean.getImgIds();
        if (!TextUtils.isEmpty(imgIds)) {
            // One image label is appended per comma-separated id, so "11,12,13" shows the label
            // three times. String.split drops trailing empty pieces, so "11,12," counts as two.
            String[] imgArr = imgIds.split(",");
            tvNoticeImg.setVisibility(View.VISIBLE);
            StringBuilder imgStrBuf = new StringBuilder();
            for (int i = 0; i < imgArr.length; i++) {
                imgStrBuf.append(getResources().getString(com.garsatro.im.R.string.text_message_img));
            }
            tvNoticeImg.setText(imgStrBuf.toString());
        } else {
            tvNoticeImg.setVisibility(View.GONE);
        }

        //文件
        String fileIds = tipsDataBean.getFileIds();
        if (!TextUtils.isEmpty(fileIds)) {
            // Files are counted the same way as images, one file label per comma-separated id.
            String[] fileArr = fileIds.split(",");
            tvNoticeFile.setVisibility(View.VISIBLE);
            StringBuilder imgStrBuf = new StringBuilder();
            for (int i = 0; i < fileArr.length; i++) {
                imgStrBuf.append(getResources().getString(com.garsatro.im.R.string.text_message_file));
            }
            tvNoticeFile.setText(imgStrBuf.toString());
        } else {
            tvNoticeFile.setVisibility(View.GONE);
        }

        //我知道了
        tvNoticeIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llNoticeLayout.setVisibility(View.GONE);
            }
        });

        //整个布局
        llNoticeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the notice details for the tip this banner was built from, then hides the
                // banner.
                String ggid = tipsDataBean.getGgid();//群通知的id
                Intent noticeDetailIntent = new Intent(ChatGroupActivity.this, ChatGroupNoticeDetailsActivity.class);
                noticeDetailIntent.putExtra("data_chat_id", chatId);
                noticeDetailIntent.putExtra("data_ggid", ggid);
                startActivity(noticeDetailIntent);
                llNoticeLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public ResponseDataBean sendRequest(String targetIds, int fileId) {
        // Builds an unread-content request with one entry for this group: targetIds is sent as the
        // last message id and fileId as the number to fetch. The result of call() is returned
        // directly; an empty targetIds returns null without a request.
        if (!TextUtils.isEmpty(targetIds)) {
            UnReadMessageLastIdBean lastIdBean = new UnReadMessageLastIdBean();
            lastIdBean.setGid(chatId);
            lastIdBean.setLastMsgid(targetIds);
            lastIdBean.setGetnum(fileId);

            UnReadMessageContentRequestBean requestBean = new UnReadMessageContentRequestBean();
            List<UnReadMessageLastIdBean> list = new ArrayList<>();
            list.add(lastIdBean);
            requestBean.setG(list);

            UnReadMessageContentExecutor c = new UnReadMessageContentExecutor(requestBean, UserPrefs.getToken(), UserPrefs.getAesKey());
            return c.call();
        }
        return null;
    }

    @Override
    public void onMessageReceived(String message, Integer[] atUidArr, String clientId, boolean needPush, int status, String pushText, String pushExtra) {
        String messageCId = clientId;
        // Unless status equals the sending code, the message is saved locally first and gets a
        // generated client id if none was given. With the sending code it is not saved again and
        // clientId is used as given.
        if (MessageStatus.sending.getCode() != status) {
            if (TextUtils.isEmpty(clientId)) {
                messageCId = ChatBaseActivity.generateMessageId();
            }
            // The @ uid array is stored as its Arrays.toString text, for example [3, 8] becomes
            // "[3, 8]" and a null array becomes "null".
            messageRecorder.saveMessage(chatId, message, messageCId, Arrays.toString(atUidArr), pushExtra);
        }

        String groupMessage = WebSocketRequestWrap.requestSendMessageWithAt(message, chatId, atUidArr, messageCId, needPush, pushText);

        // The payload is sent only while the socket is connected. The client id is tracked once in
        // both the activity's set and the cache, so a repeated send does not add it twice.
        if (ImCacheManager.getInstance().isSocketConnected()) {
            if (sendingMessageIds != null) {
                if (!sendingMessageIds.contains(messageCId)) {
                    sendingMessageIds.add(messageCId);
                    ImCacheManager.getInstance().addSendingMessageId(messageCId);
                }
            }
            sendWebSocketMessage(groupMessage);
        }
    }

    @Override
    public void onMessageStatusChanged(String currentMessage, String clientId, boolean needPush, int status) {
        String messageCId = clientId;
        // Same save rule as text: a message with the sending status is neither saved again nor
        // given a new id.
        if (MessageStatus.sending.getCode() != status) {
            if (TextUtils.isEmpty(clientId)) {
                messageCId = ChatBaseActivity.generateMessageId();
            }
            messageRecorder.saveMessage(chatId, currentMessage, messageCId);
        }

        // The card payload carries no @ list.
        String groupMessage = WebSocketRequestWrap.requestSendGroupBusinessCard(currentMessage, chatId, messageCId, needPush);

        if (ImCacheManager.getInstance().isSocketConnected()) {
            if (sendingMessageIds != null) {
                if (!sendingMessageIds.contains(messageCId)) {
                    sendingMessageIds.add(messageCId);
                    ImCacheManager.getInstance().addSendingMessageId(messageCId);
                }
            }
            sendWebSocketMessage(groupMessage);
        }
    }

    @Override
    public void onMessagePushed(String filePath, String audioPath, int second, String localVoicePath, boolean needUpdate, boolean needPush, String pushText) {
        // Voice messages are not saved through the recorder here; localVoicePath serves as the
        // tracking id in sendingMessageIds.
        String groupMessage = WebSocketRequestWrap.requestSendGroupVoice(chatId, filePath, audioPath, second, localVoicePath, needUpdate, needPush, pushText);
        if (ImCacheManager.getInstance().isSocketConnected()) {
            if (sendingMessageIds != null) {
                if (!sendingMessageIds.contains(localVoicePath)) {
                    sendingMessageIds.add(localVoicePath);
                    ImCacheManager.getInstance().addSendingMessageId(localVoicePath);
                }
            }
            sendWebSocketMessage(groupMessage);
        }
    }

    @Override
    public void onFileMessageReceived(String filePath, String clientId, boolean needPush, String sourceUrl, String sourceName) {
        String localId = clientId;
        // File messages are always saved, whatever their status, with a generated id when clientId
        // is empty.
        if (TextUtils.isEmpty(clientId)) {
            localId = ChatBaseActivity.generateMessageId();
        }

        messageRecorder.saveMessage(chatId, filePath, localId, String.valueOf(1), sourceName);

        // The file path and sourceUrl go into the at-all payload builder, and localId is tracked
        // the same way as the other sends.
        String groupMessage = WebSocketRequestWrap.requestSendMessageWithAtAll(filePath, chatId, localId, needPush, sourceUrl);

        if (ImCacheManager.getInstance().isSocketConnected()) {
            if (sendingMessageIds != null) {
                if (!sendingMessageIds.contains(localId)) {
                    sendingMessageIds.add(localId);
                    ImCacheManager.getInstance().addSendingMessageId(localId);
                }
            }
            sendWebSocketMessage(groupMessage);
        }
    }

    @Override
    public void onFilesReceived(String clientId, List<String> files) {
    }

    @Override
    public void sendInputStatus(int input) {
    }

}
