/*
 * Shows and edits one group chat's details: avatar, name, member grid, notice and burn switches,
 * and the title-bar actions for leaving or dissolving the group, clearing history and transferring
 * ownership. Data arrives by two routes. HTTP loaders fetch members, the notice switch and burn
 * records, and upload the avatar. A bound websocket service receives requests as Messages whose
 * what is 105 and answers through onServiceMessage. Member lists feed processGroupDetail, which
 * sets isOwner, isManager and ownerUid; those flags then gate name editing, avatar changes,
 * kicking and the admin entry. The back, title-bar and swipe exits call prepareResult, so burned
 * messages collected by child screens and loaders go back to the caller in resultIntent.
 */
package com.garsatro.im.module.main.chat.group;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.request.GroupMemberAdminBean;
import com.brasano.app.executor.request.GroupMemberAdminSettingBean;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.brasano.app.executor.response.Members;
import com.brasano.app.executor.response.NoticeSwitchResponseBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.dialog.SelectGroupAvatarDialog;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.chat.AvatarPreviewFragment;
import com.garsatro.im.module.main.chat.ShowMoreMemberActivity;
import com.garsatro.im.module.main.chat.group.notice.ChatGroupNoticeActivity;
import com.garsatro.im.module.main.chat.selectchatrecord.SelectChatRecordActivity;
import com.garsatro.im.module.main.chatbg.SetChatBackGroundMainActivity;
import com.garsatro.im.module.main.message.FriendDetailsActivity;
import com.garsatro.im.module.main.mine.QRCodeActivity;
import com.garsatro.im.module.main.mine.clip.ClipImageActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.widget.SwitchButton;
import com.garsatro.im.widget.TitleBarOperatePopWindow;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiCall;
import unnamed.BaseTask;
import unnamed.GroupMemberAdapter;
import unnamed.DataLoader;
import unnamed.TaskCanceller;
import unnamed.HttpTask;
import unnamed.SwitchState;
import unnamed.AvatarDownloadTask;
import unnamed.ActionSheetDialog;
import unnamed.UserPrefs;
import unnamed.ToastUtil;
import unnamed.ThatBurnMessageTask;
import unnamed.ImCacheManager;
import unnamed.NetworkStateMonitor;
import unnamed.GroupNoticeSwitchRequest;
import unnamed.MessageType;
import unnamed.MessageDialog;
import unnamed.WebSocketStringRequest;
import unnamed.LoadingDialog;
import unnamed.DensityUtil;
import unnamed.ImageCacheManager;
import unnamed.GroupMembersRequest;
import com.bumptech.glide.request.RequestOptions;
import unnamed.GroupMembersPageRequest;
import unnamed.FileUtil;
import unnamed.GlideImageUtil;
import unnamed.ImageUploadTask;
import unnamed.LogUtil;
import unnamed.BurnStatus;
import unnamed.PermissionUtils;
import unnamed.ResultCallback;

/**
 * 群聊-群资料界面
 */
public class ChatGroupDetailsActivity extends AppBaseActivity {

    /**
     * Used as the log tag, passed to every DataLoader this screen creates, and passed to
     * TaskCanceller when the screen is destroyed.
     */
    private static final String TAG_LOG = "ChatGroupDetailsActivity";

    @BindView(R.id.group_avatar_iv)
    public ImageView groupAvatarIv;       //群头像
    @BindView(R.id.group_name_view)
    public RelativeLayout groupNameView;  //群名称描述节点
    @BindView(R.id.group_name_tv)
    public TextView group_name_tv;        //群名称
    @BindView(R.id.add_member_view)
    public RelativeLayout add_member_view;//添加群成员节点
    @BindView(R.id.member_num_tv)
    public TextView member_num_tv;        //群成员数
    @BindView(R.id.member_gv)
    public GridView member_gv;            //群成员GirdView
    @BindView(R.id.show_more_view)
    public RelativeLayout show_more_view;  //查看更多群成员(关于群成员人数大于3的标志位)
    @BindView(R.id.rl_select_chat_record)
    public RelativeLayout rlSelectChatRecord;
    @BindView(R.id.switch_destory_btn)
    public SwitchButton switch_destory_btn;//聊天记录开关
    @BindView(R.id.switch_clean_btn)
    public SwitchButton switch_clean_btn;//消息免打扰
    @BindView(R.id.rl_set_chat_bg)
    public RelativeLayout rlSetChatBg;
    @BindView(R.id.agcd_rel_code)
    public RelativeLayout agcdRelCode;
    @BindView(R.id.chat_person_msg_set_notice)
    public RelativeLayout chat_person_msg_set_notice;
    @BindView(R.id.item_clear_after_read)
    public RelativeLayout item_clear_after_read;
    @BindView(R.id.linearLayout1)
    public LinearLayout detailView;       //记录底层的view
    @BindView(R.id.semi_transparent_view)
    public FrameLayout semi_transparent_view;//做些遮挡处理的view

    //群公告
    @BindView(R.id.tv_group_notice)
    public TextView tvGroupNotice;

    /**
     * Shown only when processGroupDetail finds the current user is owner or manager. Clicking it
     * opens ChatGroupAdminActivity with request code 5.
     */
    @BindView(R.id.agcd_miv_group_admin)
    public TextView groupAdminTv;
    @BindView(R.id.agcd_v_group_admin)
    public View groupAdminTopLine;

    /**
     * Same visibility rule as groupAdminTv. It signals that the name row opens the edit popup,
     * which onViewClick allows only for owner or manager.
     */
    @BindView(R.id.iv_edit_name)
    public ImageView ivEditName;

    public GroupMemberAdapter memberAdapter;    //群成员adapter
    /**
     * The adapter is built with this list instance. processGroupDetail and refreshMembers clear
     * and refill it in place, then notify the adapter.
     */
    public List<Members> members = new ArrayList<>();  //群成员
    /**
     * Holds exactly the one uid chosen in the action sheet. It is cleared before each add and sent
     * as an array by sendDeleteMembers.
     */
    public ArrayList<Integer> selectedMemberIds = new ArrayList<>(); //选中的成员id

    public LoadingDialog loadingDialog;

    /**
     * Set by takePhoto and read when the camera returns (request 6). On API 24+ it is copied into
     * the photo dir and then deleted.
     */
    public File cameraFile;  //照相的文件存储位置
    /**
     * Toast text that each websocket result handler builds, either a success string or the server
     * error parsed from the response.
     */
    public String resultMessage;
    /**
     * Created in initData. It gathers the "chat_record_that_burn" and "delete_chat_message" extras
     * and is returned with RESULT_CANCELED by the back-style exits.
     */
    public Intent resultIntent;
    /**
     * Set before sendSetNoDisturb so onNoticeSwitchResult knows which success text and pref value
     * to write. loadNoticeSwitch also sets it from the server.
     */
    public int noticeState;  //开关的打开或者关闭的状态
    /**
     * Non-null only while the name popup is showing; onDismiss resets it to null. The title-bar
     * click uses this to choose between dismissing the popup and opening the menu.
     */
    public PopupWindow nameEditPopup;
    /**
     * Created by showNameEditPopup. It is read both when saving the name and when
     * onGroupNameResult stores the confirmed name.
     */
    public EditText nameEditText;

    //关于群聊
    public int chatGroupId;
    public String groupName;  //群名称
    /**
     * UserPrefs.getUid() as a string, so it can be compared with member uids, which are strings.
     */
    public String currentUserUid;

    /**
     * Taken from the cached group, or set when the current user is the first member listed.
     * Cleared after a successful ownership transfer (request 11).
     */
    public boolean isOwner;
    /**
     * Set to true only in processGroupDetail, when the current user is a listed member after index
     * 0 whose isManage is true.
     */
    public boolean isManager;

    /**
     * Collects burn-after-read messages from loadChatRecord, the admin screen (request 5) and
     * ownership transfer (request 11). prepareResult hands them to the caller.
     */
    public ArrayList<ChatMessageBean> burnedMessages; //阅后即焚的群消息 burned Messages

    /**
     * This and the four loaders below are cancelled in onDestroy.
     */
    public BaseTask avatarTask;
    public DataLoader noticeSwitchTask;
    public DataLoader<List<ChatMessageBean>> chatRecordTask;

    public DataLoader groupMembersTask;
    public DataLoader groupDetailTask;

    /**
     * Starts from the "dataChatGroupAdminSetting" parcel and is replaced by live settings from the
     * service. When null, non-admins face no member-tap or add-member restriction from it.
     */
    public GroupMemberAdminBean memberAdminSetting;

    /**
     * processGroupDetail treats the first member in the list as owner and stores that uid here. A
     * manager may not kick this uid, and a null value blocks kicking by managers.
     */
    public String ownerUid;//群组主ID，可根据此判断群主

    /**
     * Single Timer used by showSoftInputDelayed to raise the keyboard after the name popup
     * appears.
     */
    public Timer inputTimer = new Timer();

    /**
     * Loads the full member list through GroupMembersRequest. Only a non-empty result reaches
     * processGroupDetail; null or empty leaves the current grid untouched.
     */
    public final void fetchGroupMembers(int groupId) {
        GroupMembersRequest groupRequest = new GroupMembersRequest(groupId);
        ResultCallback<List<Members>> callback = new ResultCallback<List<Members>>() {
            @Override
            public void onResult(ApiCall<List<Members>> call, List<Members> result) {
                if (result != null && !result.isEmpty()) {
                    processGroupDetail(result);
                }
            }
        };

        groupDetailTask = new DataLoader<>(groupRequest, callback, this, TAG_LOG, true);
        groupDetailTask.execute();
    }


    /**
     * 用于接收msg
     */
    @Override
    public void onServiceMessage(Message message) {
        // Every branch runs inside one try block that discards exceptions. If a handler throws,
        // the loading dialog dismissal after the switch is also skipped.
        try {
            Bundle msgData = message.getData();
            switch (message.what) {
                // Websocket answers carry state, payload and an api code. Each known code goes to
                // its own handler; unknown codes are ignored apart from the dialog dismissal
                // below.
                case 113: {
                    if (msgData != null) {
                        String responseData = msgData.getString("result_data");
                        int resultState = msgData.getInt("result_state");
                        String apiCode = msgData.getString("result_apicode");
                        if ("c13m14".equals(apiCode)) {
                            onNoticeSwitchResult(resultState, responseData);
                        } else if ("c13m10".equals(apiCode)) {
                            onKickMemberResult(resultState, responseData);
                        } else if ("c13m8".equals(apiCode)) {
                            onExitGroupResult(resultState, responseData);
                        } else if ("c13m5".equals(apiCode)) {
                            onGroupNameResult(resultState, responseData);
                        }
                    }
                    break;
                }
                //监听群管理设置
                case 117: {
                    // Applies only to this group's settings. It stores the setting with the admin
                    // flag taken from isOwner and the manage flag from the message, as JSON in
                    // UserPrefs under the gid.
                    if ("group_manage_setting".equals(msgData.getString("result_action"))) {
                        GroupMemberAdminSettingBean settingBean = JSON.parseObject(msgData.getString("result_data"), GroupMemberAdminSettingBean.class);
                        if (chatGroupId == settingBean.getGid()) {
                            memberAdminSetting = settingBean.getSettingInfo();
                            memberAdminSetting.setAdmin(isOwner);
                            memberAdminSetting.setManage(settingBean.isManage());
                            String strSetting = JSON.toJSONString(memberAdminSetting);
                            UserPrefs.setGroupMemberAdmin(settingBean.getGid(), strSetting);

                            // Plain members lose the add-member row when the add permission is
                            // closed. The owner and managers always keep it.
                            if (null != memberAdminSetting && !isOwner && !isManager) {
                                if (memberAdminSetting.getPermitAddGroupValue() == SwitchState.close.getValue()) {
                                    add_member_view.setVisibility(View.GONE);
                                } else {
                                    add_member_view.setVisibility(View.VISIBLE);
                                }
                            } else {
                                add_member_view.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                    break;
                }
                // Carries only state and payload, and is always treated as an exit-group answer.
                case 123: {
                    if (msgData != null) {
                        String responseData = msgData.getString("result_data");
                        onExitGroupResult(msgData.getInt("result_state"), responseData);
                    }
                    break;
                }
                case 132: {
                    ToastUtil.showToastResId(this, R.string.text_not_network);
                    break;
                }
                // Unhandled message types go to the base activity.
                default: {
                    super.onServiceMessage(message);
                    break;
                }
            }
            // Runs after every case, including the default, so a result clears any loading dialog
            // shown before a websocket send.
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_group_master_detail;
    }


    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        // Views must be bound before any field below is touched. The websocket service is bound
        // early, but sends stay no-ops until serviceBound is set.
        ButterKnife.bind(this);
        bindWebSocketService();
        member_gv.setFocusable(false);
        Intent intent = getIntent();

        loadingDialog = new LoadingDialog(this);
        burnedMessages = new ArrayList<>();
        resultIntent = new Intent();
        // -1 is the fallback when the caller passes no group id.
        chatGroupId = intent.getIntExtra("data_chat_id", -1);
        memberAdminSetting = intent.getParcelableExtra("dataChatGroupAdminSetting");
        initTitleBar();
        setRightImage(R.mipmap.title_more);
        showRightImage();
        currentUserUid = UserPrefs.getUid() + "";
        groupName = intent.getStringExtra("data_chat_name");
        setTitleText(getResources().getString(R.string.group_data_title));
        group_name_tv.setText(groupName);

        // Shows the cached avatar at once, if the group is cached. reloadAvatar then redraws it
        // after a download.
        GroupInfoDataBean groupInfoBean = ImCacheManager.getInstance().getGroupById((chatGroupId));
        if (null != groupInfoBean) {
            String gAvatar = groupInfoBean.getAvatar();
            GlideImageUtil.displayGroupOrUrl(ChatGroupDetailsActivity.this, chatGroupId, gAvatar, GlideImageUtil.groupOptions, groupAvatarIv);
        }

        reloadAvatar(); //补充加载头像，防止还没加载出来

        //初始化群资料的群成员
        memberAdapter = new GroupMemberAdapter(this, members);
        member_gv.setAdapter(memberAdapter);
        // Switches take their cached prefs first; loadNoticeSwitch overwrites the notice switch
        // when the server answers.
        initSwitches();
        loadNoticeSwitch();//加载通知开关的状态

        // Two member loads start together, and both end in processGroupDetail. Whichever returns
        // last decides the grid, the flags and the count.
        fetchGroupMembers(chatGroupId);
        refreshMembers();

        memberAdapter.setOnItemClickListener(new GroupMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String uid, String uName) {
                // Tapping yourself does nothing. A uid that is not a number throws
                // NumberFormatException here.
                if (Integer.parseInt(uid) == UserPrefs.getUid())
                    return;
                String actionName;
                // Both branches apply the same rule: a plain member with a mutual-add setting that
                // is not open gets a toast instead of a menu. Only the action label differs, send
                // message for friends and add friend for others.
                if (ImCacheManager.getInstance().containsFriend(uid)) {
                    if (memberAdminSetting != null && !isOwner && !isManager) {
                        if (memberAdminSetting.getPermitMutualAddValue() != SwitchState.open.getValue()) {
                            ToastUtil.showToastResId(ChatGroupDetailsActivity.this, R.string.group_admin_jin_zhi_chat);
                            return;
                        }
                    }
                    actionName = getResources().getString(R.string.send_message);
                } else {
                    if (memberAdminSetting != null && !isOwner && !isManager) {
                        if (memberAdminSetting.getPermitMutualAddValue() != SwitchState.open.getValue()) {
                            ToastUtil.showToastResId(ChatGroupDetailsActivity.this, R.string.group_admin_jin_zhi_chat);
                            return;
                        }
                    }
                    actionName = getResources().getString(R.string.add_good_friend);
                }
                showUserActionMenu(actionName, uName, uid);
            }
        });

        // The left title image exits the same way as the back key and the swipe.
        titleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareResult();
                setResult(RESULT_CANCELED, resultIntent);
                finish();
            }
        });

        // The right title area has two roles. While its image is visible it toggles the menu or
        // closes the name popup. Once typing has switched it to "save" text, it validates and
        // sends the new name.
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示标题栏菜单或保存群名称
                if (titleBar.rightImage.getVisibility() == View.VISIBLE) {
                    if (nameEditPopup != null) {
                        nameEditPopup.dismiss();
                    } else {
                        showTitleMenu();
                    }
                } else {

                    // Newlines are removed, and whitespace-only input is rejected, but the sent
                    // name keeps its spaces. For example, "  ab\n" becomes "  ab": length 4,
                    // within 1 to 16, so it is sent.
                    String name = nameEditText.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        name = name.replace("\n", "");
                    }
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                        MessageDialog myDialog = new MessageDialog(ChatGroupDetailsActivity.this, ChatGroupDetailsActivity.this.getResources().getString(R.string.nick_not_null));
                        myDialog.show();
                        return;
                    }
                    int count = name.length();
                    if(count < 1 || count > 16){
                        MessageDialog myDialog = new MessageDialog(ChatGroupDetailsActivity.this, ChatGroupDetailsActivity.this.getResources().getString(R.string.nick_name_max_num_hint));
                        myDialog.show();
                        return;
                    }
                    sendUpdateGroupName(name);
                }
            }
        });

        // Request code 10. A result of 3 is forwarded to this screen's caller in onActivityResult.
        rlSelectChatRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRepeatedClick()) return;
                Intent intent = new Intent(ChatGroupDetailsActivity.this, SelectChatRecordActivity.class);
                intent.putExtra("keyGid", chatGroupId);
                startActivityForResult(intent, 10);
            }
        });

        rlSetChatBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRepeatedClick()) return;
                Intent intent = new Intent(ChatGroupDetailsActivity.this, SetChatBackGroundMainActivity.class);
                intent.putExtra("chatGid", chatGroupId);
                startActivity(intent);
            }
        });

        // The notice screen opens in edit mode only for the owner or a manager.
        tvGroupNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatGroupDetailsActivity.this, ChatGroupNoticeActivity.class);
                intent.putExtra("data_chat_id", chatGroupId);
                intent.putExtra("dataIsEdit", isOwner || isManager);
                startActivity(intent);
            }
        });
    }

    /**
     * Title-bar left, swipe and back all attach burned messages and return RESULT_CANCELED.
     */
    @Override
    public void onLeftClick() {
        prepareResult();
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    public void onSwipeClosed() {
        prepareResult();
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    public void onServiceUnbound() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hides the keyboard for the given view, then pins the window's soft input state to hidden so
     * it does not reappear on return.
     */
    public void hintPopWindowInput(View aView) {//隐藏弹窗的键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(aView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new name is stored in prefs and shown. The cache's sticky flag is set.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                String newName = data.getStringExtra("newName");
                UserPrefs.setGroupName(chatGroupId, newName);//群聊  修改群名称
                group_name_tv.setText(newName);
                ImCacheManager.getInstance().setSticky(true);
            }
        } else if (2 == requestCode || 4 == requestCode) {
            // Adding members (request 2) or code 4 reloads the grid only on RESULT_OK; otherwise
            // the current list is kept.
            if (resultCode == RESULT_OK) {
                //从添加新群成员回传过来的成功标识
                //如果返回OK才去刷新群成员列表，否则原样，使用原有的群成员列表
                refreshMembers();
            }
        } else if (requestCode == 3) {
            // Result 2 from the member list passes its data up as result 2 and finishes after a 30
            // ms delay through the base handler. Result 1 means members were kicked there, so the
            // grid reloads.
            if (resultCode == 2) {
                setResult(2, data);
                if (null != handler) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 30);
                }
            } else if (resultCode == 1) {
                //如果更多页，踢人返回-刷新群成员
                refreshMembers();
            }
        } else if (requestCode == 5) {
            // The admin screen returns 0x110 with a "groupNotSpeak" list, which is appended and
            // sorted by time ascending. For times 1000 and 400 the compare gives 600, so the 400
            // message comes first.
            if (resultCode == 0x110 && data != null) {
                ArrayList<ChatMessageBean> groupNotDisturbList = data.getParcelableArrayListExtra("groupNotSpeak");
                if (null == burnedMessages) {
                    burnedMessages = new ArrayList<>();
                }
                burnedMessages.addAll(groupNotDisturbList);
                Collections.sort(burnedMessages, new Comparator<ChatMessageBean>() {
                    @Override
                    public int compare(ChatMessageBean o1, ChatMessageBean o2) {
                        return (int) (o1.getTime() - o2.getTime());
                    }
                });
            }
        } else if (requestCode == 6) {//拍照
            if (resultCode != RESULT_OK) {
                return;
            }
            String fileUrl = "";
            // On API 24+ the photo is read back through the FileProvider URI and copied to the
            // photo dir as millis plus ".jpg", then the temp file is deleted. Older versions clip
            // the temp file directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile = FileProvider.getUriForFile(this, RioConstant.fileProviderAuthority, cameraFile);
                ContentResolver contentResolver = getContentResolver();
                try {
                    InputStream inputStream = contentResolver.openInputStream(uriForFile);
                    File photoDir = ImageCacheManager.getInstance().getPhotoDir();
                    if (photoDir != null) {
                        String fileName = System.currentTimeMillis() + ".jpg";
                        fileUrl = photoDir.getAbsolutePath() + File.separator + fileName;
                        FileUtil.saveStreamToFile(fileUrl, inputStream);
                    }
                } catch (FileNotFoundException e) {
                    LogUtil.warnWithTag(TAG_LOG, " FileNotFoundException saveSuccess = " + false + " , picturePath = " + fileUrl);
                }
                if (cameraFile.exists()) {
                    cameraFile.delete();
                }
            } else {
                fileUrl = cameraFile.getAbsolutePath();
            }
            openClipImage(fileUrl);
            ImCacheManager.getInstance().setHidden(true);
        } else if (requestCode == 7) { //图库
            if (resultCode != RESULT_OK) {
                return;
            }
            List<String> mPaths = null;
            if (resultCode == RESULT_OK && data != null) {
                // The gallery returns a "PHOTOS" list; only its first path is clipped, which
                // matches the single-photo config in openGallery.
                mPaths = (List<String>) data.getSerializableExtra("PHOTOS");
            }
            if (null != mPaths && !mPaths.isEmpty()) {
                String imgPath = mPaths.get(0);
                openClipImage(imgPath);
            }
        } else if (requestCode == 9) {
            String path = FileUtil.getPathFromUri(this, data.getData());
            openClipImage(path);
        } else if (requestCode == 8) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The clip screen (request 8) returns the cropped file under "result_path", which is
            // uploaded as the new avatar.
            String mPath = data.getStringExtra("result_path");
            uploadGroupAvatar(mPath);
        } else if (requestCode == 10) {
            // A chat-record result of 3 with data is passed up as result 2 and this screen closes.
            if (resultCode == 3) {
                if (data != null) {
                    setResult(2, data);
                    finish();
                }
            }

        } else if (11 == requestCode) {
            // After a successful transfer the user is no longer owner, and the cached group loses
            // both its owner and manage flags. The grid reloads. An optional "transferGroup"
            // message is queued for the caller.
            if (RESULT_OK == resultCode) {
                isOwner = false;
                GroupInfoDataBean newGroup = ImCacheManager.getInstance().getGroupById(chatGroupId);
                if (newGroup != null) {
                    newGroup.setManage(false);
                    newGroup.setOwner(false);
                    ImCacheManager.getInstance().updateGroup(chatGroupId, newGroup);
                }
                refreshMembers();
                if (null == burnedMessages) {
                    burnedMessages = new ArrayList<>();
                }
                if (null != data) {
                    ChatMessageBean chatMessageBean = data.getParcelableExtra("transferGroup");
                    if (null != chatMessageBean) {
                        burnedMessages.add(chatMessageBean);
                    }
                }
            }
        }
        // Runs after every branch except the early returns for a non-OK camera, gallery or clip
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cancels every loader this screen started so their results are not delivered after
        // destroy.
        TaskCanceller.cancel(chatRecordTask, TAG_LOG);
        TaskCanceller.cancel(avatarTask, TAG_LOG);
        TaskCanceller.cancel(noticeSwitchTask, TAG_LOG);
        TaskCanceller.cancel(groupMembersTask, TAG_LOG);
        TaskCanceller.cancel(groupDetailTask, TAG_LOG);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            prepareResult();
            setResult(RESULT_CANCELED, resultIntent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLaunch) {
        }
    }

    @OnClick({R.id.add_member_view, R.id.group_name_view, R.id.show_more_view, R.id.agcd_rel_code
            , R.id.group_avatar_iv, R.id.agcd_miv_group_admin})
    public void onViewClick(View view) {
        // A repeated-click guard covers every bound view.
        if (isRepeatedClick()) return;
        switch (view.getId()) {
            case R.id.add_member_view:
                //添加群成员
                if (!NetworkStateMonitor.getInstance().isOnline()) {
                    ToastUtil.showCustomToast(ChatGroupDetailsActivity.this, getResources().getString(R.string.text_not_network), true);
                    return;
                }
                Intent intent = new Intent(ChatGroupDetailsActivity.this, AddGroupMemberActivity.class);
                intent.putExtra("data_chat_id", chatGroupId);
                Bundle bundle = new Bundle();
                if (members != null) {
                    bundle.putParcelableArrayList("data_chat_group", (ArrayList<? extends Parcelable>) members);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
                break;
            case R.id.group_name_view:
                // Only the owner or a manager can open the name editor.
                if (isOwner || isManager) {
                    showNameEditPopup();
                }
                break;
            case R.id.show_more_view:
                //查看更多群成员
                if (!NetworkStateMonitor.getInstance().isOnline()) {
                    ToastUtil.showCustomToast(ChatGroupDetailsActivity.this, getResources().getString(R.string.text_not_network), true);
                    return;
                }
                Intent moreIntent = new Intent(ChatGroupDetailsActivity.this, ShowMoreMemberActivity.class);
                moreIntent.putExtra("data_chat_id", chatGroupId);
                // The more-members screen receives isOwner as its admin flag plus the current
                // admin setting. Its result code decides what happens in onActivityResult.
                moreIntent.putExtra("data_isAdmin", isOwner);
                moreIntent.putExtra("dataChatGroupAdminSetting", memberAdminSetting);
                startActivityForResult(moreIntent, 3);
                break;
            case R.id.agcd_rel_code:
                if (!NetworkStateMonitor.getInstance().isOnline()) {
                    ToastUtil.showCustomToast(ChatGroupDetailsActivity.this, getResources().getString(R.string.text_not_network), true);
                    return;
                }
                Intent qrCodeIntent = new Intent(ChatGroupDetailsActivity.this, QRCodeActivity.class);
                qrCodeIntent.putExtra("extra_type", 18);
                qrCodeIntent.putExtra("extra_gid", chatGroupId);
                qrCodeIntent.putExtra("extra_group_name", groupName);
                // The QR screen gets the group id, the name passed in by the caller, and isOwner
                // as its manage flag.
                qrCodeIntent.putExtra("extra_is_manage", isOwner);
                startActivity(qrCodeIntent);
                break;
            case R.id.group_avatar_iv:
                // The owner and managers pick a new avatar. Others get a read-only preview of the
                // cached avatar URL, and nothing opens if the group is not cached.
                if (isOwner || isManager) {
                    showAvatarSelectDialog();
                } else {
                    GroupInfoDataBean previewGroup = ImCacheManager.getInstance().getGroupById((chatGroupId));
                    if (null == previewGroup) {
                        break;
                    }
                    AvatarPreviewFragment previewFragment = new AvatarPreviewFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("avatarUrl", previewGroup.getAvatar());
                    previewFragment.setArguments(bundle1);
                    previewFragment.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.agcd_miv_group_admin:
                Intent adminIntent = new Intent(ChatGroupDetailsActivity.this, ChatGroupAdminActivity.class);
                adminIntent.putExtra("chatGroupId", chatGroupId);
                adminIntent.putExtra("chatGroupManage", isManager);
                startActivityForResult(adminIntent, 5);
                break;
        }
    }

    //发送踢出群成员请求
    public final void sendDeleteMembers() {
        // Every websocket send uses the same envelope: what 105, replyTo set to replyMessenger so
        // the answer returns to onServiceMessage, and the request string under "param_data". It
        // returns silently when the service is not bound.
        if (!serviceBound) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            // selectedMemberIds holds one uid at this point, so the request names a single member.
            String deleteMember = WebSocketRequestWrap.requestDeleteMemberFromGroup(chatGroupId, selectedMemberIds.toArray());
            bundle.putString("param_data", deleteMember);
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(TAG_LOG, "sendMessage() Exception : " + e.getMessage());
        }
    }

    /**
     * Downloads this one group's avatar. On any result, including failure, it reads the cache
     * again and redraws, using group_default as the error image.
     */
    public final void reloadAvatar() {
        List<Integer> groupIdList = new ArrayList<>();
        groupIdList.add(chatGroupId);

        AvatarDownloadTask request = new AvatarDownloadTask(ChatGroupDetailsActivity.this, groupIdList, 4);
        avatarTask = new DataLoader<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object result) {
                GroupInfoDataBean groupInfoBean = ImCacheManager.getInstance().getGroupById((chatGroupId));
                if (null != groupInfoBean) {
                    String gAvatar = groupInfoBean.getAvatar();
                    RequestOptions requestOptions = new RequestOptions().error(R.mipmap.group_default);
                    GlideImageUtil.displayGroupOrUrl(ChatGroupDetailsActivity.this, chatGroupId, gAvatar, requestOptions, groupAvatarIv);
                }
            }
        }, getBaseContext(), TAG_LOG);
        avatarTask.execute();
    }

    /**
     * Asks the server for this group's notice switch with the user token and AES key. On success,
     * noticeSwitch equal to 1 means open; anything else, including missing data, means closed, and
     * the pref is synced either way.
     */
    public final void loadNoticeSwitch() {
        GroupNoticeSwitchRequest groupRequest = new GroupNoticeSwitchRequest(chatGroupId, UserPrefs.getToken(), UserPrefs.getAesKey());
        ResultCallback<ResponseDataBean<NoticeSwitchResponseBean>> callback = new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object resultObj) {
                if (null == resultObj) {
                    return;
                }
                ResponseDataBean<NoticeSwitchResponseBean> result = (ResponseDataBean<NoticeSwitchResponseBean>) resultObj;
                if (null == result) {
                    return;
                }

                if (result.isSuccess()) {
                    NoticeSwitchResponseBean data = result.getData();
                    if (null != data && data.getNoticeSwitch() == 1) {
                        noticeState = SwitchState.open.getValue();
                        switch_clean_btn.setOpened(true);
                        UserPrefs.setChatFreeDisturb(chatGroupId, true);
                    } else {
                        noticeState = SwitchState.close.getValue();
                        switch_clean_btn.setOpened(false);
                        UserPrefs.setChatFreeDisturb(chatGroupId, false);
                    }
                } else {
                    // On failure the server message is shown only when non-empty. The switch and
                    // pref keep their cached value.
                    String errMessage = result.getMsg();
                    if (!TextUtils.isEmpty(errMessage)) {
                        MessageDialog myDialog = new MessageDialog(ChatGroupDetailsActivity.this, errMessage);
                        myDialog.show();
                    }
                }
            }
        };
        noticeSwitchTask = new DataLoader(groupRequest, callback, ChatGroupDetailsActivity.this, TAG_LOG);
        noticeSwitchTask.execute();
    }


    //发送退出群组消息--c13m8
    public final void sendExitGroup() {
        // Used both for leaving and, for the owner, dissolving; the title menu calls it in either
        // case. A successful answer ends in onExitGroupResult.
        if (!serviceBound) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;
            String leaveGroup = WebSocketRequestWrap.requestExitGroup(chatGroupId);
            Bundle bundle = new Bundle();
            bundle.putString("param_data", leaveGroup);
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(TAG_LOG, "sendMessage() Exception : " + e.getMessage());
        }
    }

    public final void prepareResult() {
        // Clears the dim-behind flag before returning. The burned list is attached only when
        // non-empty, so the caller sees no extra otherwise.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (null != burnedMessages && !burnedMessages.isEmpty()) {
            resultIntent.putParcelableArrayListExtra("chat_record_that_burn", burnedMessages);
        }
    }


    public final void initSwitches() {
        switch_destory_btn.setOpened(UserPrefs.hasChatRecordStatus("g" + chatGroupId));
        switch_destory_btn.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton switchButton) {
                switchButton.toggleSwitch(false);
                loadChatRecord(BurnStatus.close.getValue());
            }

            @Override
            public void toggleToOn(SwitchButton switchButton) {
                switchButton.toggleSwitch(true);
                loadChatRecord(BurnStatus.open.getValue());
            }
        });

        switch_clean_btn.setOpened(UserPrefs.isChatFreeDisturb(chatGroupId));
        switch_clean_btn.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton switchButton) {
                switchButton.toggleSwitch(false);
                if (null != loadingDialog) {
                    loadingDialog.show();
                }
                // noticeState must be set before sending, because onNoticeSwitchResult reads it to
                // pick the message and pref value.
                noticeState = SwitchState.close.getValue();
                sendSetNoDisturb(noticeState);
            }

            @Override
            public void toggleToOn(SwitchButton switchButton) {
                switchButton.toggleSwitch(true);
                if (null != loadingDialog) {
                    loadingDialog.show();
                }
                noticeState = SwitchState.open.getValue();
                sendSetNoDisturb(noticeState);
            }
        });
    }

    //加载阅后即焚的群消息记录
    public final void loadChatRecord(int burnStatus) {
        // Requests burn records for this group at the given status. Only the first returned
        // message is kept; an empty or null list adds nothing.
        ThatBurnMessageTask request = new ThatBurnMessageTask(0, chatGroupId, burnStatus);
        ResultCallback<List<ChatMessageBean>> callback = new ResultCallback<List<ChatMessageBean>>() {
            @Override
            public void onResult(ApiCall<List<ChatMessageBean>> apiCall, List<ChatMessageBean> messageResult) {
                if (null != messageResult && messageResult.size() > 0) {
                    burnedMessages.add(messageResult.get(0));
                }
            }
        };
        chatRecordTask = new DataLoader<>(request, callback, this, TAG_LOG);
        chatRecordTask.execute();
    }

    public final void openGallery() {
        // Opens the gallery with request code 7, limited to one photo. The hint is the two string
        // parts joined around the number 1.
        GalleryActivity.openActivity(ChatGroupDetailsActivity.this, 7,
                new GalleryConfig.Build()
                        .singlePhoto(true)
                        .limitPickPhoto(1)
                        .hintOfPick(getString(R.string.select_pic_num_hint_fist) + 1 + getString(R.string.select_pic_num_hint_last))
                        .setOriginCheckBoxVisibility(View.GONE)
                        .build());
    }

    public final void processGroupDetail(List<Members> groupDetailResult) {
        LogUtil.warnWithTag(TAG_LOG, "   processGroupDetailData()   ");
        // The loading dialog is dismissed before the null check, so even a null result clears it.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (null == groupDetailResult) {
            return;
        }
        //数据包大于3个-参与更多群资料的成员
        if (groupDetailResult.size() > 3) {
            show_more_view.setVisibility(View.VISIBLE);
        } else {
            show_more_view.setVisibility(View.GONE);
        }

        GroupInfoDataBean group = ImCacheManager.getInstance().getGroupById(chatGroupId);

        // The cached member count is updated, and isOwner is read from the cache. If the group is
        // not cached, isOwner keeps its previous value.
        if (null != group) {
            if (groupDetailResult != null) {
                group.setCount(groupDetailResult.size());
            }
            isOwner = group.isOwner();
            ImCacheManager.getInstance().updateGroup(chatGroupId, group);
        }
        String uid = String.valueOf(UserPrefs.getUid());
        boolean isAdmin = false;
        if (isOwner) {
            isAdmin = true;
            ownerUid = uid;
        } else {
            // Index 0 is taken as the owner. Example: 5 members with the current user at index 2
            // and isManage true gives ownerUid as index 0's uid and isManager true. At index 0 the
            // user becomes owner instead.
            if (groupDetailResult.size() > 0) {
                for (int i = 0; i < groupDetailResult.size(); i++) {
                    Members member = groupDetailResult.get(i);
                    if (i == 0) {
                        ownerUid = member.getUserUid();
                    }
                    if (TextUtils.equals(member.getUserUid(), uid)) {
                        if (i == 0) {
                            ownerUid = uid;
                            isOwner = true;
                            isAdmin = true;
                        } else if (member.isManage()) {
                            isManager = true;
                            isAdmin = true;
                        }
                    }
                }
            }
        }
        // Any owner or manager sees the admin entry, its divider and the edit-name icon.
        if (isAdmin) {
            groupAdminTv.setVisibility(View.VISIBLE);
            ivEditName.setVisibility(View.VISIBLE);
            groupAdminTopLine.setVisibility(View.VISIBLE);
        } else {
            groupAdminTv.setVisibility(View.GONE);
            ivEditName.setVisibility(View.GONE);
            groupAdminTopLine.setVisibility(View.GONE);
        }

        // Shows the count over a fixed 500, e.g. "5/500".
        member_num_tv.setText(groupDetailResult.size() + "/500");
        // The shared list is refilled in place. Each member object is modified, taking its remark
        // name from the cache and a formatted avatar URL.
        if (null == members) {
            members = new ArrayList<>();
        } else {
            members.clear();
        }
        Members member;
        for (int i = 0; i < groupDetailResult.size(); i++) {
            member = groupDetailResult.get(i);
            String uRemark = ImCacheManager.getInstance().getRemarkName(member.getUserUid());
            member.setRemarkname(uRemark);
            String processAvatarUrl = URLConstants.formatUrl(member.getAvatarUrl());
            member.setAvatarUrl(processAvatarUrl);
            members.add(member);
        }
        UserPrefs.setGroupNum(chatGroupId,groupDetailResult.size());
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Loads members through the paged request and casts the response data to a member list. A
     * failed or null response changes nothing on screen.
     */
    public final void fetchGroupMembersPage(int groupId) {
        GroupMembersPageRequest pageRequest = new GroupMembersPageRequest(groupId);
        ResultCallback<ResponseDataBean> callback = new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> apiCall, ResponseDataBean resultBean) {
                if (null != resultBean && resultBean.isSuccess()) {
                    List<Members> groupDetailResult = (List<Members>) resultBean.getData();
                    processGroupDetail(groupDetailResult);
                } else if (null != resultBean) {
                    resultBean.getMsg();
                }
            }
        };
        groupMembersTask = new DataLoader(pageRequest, callback, this, TAG_LOG);
        groupMembersTask.execute();
    }

    //刷新群成员
    public final void refreshMembers() {
        // Empties the shared list before requesting; processGroupDetail refills it and notifies
        // the adapter when the page arrives.
        if (null == members) {
            members = new ArrayList<>();
        }
        members.clear();
        fetchGroupMembersPage(chatGroupId);
    }


    public final void onKickMemberResult(int resultState, String responseData) {
        // A non-zero state means failure, and the error text is parsed from the response. Either
        // way the dialog closes, a toast shows and the grid reloads.
        if (resultState != 0) {
            resultMessage = new WebSocketStringRequest(responseData).parseResponse().getErrMessage();
        } else {
            resultMessage = getResources().getString(R.string.kicking_out_group_yes);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtil.showCustomToast(this, resultMessage, true);
        refreshMembers();
    }

    public final void onExitGroupResult(int resultState, String responseData) {
        // On success the group's chat-list row, all its messages, its chat backgrounds in the
        // database and cache, and its prefs are removed. The screen then finishes with result 1,
        // and the toast below still shows.
        if (resultState == 0) {
            resultMessage = getResources().getString(R.string.go_out_group_yes);
            SQLiteOpenManager.getInstance().deleteDataToSingleChatListByGid(chatGroupId);
            //退群时，当前群聊消息全部删掉
            SQLiteOpenManager.getInstance().deleteDataForMessageByGid(chatGroupId);
            SQLiteOpenManager.getInstance().deleteAllSetForChatBg(0, chatGroupId);
            ImCacheManager.getInstance().removeChatBackgroundByGid(chatGroupId);
            UserPrefs.clearUser(chatGroupId);
            setResult(1);
            finish();
        } else {
            resultMessage = new WebSocketStringRequest(responseData).parseResponse().getErrMessage();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtil.showCustomToast(this, resultMessage, true);
    }


    public final void onNoticeSwitchResult(int resultState, String responseData) {
        // On failure only a toast shows, and the do-not-disturb pref is written only on success.
        if (resultState != 0) {
            resultMessage = new WebSocketStringRequest(responseData).parseResponse().getErrMessage();
        } else {
            if (this.noticeState == SwitchState.open.getValue()) {
                //打开
                resultMessage = getResources().getString(R.string.friend_info_set_notice_open_success);
                UserPrefs.setChatFreeDisturb(chatGroupId, true);
            } else {
                //关闭
                resultMessage = getResources().getString(R.string.friend_info_set_notice_close_success);
                UserPrefs.setChatFreeDisturb(chatGroupId, false);
            }
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtil.showCustomToast(this, resultMessage, true);
    }

    public final void onGroupNameResult(int resultState, String responseData) {
        // On failure the label reverts to the name passed in by the caller. On success the edit
        // box text, with newlines stripped as when it was sent, goes to the cache, prefs and
        // label.
        if (resultState != 0) {
            resultMessage = new WebSocketStringRequest(responseData).parseResponse().getErrMessage();
            group_name_tv.setText(groupName);
        } else {
            resultMessage = getResources().getString(R.string.update_group_name_success);
            String newName = nameEditText.getText().toString();
            if (!TextUtils.isEmpty(newName)) {
                newName = newName.replace("\n", "");
            }
            GroupInfoDataBean group = ImCacheManager.getInstance().getGroupById((chatGroupId));
            if (null != group) {
                group.setName(newName);
                ImCacheManager.getInstance().updateGroup(chatGroupId, group);
            }
            UserPrefs.setGroupName(chatGroupId, newName);
            group_name_tv.setText(newName);
        }
        // Dismissing the popup also runs its onDismiss, which restores the title-bar image and
        // hides the keyboard.
        if (nameEditPopup != null) {
            nameEditPopup.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtil.showCustomToast(this, resultMessage, true);
    }


    public final void uploadGroupAvatar(String resultPath) {
        // Uploads the cropped image for this group. On success reloadAvatar fetches and redraws
        // the new avatar; on failure the server message, or " result is null ", is appended to the
        // toast.
        ImageUploadTask request = new ImageUploadTask(this, resultPath, chatGroupId);
        HttpTask httpTask = new HttpTask<ResponseDataBean>(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> apiCall, ResponseDataBean result) {
                if (result != null && result.isSuccess()) {
                    ToastUtil.showToast(getBaseContext(), getResources().getString(R.string.update_group_head_success));
                    reloadAvatar();
                } else {
                    String errMessage = result == null ? " result is null " : result.getMsg();
                    ToastUtil.showToast(getBaseContext(), getResources().getString(R.string.update_group_head_failed) + errMessage);
                }
            }
        }, this, TAG_LOG);

        httpTask.execute();
    }


    public final void openClipImage(String imgPath) {
        //跳转到裁剪图片界面
        Intent intent = new Intent(ChatGroupDetailsActivity.this, ClipImageActivity.class);
        intent.putExtra("pass_path", imgPath);
        // Request code 8; the cropped path comes back as "result_path".
        startActivityForResult(intent, 8);
    }


    /**
     * The parameter hides the groupName field, so sending a new name does not change the stored
     * original name.
     */
    public final void sendUpdateGroupName(String groupName) {
        if (!serviceBound) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;
            String rawMessage = WebSocketRequestWrap.requestUpdateGroupName(chatGroupId, groupName);
            Bundle bundle = new Bundle();
            bundle.putString("param_data", rawMessage);
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(TAG_LOG, "sendWebSocketByLogin() Exception : " + e.getMessage());
        }
    }


    @SuppressLint("WrongConstant")
    public final void showNameEditPopup() {
        // The popup is filled from the current label and the cursor placed at the end. Its height
        // comes from the s_d_60 dimension.
        View contentView = LayoutInflater.from(ChatGroupDetailsActivity.this).inflate(R.layout.popwindow_input, null);
        nameEditText = (EditText) contentView.findViewById(R.id.nickName_et);
        ImageView clearIv = (ImageView) contentView.findViewById(R.id.clear_iv);
        nameEditText.setText(group_name_tv.getText().toString());
        nameEditText.setSelection(nameEditText.getText().length());
        int height = (int) getResources().getDimension(R.dimen.s_d_60);
        nameEditPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        nameEditPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nameEditPopup.setFocusable(true);
        // Touch-modal is turned off through reflection, so touches outside the popup reach the
        // overlay, whose touch listener dismisses it.
        setPopupTouchModal(nameEditPopup, false);
        nameEditPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        nameEditPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        nameEditPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The overlay is shown before the popup is placed at the top, using the y offset computed
        // from the avatar and detail views.
        semi_transparent_view.setVisibility(View.VISIBLE);
        int[] offsets = DensityUtil.calculatePopupOffset(groupAvatarIv, detailView);
        nameEditPopup.showAtLocation(groupNameView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsets[1]);
        showSoftInputDelayed();
        nameEditPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ChatGroupDetailsActivity.this.semi_transparent_view.setVisibility(View.GONE);
                if (ChatGroupDetailsActivity.this.titleBar.rightText.getVisibility() == View.VISIBLE) {
                    ChatGroupDetailsActivity.this.titleBar.rightText.setVisibility(View.GONE);
                    ChatGroupDetailsActivity.this.titleBar.rightImage.setVisibility(View.VISIBLE);
                }
                hintPopWindowInput(nameEditText);
                // Resetting to null lets the next title-bar click open the menu again instead of
                // trying to dismiss.
                nameEditPopup = null;
            }
        });
        semi_transparent_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (nameEditPopup != null) {
                    nameEditPopup.dismiss();
                }
                // Returning false leaves the touch unconsumed after dismissing.
                return false;
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEditText.setText("");
            }
        });
        // Any edit switches the title bar to "save" text. The right-click handler checks
        // rightImage visibility to decide between the menu and saving.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showRightText();
                setRightText(getResources().getString(R.string.save));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void showTitleMenu() {
        // Item 0 is leave for members and dissolve for the owner. Item 1 clears history. Item 2,
        // transfer, has text only for the owner. The menu drops down from the right title area at
        // fixed pixel offsets.
        TitleBarOperatePopWindow titleBarPopWindow = new TitleBarOperatePopWindow(ChatGroupDetailsActivity.this);
        if (isOwner) {
            titleBarPopWindow.setThreeItemText(getResources().getString(R.string.group_manager_transfer));
            titleBarPopWindow.setOneItemText(getResources().getString(R.string.dissolution_group));
        } else {
            titleBarPopWindow.setOneItemText(getResources().getString(R.string.sign_out_group));
        }
        titleBarPopWindow.setItemTextColor(getResources().getColor(R.color.delete_friend));
        titleBarPopWindow.setTwoItemText(getResources().getString(R.string.enable_security_lock_error_clear));
        titleBarPopWindow.showAsDropDown(titleBar.rightViewGroup, -220, -60);
        titleBarPopWindow.setOnTitleItemClickListener(new TitleBarOperatePopWindow.OnTitleItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0: {
                        String text = getResources().getString(R.string.sign_out_group_sure);
                        if (isOwner) {
                            text = getResources().getString(R.string.dissolution_group_sure);
                        }
                        MessageDialog dialog = new MessageDialog(ChatGroupDetailsActivity.this, getResources().getString(R.string.string_tips), text, true, 100, new MessageDialog.TipDialogListener() {
                            @Override
                            public void onTipResult(int type, boolean isOK) {
                                // Only a confirmed dialog of type 100 proceeds. The loading dialog
                                // stays up until a websocket answer reaches onServiceMessage.
                                if (isOK && type == 100) {
                                    if (loadingDialog != null) {
                                        loadingDialog.show();
                                    }
                                    sendExitGroup();
                                }
                            }
                        });
                        dialog.show();
                        break;
                    }
                    case 1: {
                        MessageDialog dialog = new MessageDialog(ChatGroupDetailsActivity.this, getResources().getString(R.string.string_tips), getResources().getString(R.string.clear_chat_record), true, 100, new MessageDialog.TipDialogListener() {
                            @Override
                            public void onTipResult(int type, boolean isOK) {
                                if (isOK && type == 100) {
                                    //删除本地消息记录
                                    SQLiteOpenManager.getInstance().deleteDataForMessageByGid(chatGroupId);
                                    SQLiteOpenManager.getInstance().updateMsgToSingleChatListByGid(chatGroupId, "", MessageType.text.getValue());
                                    ToastUtil.showCustomToast(ChatGroupDetailsActivity.this, getResources().getString(R.string.clear_chat_record_success), true);
                                    ImCacheManager.getInstance().setDeleting(true);

                                    resultIntent.putExtra("delete_chat_message", true);

                                    //发送清空聊天记录到服务端, 直接使用Socket 直接请求 服务器
                                    sendClearRecord();
                                }
                            }
                        });
                        dialog.show();

                        break;
                    }
                    case 2:{
                        // Request code 11. On success onActivityResult drops owner status and
                        // reloads members.
                        Intent intent = new Intent(ChatGroupDetailsActivity.this,GroupLeaderTransferActivity.class);
                        intent.putExtra("data_chat_id",chatGroupId);
                        startActivityForResult(intent,11);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 发送清除聊天消息记录到服务器
     */
    public final void sendClearRecord() {
        // Uses the shared websocket envelope and returns silently when unbound, after the local
        // history has already been cleared.
        if (!serviceBound) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;
            String clearChatRecord = WebSocketRequestWrap.requestDeleteGroupRecord(chatGroupId);
            Bundle bundle = new Bundle();
            bundle.putString("param_data", clearChatRecord);
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(TAG_LOG, "sendMessage() Exception : " + e.getMessage());
        }
    }

    public final void showSoftInputDelayed() {
        // After 300 ms, once the popup is on screen, it toggles the soft keyboard from the timer
        // thread, which shows it while hidden.
        inputTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    //show头像选择框
    public final void showAvatarSelectDialog() {
        // Role is checked again here. Album needs storage permission and camera needs camera plus
        // storage; when missing, only the request runs and the user must tap again.
        if (isOwner || isManager) {
            SelectGroupAvatarDialog selectDialog = new SelectGroupAvatarDialog(ChatGroupDetailsActivity.this, new SelectGroupAvatarDialog.AvatarSourceListener() {
                @Override
                public void onAlbumSelected() {
                    if (!PermissionUtils.hasStoragePermissions(ChatGroupDetailsActivity.this)) {
                        PermissionUtils.requestStoragePermissions(ChatGroupDetailsActivity.this);
                    } else {
                        openGallery();
                    }
                }

                @Override
                public void onTakePhotoSelected() {
                    //没有权限请求
                    if (!PermissionUtils.hasCameraStoragePermissions((Context) ChatGroupDetailsActivity.this)) {
                        PermissionUtils.requestCameraStoragePermissions(ChatGroupDetailsActivity.this);
                    } else {
                        takePhoto();
                    }
                }
            });
            selectDialog.show();
        }
    }

    /**
     * 拍照
     */
    public final void takePhoto() {
        //用于保存调用相机拍照后所生成的文件
        String path = Environment.getExternalStorageDirectory() + File.separator + "temp/" + System.currentTimeMillis() + ".jpg";
        cameraFile = new File(path);
        if (!cameraFile.getParentFile().exists()) {
            cameraFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ImCacheManager.getInstance().setHidden(true);
        // 判断版本 7.0适配！！！
        if (Build.VERSION.SDK_INT >= 24) {
            // 适配android 7.0
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(ChatGroupDetailsActivity.this,
                            RioConstant.fileProviderAuthority, cameraFile));
            //添加这一句表示对目标URI临时授权,同时赋予读写权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(cameraFile));
        }
        startActivityForResult(intent, 6);
    }


    /**
     * Calls PopupWindow's hidden setTouchModal through reflection. Any failure is printed and
     * ignored, and the popup keeps its default behaviour.
     */
    public void setPopupTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //发送是否免打扰群组的设置给服务器
    public final void sendSetNoDisturb(int switchState) {
        // Shared websocket envelope with the chosen state. Unlike the other senders it catches
        // every Exception, not just RemoteException.
        if (!serviceBound) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;
            String noticeSwitch = WebSocketRequestWrap.requestSetGroupNoDisturb(chatGroupId, switchState);
            Bundle bundle = new Bundle();
            bundle.putString("param_data", noticeSwitch);
            msg.setData(bundle);
            serviceMessenger.send(msg);
        } catch (Exception e) {
            LogUtil.warnWithTag(TAG_LOG, "sendMessage() Exception : " + e.getMessage());
        }
    }


    //用户操作菜单
    public final void showUserActionMenu(String actionName, final String uName, final String uid) {
        // The action sheet can hold the action item at position 0 and the kick item at position 1
        // when kicking is allowed.
        ActionSheetDialog.Builder builder = ActionSheetDialog.builder(ChatGroupDetailsActivity.this);
        builder.setItemTextColor(Color.RED);
        builder.setListener(new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        // A friend is returned to the caller with result 2, the uid and the name,
                        // and this screen finishes. A non-friend opens FriendDetailsActivity, and
                        // the current user gets a toast instead.
                        if (ImCacheManager.getInstance().containsFriend(uid)) {
                            LogUtil.warn(TAG_LOG + " UID:" + uid);
                            if (uid.equals(currentUserUid)) {
                                ToastUtil.showToast(ChatGroupDetailsActivity.this, getResources().getString(R.string.dont_speak_me));
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("data_chat_id", Integer.parseInt(uid));
                                intent.putExtra("data_chat_name", uName);
                                setResult(2, intent);
                                finish();
                            }
                        } else if (uid.equals(currentUserUid)) {
                            ToastUtil.showToast(ChatGroupDetailsActivity.this, getResources().getString(R.string.dont_add_me));
                        } else {
                            Intent intent = new Intent(ChatGroupDetailsActivity.this, FriendDetailsActivity.class);
                            intent.putExtra("data_chat_id", Integer.parseInt(uid));
                            intent.putExtra("data_chat_name", uName);
                            startActivity(intent);
                        }
                        break;
                    case 1:
                        //踢出本群
                        //发送踢出本群socket请求
                        selectedMemberIds.clear();
                        // The single uid goes to sendDeleteMembers only when the cache reports
                        // ready; otherwise a no-network toast shows.
                        selectedMemberIds.add(Integer.decode(uid));
                        LogUtil.warnWithTag(TAG_LOG, "isLoginSuccess:" + ImCacheManager.getInstance().isReady());
                        if (ImCacheManager.getInstance().isReady()) {
                            sendDeleteMembers();
                        } else {
                            ToastUtil.showCustomToast(ChatGroupDetailsActivity.this, getResources().getString(R.string.text_not_network), true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        if (!TextUtils.isEmpty(actionName)) {
            builder.addItem(actionName);
        }
        boolean canKicked = false;
        // The owner may kick anyone; a manager may kick anyone except ownerUid; plain members get
        // no kick item.
        if (isOwner) {
            //群主可以踢出任何成员
            canKicked = true;
        } else if (isManager) {
            if (ownerUid != null && !ownerUid.equals(uid)) {
                canKicked = true;
            }
        }
        if (canKicked) {
            builder.addItem(getResources().getString(R.string.kicking_out_group));
        }
        ActionSheetDialog act = builder.create();
        // The sheet opens only if at least one item was added.
        if (null != act.getItems() && !act.getItems().isEmpty()) {
            act.show();
        }
    }


}
