/*
 * Shows the settings screen for one friend's chat and keeps the server, the local database and the
 * caches in step with what the user changes there. initData loads the profile from ImCacheManager,
 * falling back to a friend-list request. It also starts HTTP requests for the blacklist flag, the
 * do-not-disturb flag and the list of burn-after-reading durations. Remark name, do-not-disturb,
 * burn duration, friend deletion and chat clearing are sent to the bound websocket service as
 * Messages with what = 105. Replies come back through onServiceMessage, which routes them by
 * result_apicode. Blacklist changes use HTTP tasks instead. Leaving by back icon, onLeftClick,
 * swipe or back key calls putResultExtras and returns code 0, while a confirmed deletion returns
 * code 1 with the friend's id.
 */
package com.garsatro.im.module.main.chat.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.FriendUidBean;
import com.brasano.app.executor.response.ChatRecordThatBurnSecondsListResponseBean;
import com.brasano.app.executor.response.ChatRecordThatBurnStatusResponseBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.NoticeSwitchBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.chat.AvatarPreviewFragment;
import com.garsatro.im.module.main.chat.ReportActivity;
import com.garsatro.im.module.main.chat.selectchatrecord.SelectChatRecordActivity;
import com.garsatro.im.module.main.chatbg.SetChatBackGroundMainActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.SwitchButton;
import com.garsatro.im.widget.TitleBarOperatePopWindow;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiCall;
import unnamed.BurnStatus;
import unnamed.BlacklistRemoveRequest;
import unnamed.BlackFriendRequest;
import unnamed.BurnTimePickerDialog;
import unnamed.CheckFriendBlackRequest;
import unnamed.DataLoader;
import unnamed.DensityUtil;
import unnamed.FriendListRequest;
import unnamed.GetBurnSecondsListTask;
import unnamed.GlideImageUtil;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.MessageType;
import unnamed.FriendNoticeSwitchRequest;
import unnamed.ResultCallback;
import unnamed.SwitchState;
import unnamed.TaskCanceller;
import unnamed.ThatBurnMessageTask;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * 聊天 - 个人资料
 */
public class ChatFriendDetailsActivity extends AppBaseActivity
{
    /** 调试 */
    private static final String TAG = "ChatFriendDetailsActivity";
    /**
     * Set to this in initData and used by the request callbacks and toasts that need a Context.
     */
    public Context context;
    @BindView(R.id.img_icon)
    public ImageView img_icon;
    @BindView(R.id.tv_nickName)
    public TextView tv_nickName;
    @BindView(R.id.switch_clean_btn)
    public SwitchButton switch_clean_btn;
    @BindView(R.id.tvYhjfHint)
    public TextView tvYhjfHint;
    @BindView(R.id.rlAfterReadMsg)
    public RelativeLayout rlAfterReadMsg;
    @BindView(R.id.tvAfterReadMsg)
    public TextView tvAfterReadMsg;
    @BindView(R.id.semi_transparent_view)
    public FrameLayout semi_transparent_view;
    @BindView(R.id.alter_nickName_view)
    public RelativeLayout alterNicknameView;
    @BindView(R.id.detail_view)
    public LinearLayout detailView;
    @BindView(R.id.sbtAddBlackList)
    public SwitchButton sbtAddBlackList;

    @BindView(R.id.rl_select_chat_record)
    public RelativeLayout rlSelectChatRecord;
    @BindView(R.id.rl_set_chat_bg)
    public RelativeLayout rlSetChatBg;

    /**
     * Non-null only while the remark-name popup is showing, because its dismiss listener resets
     * it. The title-bar right button and the dim overlay test it to decide whether there is a
     * popup to dismiss.
     */
    public PopupWindow popupWindow;
    /**
     * Created anew by each showNicknamePopup call. The save branch of the title-bar button and
     * onNicknameUpdated both read their text from it.
     */
    public EditText nickNameEditText;
    /**
     * Read from the "data_chat_id" extra, -1 when absent. It is the key for every request,
     * preference, database row and cache lookup on this screen.
     */
    public int friendUid;

    /**
     * Name passed in by the caller. bindFriendInfoView shows it first and refreshNickname then
     * replaces it once friendInfo is known.
     */
    public String friendName;
    /**
     * Cached profile of the friend, or null until the cache or the friend-list request supplies
     * it. refreshNickname does nothing while it is null.
     */
    public FriendDetailedInfo friendInfo;
    // 返回结果
    public Intent resultIntent;

    /**
     * Shown before websocket sends and when the do-not-disturb switch is toggled. It is dismissed
     * by any incoming service message, by handleSetNoticeResponse, on unbind and in onDestroy.
     */
    public LoadingDialog loadingDialog;
    // 免打扰 - 状态
    public int noticeStatus;
    // 免打扰 - 提示信息
    public String resultMessage;

    // 网络请求任务
    public HttpTask<List<ChatMessageBean>> burnRecordsTask;
    /**
     * Task fields are kept so onDestroy can hand them to TaskCanceller; each request method
     * overwrites its field with the newest task.
     */
    public HttpTask friendListTask;
    public HttpTask noticeSwitchTask;
    /**
     * Loads the burn-duration list; its callback passes a successful list to applyBurnSecondsList.
     */
    public DataLoader<ChatRecordThatBurnStatusResponseBean> burnStatusTask;
    public HttpTask blacklistAddTask;
    public HttpTask blacklistRemoveTask;
    public DataLoader blacklistStatusTask;
    /**
     * Collects at most one record per requestBurnRecords call. The list is returned to the caller
     * as "chat_record_that_burn" only when it is non-empty.
     */
    public ArrayList<ChatMessageBean> burnRecords;
    /**
     * Name last shown by refreshNickname: the remark name, or the nickname when the remark is
     * empty. It is returned as "newName" and stays null if friendInfo never loaded.
     */
    public String remarkName;
    /**
     * Used only by showKeyboardDelayed, so its tasks run on the Timer's own background thread.
     */
    public Timer timer = new Timer();

    // 阅后即焚时长
    public List<ChatRecordThatBurnSecondsListResponseBean> burnSecondsList;
    /**
     * Index of the item flagged isSel in the last applied list, used as the picker's initial
     * choice. It stays 0 if no item carries the flag.
     */
    public int burnSelectedIndex;
    /**
     * Titles in the same order as burnSecondsList, null until a non-empty list arrives. Positions
     * of null items keep a null title.
     */
    public String[] burnTitles;

    @Override
    public void initData()
    {
        // Binding comes first because every later step reads or wires injected views.
        ButterKnife.bind(this);
        // Starts the service binding. The websocket send methods return without sending while
        // serviceBound is false.
        bindWebSocketService();
        context = this;
        burnRecords = new ArrayList<>();
        resultIntent = new Intent();

        final Intent intent = getIntent();
        // With no extra the id is -1, and every request below is still sent with that value.
        friendUid = intent.getIntExtra("data_chat_id", -1);
        friendName = intent.getStringExtra("data_chat_name");
        loadingDialog = new LoadingDialog(this);

        initSwipeBack();
        setTitleTextRes(R.string.title_chat_details);
        setRightImage(R.mipmap.title_more);
        tvYhjfHint.setText(R.string.friend_info_set_after_read_prompt_friend);
        // The right image opens the delete/report menu once bindFriendInfoView has installed the
        // click handler on the right group.
        showRightImage();

        setupListeners();

        // 用户信息初始化
        friendInfo = ImCacheManager.getInstance().getFriend(String.valueOf(friendUid));
        // On a cache hit the profile is bound at once. On a miss the friend-list request refills
        // the cache and binds on success, but only logs on failure, so name and avatar stay
        // unbound.
        if (friendInfo == null)
        {
            requestFriendList();
        }
        else
        {
            bindFriendInfoView();
        }

        // 查询黑名单状态
        requestBlacklistStatus();

        // Replaces the title bar's left-icon behaviour with the same result-and-finish steps used
        // by onLeftClick, onSwipeClosed and the back key.
        titleBar.leftImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                putResultExtras();
                setResult(0, resultIntent);
                finish();
            }
        });
        //点击开关时加入或移出黑名单
        sbtAddBlackList.setOnStateChangedListener(new SwitchButton.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchButton view)
            {
                // The switch flips at once and stays disabled until a request callback enables it
                // again. This stops a second request while one is still pending.
                view.toggleSwitch(true);
                //设置黑名单
                requestAddToBlacklist();
                sbtAddBlackList.setEnabled(false);
            }

            @Override
            public void toggleToOff(SwitchButton view)
            {
                view.toggleSwitch(false);
                //移除黑名单
                requestRemoveFromBlacklist();
                sbtAddBlackList.setEnabled(false);
            }
        });

        // 查询聊天记录
        rlSelectChatRecord.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent selChatRecordIntent = new Intent(ChatFriendDetailsActivity.this, SelectChatRecordActivity.class);
                selChatRecordIntent.putExtra("keyFriendUid", friendUid);
                startActivity(selChatRecordIntent);
            }
        });


        // 设置聊天背景
        rlSetChatBg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the background screen with the friend's id as "chatUid"; no result is
                // awaited.
                Intent setChatBgIntent = new Intent(context, SetChatBackGroundMainActivity.class);
                setChatBgIntent.putExtra("chatUid", friendUid);
                startActivity(setChatBgIntent);
            }
        });

        // 获取免打扰状态
        requestNoticeSwitch();
        // 查询阅后即焚时长
        requestFriendDetails();
    }

    /**
     * 延时弹出系统键盘
     */
    public final void showKeyboardDelayed()
    {
        // Runs 300 ms later on the Timer thread, after the popup has been shown. toggleSoftInput
        // flips the keyboard, so it opens it when hidden but would close it if it were already up.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                InputMethodManager inputMsg = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMsg.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    /**
     * Same exit as the back key: the result extras are filled and code 0 is returned.
     */
    @Override
    public void onLeftClick()
    {
        putResultExtras();
        setResult(0, resultIntent);
        finish();
    }

    /**
     * Asks the server for burn records with the given BurnStatus value. Only the first element of
     * a non-empty reply is appended to burnRecords, so each change of duration adds at most one
     * record.
     */
    public final void requestBurnRecords(int burnRecordStatus)
    {
        ThatBurnMessageTask task = new ThatBurnMessageTask(friendUid, 0, burnRecordStatus);
        burnRecordsTask = new HttpTask<>(task, new ResultCallback<List<ChatMessageBean>>()
        {
            @Override
            public void onResult(ApiCall<List<ChatMessageBean>> call, List<ChatMessageBean> result)
            {
                if (result != null && result.size() > 0)
                {
                    burnRecords.add(result.get(0));
                }
            }
        }, this, TAG);
        // The callback runs when the task finishes; an empty or null result leaves burnRecords
        // unchanged.
        burnRecordsTask.execute();
    }

    /**
     * Confirmation dialog tagged with request code 100. The callback acts only when the user
     * confirms and the code matches.
     */
    public final void showDeleteFriendDialog()
    {
        new MessageDialog(this, getResources().getString(R.string.string_cozy_hint), getResources().getString(R.string.delete_friend_sure_content), true, 100, new MessageDialog.TipDialogListener()
        {
            @Override
            public void onDialogResult(int resultCode, boolean operation)
            {
                if (operation && resultCode == 100)
                {
                    // The saved head image is dropped as soon as the user confirms, before the
                    // server answers. The local cleanup waits for the "c1m12" reply handled in
                    // onFriendDeleted.
                    UserPrefs.removeSaveFriendHeadImg(friendUid);
                    sendDeleteFriendRequest();
                }
            }
        }).show();
    }

    /**
     * Drop-down menu under the title bar's right group, shifted by -220 and -60 pixels. Position 0
     * is delete friend and position 1 opens the report screen for this uid.
     */
    public final void showTitleMenu()
    {
        TitleBarOperatePopWindow menu = new TitleBarOperatePopWindow(this);
        menu.setOneItemText(getResources().getString(R.string.delete_friend));
        menu.setTwoItemText(getResources().getString(R.string.string_report_user));
        menu.setItemTextColor(getResources().getColor(R.color.delete_friend));
        menu.showAsDropDown(titleBar.rightViewGroup, -220, -60);
        menu.setOnTitleItemClickListener(new TitleBarOperatePopWindow.OnTitleItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                switch (position)
                {
                    case 0:
                        showDeleteFriendDialog();
                        break;
                    case 1:
                        Intent intent = new Intent(ChatFriendDetailsActivity.this, ReportActivity.class);
                        intent.putExtra("friendUid", friendUid);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Builds the remark-name editor as a full-width popup over the profile, with a dim overlay
     * behind it. Once the user edits, the title-bar icon is swapped for a save text. Dismissing
     * restores the icon, hides the keyboard and clears popupWindow.
     */
    public final void showNicknamePopup()
    {
        // Inflated with a null root, so the popup's size comes from the PopupWindow constructor
        // below, not from the layout's root params.
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_input, null);
        nickNameEditText = (EditText) view.findViewById(R.id.nickName_et);
        final ImageView clearView = (ImageView) view.findViewById(R.id.clear_iv);
        nickNameEditText.setText(tv_nickName.getText().toString());
        // Prefilled with the currently shown name and the cursor placed at its end, so typing
        // appends.
        nickNameEditText.setSelection(nickNameEditText.getText().length());

        int height = (int) getResources().getDimension(R.dimen.s_d_60);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);

        // The overlay dims the screen and its touch listener below dismisses the popup.
        semi_transparent_view.setVisibility(View.VISIBLE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        // With touch-modal off, touches outside the popup reach the activity window, so the
        // overlay and the title-bar save text can receive them while the popup keeps focus.
        setPopupTouchModal(popupWindow, false);
        // 显示动画
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // 软键盘弹出时调整弹窗大小
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 获取底层popup控件的位置偏移量
        int offset[] = DensityUtil.calculatePopupOffset(img_icon, detailView);

        popupWindow.showAtLocation(alterNicknameView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                                   offset[1]);
        showKeyboardDelayed();

        // Restores the title bar to the menu icon only if save mode was entered. popupWindow is
        // then nulled so the right button opens the menu again next time.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                semi_transparent_view.setVisibility(View.GONE);
                if (titleBar.rightText.getVisibility() == View.VISIBLE)
                {
                    titleBar.rightText.setVisibility(View.GONE);
                    titleBar.rightImage.setVisibility(View.VISIBLE);
                }
                hintPopWindowInput(nickNameEditText);
                popupWindow = null;
            }
        });

        clearView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                nickNameEditText.setText("");
            }
        });

        //点击灰色区域消失
        semi_transparent_view.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returns false so the touch is not consumed. The null check covers touches that
                // arrive after the popup has already gone.
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        // Registered after the prefill setText, so filling the field does not enter save mode. The
        // clear button's setText("") does enter it.
        nickNameEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Only the first edit switches modes; later edits find the icon already hidden and
                // skip.
                if (titleBar.rightImage.getVisibility() == View.VISIBLE)
                {
                    titleBar.rightImage.setVisibility(View.GONE);
                    showRightText();
                    setRightText(getResources().getString(R.string.save));
                }
            }

            @Override
            public void afterTextChanged(Editable sequence)
            {

            }
        });
    }

    /**
     * Burned records are added only when some were collected. "newName" is always written,
     * possibly as null.
     */
    public final void putResultExtras()
    {
        if (burnRecords != null && !burnRecords.isEmpty())
        {
            resultIntent.putParcelableArrayListExtra("chat_record_that_burn", burnRecords);
        }

        // 备注名
        resultIntent.putExtra("newName", remarkName);
    }

    /**
     * 刷新好友表
     */
    public final void requestFriendList()
    {
        // Fetches the whole friend list and replaces the cache with it, then looks this friend up
        // again. If the friend is still absent, bindFriendInfoView shows only the intent's name
        // because refreshNickname returns early.
        final String aesKey = UserPrefs.getAesKey();
        FriendListRequest req = new FriendListRequest(UserPrefs.getToken(), aesKey);
        friendListTask = new HttpTask<>(req, new ResultCallback<ResponseDataBean>()
        {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result)
            {
                if (result != null && result.isSuccess())
                {
                    List friendRes = (List) result.getData();
                    ImCacheManager.getInstance().setFriends(friendRes);
                    //更新对象
                    friendInfo = ImCacheManager.getInstance().getFriend(String.valueOf(friendUid));
                    bindFriendInfoView();
                }
                else
                {
                    LogUtil.warnWithTag(TAG, "获得好友表接口执行出错:" + (result == null ? " result is null " : result.getMsg()));
                }
            }
        }, context, TAG);
        friendListTask.execute();
    }

    /**
     * 查询消息免打扰
     */
    public final void requestNoticeSwitch()
    {
        // Only a value equal to SwitchState.open counts as enabled; null data or any other value
        // is treated as closed. The result is mirrored into UserPrefs for this friend, while a
        // failed request only logs and leaves the switch unchanged.
        FriendNoticeSwitchRequest getRequest = new FriendNoticeSwitchRequest(friendUid, UserPrefs.getToken(), UserPrefs.getAesKey());
        noticeSwitchTask = new HttpTask<>(getRequest, new ResultCallback<ResponseDataBean>()
        {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result)
            {
                if (result != null && result.isSuccess())
                {
                    NoticeSwitchBean noticeSwitch = (NoticeSwitchBean) result.getData();
                    if (noticeSwitch != null && noticeSwitch.getNoticeSwitch() == SwitchState.open.getValue())
                    {
                        noticeStatus = SwitchState.open.getValue();
                        switch_clean_btn.setOpened(true);
                        UserPrefs.setChatFreeDisturb(friendUid, true);
                    }
                    else
                    {
                        noticeStatus = SwitchState.close.getValue();
                        switch_clean_btn.setOpened(false);
                        UserPrefs.setChatFreeDisturb(friendUid, false);
                    }
                }
                else
                {
                    LogUtil.warnWithTag(TAG, " 执行获取设置免打扰状态 出错:" + (result == null ? " result is null " : result.getMsg()));
                }
            }
        }, context, TAG);
        noticeSwitchTask.execute();
    }

    /**
     * Wires the burn-duration row to the picker and the do-not-disturb switch to the websocket
     * setting.
     */
    public final void setupListeners()
    {
        rlAfterReadMsg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showBurnTimePicker();
            }
        });

        // The switch flips at once and the new state goes to the service. The reply arrives as
        // "c1m13" and is handled in handleSetNoticeResponse.
        switch_clean_btn.setOnStateChangedListener(new SwitchButton.OnStateChangedListener()
        {
            @Override
            public void toggleToOn(SwitchButton view)
            {
                view.toggleSwitch(true);
                loadingDialog.show();
                // Must be set before sending: handleSetNoticeResponse reads this field to choose
                // the success text and the stored flag.
                noticeStatus = SwitchState.open.getValue();
                sendNoDisturbSetting(noticeStatus);
            }

            @Override
            public void toggleToOff(SwitchButton view)
            {
                view.toggleSwitch(false);
                loadingDialog.show();
                noticeStatus = SwitchState.close.getValue();
                sendNoDisturbSetting(noticeStatus);
            }
        });
    }

    /**
     * Reached on the "c1m12" reply, or on a reply message that reports the two users are no longer
     * friends. Local data is wiped before the result is set.
     */
    public final void onFriendDeleted()
    {
        clearFriendData();

        // Code 1 tells the caller the friend is gone. putResultExtras is not called here, so
        // burned records and "newName" are not added, though extras put earlier such as
        // "delete_chat_message" remain.
        resultIntent.putExtra("data_chat_id", friendUid);
        setResult(1, resultIntent);

        ToastUtil.showToast(this, getResources().getString(R.string.delete_friend_success));
        finish();
    }

    /**
     * Closing by swipe returns the same result as the back key.
     */
    @Override
    public void onSwipeClosed()
    {
        putResultExtras();
        setResult(0, resultIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK refreshes the cached profile and the shown name;
        // other results are ignored.
        if (requestCode == 2 && resultCode == RESULT_OK)
        {
            //刷新缓存
            ImCacheManager.getInstance().setInCall(true);
            friendInfo = ImCacheManager.getInstance().getFriend(String.valueOf(friendUid));
            //刷新显示
            refreshNickname();
        }
    }

    /**
     * The dialog is dismissed so its window is not left attached to a destroyed activity, and the
     * stored tasks are cancelled.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (loadingDialog != null)
        {
            if (loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        }
        TaskCanceller.cancel(burnRecordsTask, TAG);
        TaskCanceller.cancel(blacklistStatusTask, TAG);
        TaskCanceller.cancel(blacklistAddTask, TAG);
        TaskCanceller.cancel(blacklistRemoveTask, TAG);
        TaskCanceller.cancel(noticeSwitchTask, TAG);
        TaskCanceller.cancel(friendListTask, TAG);
    }

    /**
     * The back key is consumed (true), so the default back handling does not also run after this
     * screen has finished itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 按下返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            putResultExtras();
            setResult(0, resultIntent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.chat_person_msg_activity;
    }

    @Override
    public boolean hasTitleBar()
    {
        return true;
    }

    /**
     * Handles the remark row, the clear-history row and the avatar.
     */
    @OnClick({ R.id.chat_person_msg_clean, R.id.chat_person_msg_set_remark, R.id.img_icon })
    public void onViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.chat_person_msg_set_remark:
                showNicknamePopup();
                break;
            case R.id.chat_person_msg_clean:
                // Clearing is confirmed with request code 100. The local messages are deleted, and
                // the chat-list entry is reset to an empty text message, before the server request
                // is sent, so the local wipe does not depend on the server's answer.
                new MessageDialog(this, getResources().getString(R.string.string_cozy_hint), getResources().getString(R.string.clear_chat_record), true, 100, new MessageDialog.TipDialogListener()
                {
                    @Override
                    public void onDialogResult(int resultCode, boolean operation)
                    {
                        if (operation && resultCode == 100)
                        {
                            SQLiteOpenManager.getInstance().deleteDataForMessageByUid(friendUid);
                            SQLiteOpenManager.getInstance().updateMsgToSingleChatListByUid(friendUid, "", MessageType.text.getValue());
                            ToastUtil.showCustomToast(ChatFriendDetailsActivity.this, getResources().getString(R.string.clear_chat_record_success), true);
                            ImCacheManager.getInstance().setDeleting(true);
                            // Tells the caller through the result that this chat's messages were
                            // cleared.
                            resultIntent.putExtra("delete_chat_message", true);
                            sendDeleteRecordRequest();
                        }
                    }
                }).show();
                break;
            case R.id.img_icon:
                AvatarPreviewFragment previewFragment = new AvatarPreviewFragment();
                Bundle args = new Bundle();
                // Passes the string ImCacheManager.getUserNickname returns for this uid under the
                // "avatarUrl" key the preview fragment reads.
                args.putString("avatarUrl", ImCacheManager.getInstance().getUserNickname(friendUid));
                previewFragment.setArguments(args);
                previewFragment.show(getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
    }

    public final void clearFriendData()
    {
        // Drops the whole friend cache, not only this entry, so later lookups need the list to be
        // loaded again.
        ImCacheManager.getInstance().setFriends((List) null);
        UserPrefs.setChatFreeDisturb(friendUid, false);

        //刪除聊天列表corres_id = uid
        SQLiteOpenManager.getInstance().deleteDataToSingleChatListByUid(friendUid);
        //刪除聊天消息
        SQLiteOpenManager.getInstance().deleteDataForMessageByUid(friendUid);
        //删除新朋友记录
        SQLiteOpenManager.getInstance().deleteNewFriendRequestDataById(friendUid);
        //删除对话聊天背景
        SQLiteOpenManager.getInstance().deleteAllSetForChatBg(friendUid, 0);

        //删除当前好友头像
        File file = new File(ImageCacheManager.getInstance().getCacheDir(), "u" + friendUid + ".jpg");
        // Removes the cached avatar named "u" plus the uid plus ".jpg", for example u42.jpg for
        // uid 42. The boolean result is ignored, so a missing file causes no error.
        file.delete();

        // 删除聊天背景
        ImCacheManager.getInstance().removeChatBackgroundByUid(friendUid);

        // 删除红点
        UserPrefs.removeUnReadMessage(friendUid);
    }

    /**
     * 加入黑名单
     */
    public final void requestAddToBlacklist()
    {
        // Adds the friend to the blacklist over HTTP. A reply with state 0 shows nothing; any
        // other reply shows the server's message, or load_failed when it is empty or the result is
        // not a ResponseDataBean.
        BlackFriendRequest req = new BlackFriendRequest(friendUid, UserPrefs.getToken(), UserPrefs.getAesKey());
        blacklistAddTask = new HttpTask(req, new ResultCallback()
        {
            @Override
            public void onResult(ApiCall call, Object result)
            {
                // Re-enabled first on every result, ending the lock set in toggleToOn.
                sbtAddBlackList.setEnabled(true);
                String message = getString(R.string.load_failed);
                if (result != null && result instanceof ResponseDataBean)
                {
                    ResponseDataBean res = (ResponseDataBean) result;
                    if (res.getState() == 0)
                    {
                        message = null;
                    }
                    else
                    {
                        String err = res.getMsg();
                        if (!TextUtils.isEmpty(err))
                        {
                            message = err;
                        }
                    }
                }
                // message is null only after a state-0 reply, so success stays silent.
                if (!TextUtils.isEmpty(message))
                {
                    new MessageDialog(ChatFriendDetailsActivity.this, message).show();
                }
            }
        }, this, TAG)
        {
            @Override
            public void onError(Exception exception)
            {
                super.onError(exception);
                // View changes are posted with runOnUiThread so they run on the main thread
                // whichever thread delivers the error.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (sbtAddBlackList != null)
                        {
                            // The switch was turned on before the request, so a failure turns it
                            // back off and re-enables it.
                            sbtAddBlackList.setOpened(false);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ChatFriendDetailsActivity.this, getString(R.string.text_websocket_disconnection_again)).show();
                    }
                });
            }

            @Override
            public void onNetworkUnavailable()
            {
                super.onNetworkUnavailable();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (sbtAddBlackList != null)
                        {
                            sbtAddBlackList.setOpened(false);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ChatFriendDetailsActivity.this, getString(R.string.text_not_network)).show();
                    }
                });
            }
        };
        blacklistAddTask.execute();
    }

    /*---------------------- 私有工具方法 ------------------------------*/

    /**
     * 设置免打扰
     */
    public final void sendNoDisturbSetting(int noticeStatus)
    {
        // Sends nothing while the service is unbound, and the loading dialog is not shown in that
        // case. The reply comes back as "c1m13".
        if (!serviceBound)
        {
            return;
        }
        if (loadingDialog != null)
        {
            loadingDialog.show();
        }
        try
        {
            Message msg = Message.obtain();
            msg.what = 105;
            // replyTo lets the service address its answer to this screen, and the payload string
            // goes under "param_data". A RemoteException is only logged.
            msg.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("param_data", WebSocketRequestWrap.requestSetPersonNoDisturb(friendUid, noticeStatus));
            msg.setData(bundle);
            serviceMessenger.send(msg);
        }
        catch (RemoteException e)
        {
            LogUtil.warnWithTag(TAG, "sendMessage() Exception : " + e.getMessage());
        }
    }

    /**
     * 绑定好友信息到显示
     */
    public final void bindFriendInfoView()
    {
        //昵称绑定
        tv_nickName.setText(friendName);
        // 备注名优先显示
        refreshNickname();
        //头像
        final String myUid = ImCacheManager.getInstance().getUserNickname(friendUid);
        // Loads the avatar for friendUid together with the string from getUserNickname, into
        // img_icon.
        GlideImageUtil.displayAvatarOrUrl(context, friendUid, myUid, GlideImageUtil.avatarOptions, img_icon);
        // In menu mode the button dismisses an open popup or shows the menu. In save mode it
        // validates the typed name and sends it.
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (titleBar.rightImage.getVisibility() == View.VISIBLE)
                {
                    if (popupWindow != null)
                    {
                        popupWindow.dismiss();
                    }
                    else
                    {
                        showTitleMenu();
                    }
                }
                else
                {
                    // Newlines are stripped before measuring, so "ab\ncd" is sent as "abcd" with
                    // length 4. An empty field is sent as an empty name.
                    String nickname = nickNameEditText.getText().toString();
                    if (!TextUtils.isEmpty(nickname))
                    {
                        nickname = nickname.replace("\n", "");
                    }
                    // A name longer than 16 UTF-16 chars only shows the nick_name_max dialog and
                    // leaves the popup open for editing.
                    if (nickname.length() > 16)
                    {
                        new MessageDialog(ChatFriendDetailsActivity.this, getResources().getString(R.string.nick_name_max)).show();
                    }
                    else
                    {
                        sendUpdateFriendName(nickname);
                    }
                }
            }
        });
    }

    /**
     * 发送删除好友请求
     */
    public final void sendDeleteFriendRequest()
    {
        // Same send pattern as the other websocket requests; the reply "c1m12" leads to
        // onFriendDeleted.
        if (!serviceBound)
        {
            return;
        }
        if (loadingDialog != null)
        {
            loadingDialog.show();
        }
        try
        {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("param_data", WebSocketRequestWrap.requestDeleteFriend(friendUid));
            msg.setData(bundle);
            serviceMessenger.send(msg);
        }
        catch (RemoteException e)
        {
            LogUtil.warnWithTag(TAG, "sendMessage() Exception : " + e.getMessage());
        }
    }

    /**
     * 发送删除聊天记录请求
     */
    public final void sendDeleteRecordRequest()
    {
        // Asks the server to delete this chat's history after the local wipe in onViewClick has
        // run.
        if (!serviceBound)
        {
            return;
        }
        if (loadingDialog != null)
        {
            loadingDialog.show();
        }
        try
        {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("param_data", WebSocketRequestWrap.requestDeleteFriendRecord(friendUid));
            msg.setData(bundle);
            serviceMessenger.send(msg);
        }
        catch (RemoteException e)
        {
            LogUtil.warnWithTag(TAG, "sendMessage() Exception : " + e.getMessage());
        }
    }

    public final void refreshNickname()
    {
        if (friendInfo == null)
        {
            return;
        }
        // A remark name wins over the nickname. With remark "" and nickname "Tom", both the label
        // and remarkName become "Tom".
        remarkName = friendInfo.getRemarkName();
        // 备注名优先显示
        if (TextUtils.isEmpty(remarkName))
        {
            // 显示昵称
            remarkName = friendInfo.getNickname();
        }
        tv_nickName.setText(remarkName);
    }

    /**
     * 显示焚烧时长
     */
    public final void showBurnTimePicker()
    {
        // Until applyBurnSecondsList has run, the picker gets null titles and index 0.
        BurnTimePickerDialog dlg = new BurnTimePickerDialog(this);
        dlg.setItems(burnTitles);
        dlg.setSelectedIndex(burnSelectedIndex);
        dlg.setSelectSecurityLockListener(new BurnTimePickerDialog.OnSelectListener()
        {
            @Override
            public void onSelected(String value)
            {
                // Empty choices are ignored. The label changes before the title is matched to a
                // list entry.
                if (!TextUtils.isEmpty(value))
                {
                    tvAfterReadMsg.setText(value);
                    applyBurnSwitchByTitle(value);
                }
            }
        });
        dlg.show();
    }

    /**
     * @param value 拿到的值
     */
    public final void applyBurnSwitchByTitle(String value)
    {
        // Finds the first entry whose title equals the chosen text and applies its switch. When no
        // title matches, nothing is stored or sent although the label already shows the choice.
        if (burnSecondsList == null)
        {
            return;
        }
        if (burnSecondsList.isEmpty())
        {
            return;
        }
        ChatRecordThatBurnSecondsListResponseBean item;
        for (int i = 0; i < burnSecondsList.size(); i++)
        {
            item = burnSecondsList.get(i);

            if (item == null)
            {
                continue;
            }
            if (item.getTitle().equals(value))
            {
                // Enabled entries store their seconds and send state open with those seconds.
                // Disabled entries clear the stored status and send state close, still passing the
                // entry's seconds.
                if (item.isMsgDarSwitch())
                {
                    // The preference key is "u" plus the uid, for example "u42".
                    UserPrefs.setChatRecordStatus("u" + friendUid, item.getSeconds());
                    requestBurnRecords(BurnStatus.open.getValue());
                    sendSingleMsgBurnSwitch(SwitchState.open.getValue(), item.getSeconds());
                }
                else
                {
                    UserPrefs.resetChatRecordStatus("u" + friendUid);
                    requestBurnRecords(BurnStatus.close.getValue());
                    sendSingleMsgBurnSwitch(SwitchState.close.getValue(), item.getSeconds());
                }
                break;
            }
        }
    }

    /**
     * 发送WebSocket消息
     */
    public final void sendSingleMsgBurnSwitch(int state, int seconds)
    {
        if (!serviceBound)
        {
            return;
        }

        // Builds the switch message for this friend and hands it to the shared sender.
        String msgContent = WebSocketRequestWrap.requestWebSetSingleMsgDarSwitch(friendUid, state, seconds);
        sendWebSocketMessage(msgContent);
    }

    /**
     * 查询限时
     */
    public final void requestFriendDetails()
    {
        // Requests the burn-duration choices for this friend. Each check below returns silently,
        // so a failed load leaves the picker without titles.
        FriendUidBean getRequest = new FriendUidBean();
        getRequest.setToUid(friendUid);
        GetBurnSecondsListTask task = new GetBurnSecondsListTask(getRequest, UserPrefs.getToken(), UserPrefs.getAesKey());
        burnStatusTask = new DataLoader<>(task, new ResultCallback()
        {
            @Override
            public void onResult(ApiCall call, Object result)
            {
                if (result == null)
                {
                    return;
                }
                ResponseDataBean data = (ResponseDataBean) result;
                if (data == null)
                {
                    return;
                }
                if (!data.isSuccess())
                {
                    return;
                }
                // Unchecked cast: the loader is expected to have parsed data into the duration
                // beans.
                List<ChatRecordThatBurnSecondsListResponseBean> burnList = (List<ChatRecordThatBurnSecondsListResponseBean>) data.getData();
                if (burnList == null)
                {
                    return;
                }
                applyBurnSecondsList(burnList);
            }
        }, this, TAG);
        burnStatusTask.execute();
    }

    /**
     * 发送WebSocket消息
     */
    public final void sendUpdateFriendName(String newName)
    {
        if (!serviceBound)
        {
            return;
        }
        String msgContent = WebSocketRequestWrap.requestUpdateFriendName(friendUid, newName);
        sendWebSocketMessage(msgContent);
    }

    /**
     * Shared websocket sender. Unlike the delete and do-not-disturb senders it does not show the
     * loading dialog.
     */
    public final void sendWebSocketMessage(String msgContent)
    {
        if (!serviceBound)
        {
            return;
        }
        try
        {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putString("param_data", msgContent);
            msg.setData(bundle);
            serviceMessenger.send(msg);
        }
        catch (RemoteException e)
        {
            LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + e.getMessage());
        }
    }

    public final void applyBurnSecondsList(List<ChatRecordThatBurnSecondsListResponseBean> burnList)
    {
        if (burnList == null)
        {
            return;
        }
        if (burnList.isEmpty())
        {
            return;
        }
        // An empty list returns above, keeping any earlier list and titles. A non-empty one
        // replaces both.
        burnSecondsList = burnList;
        burnTitles = new String[burnList.size()];
        ChatRecordThatBurnSecondsListResponseBean item;
        for (int i = 0; i < burnList.size(); i++)
        {
            item = burnList.get(i);
            if (item == null)
            {
                continue;
            }
            burnTitles[i] = item.getTitle();

            // If several entries are flagged, the last one sets the index and the label. For [10s,
            // 30s(sel), 60s] the titles have 3 entries, the index is 1 and the label shows "30s".
            if (item.isSel())
            {
                burnSelectedIndex = i;

                tvAfterReadMsg.setText(burnTitles[i]);
            }
        }
    }

    public final void onNicknameUpdated(Bundle bundle)
    {
        // result_state 0 means success; any other value shows the server's message from
        // result_data.
        final int resultState = bundle.getInt("result_state");
        if (resultState == 0)
        {
            //成功
            String nickName = nickNameEditText.getText().toString();
            // Takes the name from the text field again with newlines stripped, matching the name
            // that was sent.
            if (!TextUtils.isEmpty(nickName))
            {
                nickName = nickName.replace("\n", "");
            }
            tv_nickName.setText(nickName);
            // The cache stores the name as a remark name. Re-reading friendInfo and calling
            // refreshNickname then sets remarkName for the result, falling back to the nickname if
            // the remark is empty.
            ImCacheManager.getInstance().updateRemarkName(String.valueOf(friendUid), nickName);
            ToastUtil.showToastResId(context, R.string.set_success);
            ImCacheManager.getInstance().setInCall(true);
            friendInfo = ImCacheManager.getInstance().getFriend(String.valueOf(friendUid));
            refreshNickname();
        }
        else
        {
            final String resultData = bundle.getString("result_data");
            // The anonymous TypeReference subclass keeps the generic type so fastjson can build
            // ResponseWebSocket<String>.
            ResponseWebSocket<String> webSocket = JSON.parseObject(resultData, new TypeReference<ResponseWebSocket<String>>()
            {
            }.getType());
            if (webSocket != null && webSocket.getMsg() != null)
            {
                ToastUtil.showToast(context, webSocket.getMsg());
            }
        }
        // The popup closes after either outcome.
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }

    /**
     * 处理免打扰设置结果
     */
    public final void handleSetNoticeResponse(String resultJson)
    {
        ResponseWebSocket<String> webSocket = JSON.parseObject(resultJson, new TypeReference<ResponseWebSocket<String>>()
        {
        }.getType());
        // A failed reply shows the server's error text. A successful one shows the open or close
        // text chosen from noticeStatus and stores the matching flag.
        if (!webSocket.isSuccess())
        {
            resultMessage = webSocket.getErrMessage();
        }
        else
        {
            if (noticeStatus == SwitchState.open.getValue())
            {
                resultMessage = getResources().getString(R.string.friend_info_set_notice_open_success);
                UserPrefs.setChatFreeDisturb(friendUid, true);
            }
            else
            {
                resultMessage = getResources().getString(R.string.friend_info_set_notice_close_success);
                UserPrefs.setChatFreeDisturb(friendUid, false);
            }
        }

        if (loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        // No toast when the error text is null or empty.
        if (resultMessage != null && !resultMessage.isEmpty())
        {
            ToastUtil.showCustomToast(this, resultMessage, true);
        }
    }

    /**
     * 查询黑名单状态
     */
    public final void requestBlacklistStatus()
    {
        // Reads the friend's current blacklist flag. On error or with no network the switch is set
        // off and enabled, and a dialog is shown.
        CheckFriendBlackRequest req = new CheckFriendBlackRequest(friendUid, UserPrefs.getToken(), UserPrefs.getAesKey());
        blacklistStatusTask = new DataLoader(req, new ResultCallback()
        {
            @Override
            public void onResult(ApiCall call, Object result)
            {
                String message = getString(R.string.load_failed);
                if (result != null && result instanceof ResponseDataBean)
                {
                    ResponseDataBean res = (ResponseDataBean) result;
                    String err = res.getMsg();
                    if (res.getState() == 0)
                    {
                        message = null;
                        // On state 0 the server puts the flag in the msg field as "0" or "1"; any
                        // other text leaves the switch as it was.
                        if ("0".equals(err))
                        {
                            //0不是,设置为关
                            sbtAddBlackList.setOpened(false);
                        }
                        else if ("1".equals(err))
                        {
                            //1是，设置为开
                            sbtAddBlackList.setOpened(true);
                        }
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(err))
                        {
                            message = err;
                        }
                    }
                }
                if (!TextUtils.isEmpty(message))
                {
                    new MessageDialog(ChatFriendDetailsActivity.this, message).show();
                }
            }
        }, this, TAG)
        {
            @Override
            public void onError(Exception exception)
            {
                super.onError(exception);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (sbtAddBlackList != null)
                        {
                            sbtAddBlackList.setOpened(false);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ChatFriendDetailsActivity.this, getString(R.string.text_websocket_disconnection_again)).show();
                    }
                });
            }

            @Override
            public void onNetworkUnavailable()
            {
                super.onNetworkUnavailable();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (sbtAddBlackList != null)
                        {
                            sbtAddBlackList.setOpened(false);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ChatFriendDetailsActivity.this, getString(R.string.text_not_network)).show();
                    }
                });
            }
        };
        blacklistStatusTask.execute();
    }

    public final void requestRemoveFromBlacklist()
    {
        // Mirror of requestAddToBlacklist, except that failures turn the switch back on because it
        // was turned off before the request.
        BlacklistRemoveRequest req = new BlacklistRemoveRequest(friendUid, UserPrefs.getToken(), UserPrefs.getAesKey());
        blacklistRemoveTask = new HttpTask(req, new ResultCallback()
        {
            @Override
            public void onResult(ApiCall call, Object result)
            {
                // Re-enabled first on every result, ending the lock set in toggleToOff.
                sbtAddBlackList.setEnabled(true);
                String message = getString(R.string.load_failed);
                if (result != null && result instanceof ResponseDataBean)
                {
                    ResponseDataBean res = (ResponseDataBean) result;
                    if (res.getState() == 0)
                    {
                        message = null;
                    }
                    else
                    {
                        String err = res.getMsg();
                        if (!TextUtils.isEmpty(err))
                        {
                            message = err;
                        }
                    }
                }
                if (!TextUtils.isEmpty(message))
                {
                    new MessageDialog(ChatFriendDetailsActivity.this, message).show();
                }
            }
        }, this, TAG)
        {
            @Override
            public void onError(Exception exception)
            {
                super.onError(exception);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (sbtAddBlackList != null)
                        {
                            sbtAddBlackList.setOpened(true);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ChatFriendDetailsActivity.this, getString(R.string.text_websocket_disconnection_again)).show();
                    }
                });
            }

            @Override
            public void onNetworkUnavailable()
            {
                super.onNetworkUnavailable();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (sbtAddBlackList != null)
                        {
                            sbtAddBlackList.setOpened(true);
                            sbtAddBlackList.setEnabled(true);
                        }
                        new MessageDialog(ChatFriendDetailsActivity.this, getString(R.string.text_not_network)).show();
                    }
                });
            }
        };
        blacklistRemoveTask.execute();
    }

    @Override
    public void onServiceMessage(Message msg)
    {
        try
        {
            // Dismissed for every incoming message, before it is inspected.
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
            if (msg == null)
            {
                return;
            }
            Bundle data = msg.getData();
            if (data == null)
            {
                return;
            }
            // what 132 shows the no-network toast. what 113 carries a request result routed by
            // result_apicode. Every other value goes to the superclass.
            switch (msg.what)
            {
                case 132: // 网络连接失败提示
                {
                    LogUtil.warnWithTag(TAG, " 网络 连接失败！");
                    ToastUtil.showToastResId(context, R.string.text_not_network);
                    break;
                }
                case 113: // 请求结果
                {
                    final String resultData = data.getString("result_data");
                    final String apiCode = data.getString("result_apicode");
                    // "c1m12" goes to onFriendDeleted, "c1m13" to handleSetNoticeResponse and
                    // "c1m7" to onNicknameUpdated.
                    if ("c1m12".equals(apiCode))
                    {
                        onFriendDeleted();
                    }
                    else if ("c1m13".equals(apiCode))
                    {
                        handleSetNoticeResponse(resultData);
                    }
                    else if ("c1m7".equals(apiCode))
                    {
                        onNicknameUpdated(data);
                    }
                    else if ("c1m28".equals(apiCode))
                    {
                        data.getInt("result_status");
                    }
                    else
                    {
                        // For any other code the result JSON is parsed, and a message reporting
                        // that the two users are not friends is treated as a deletion.
                        if (!TextUtils.isEmpty(resultData))
                        {
                            ResponseDataBean result = JSON.parseObject(resultData, ResponseDataBean.class);
                            if (result != null && result.getMsg() != null)
                            {
                                String message = result.getMsg();
                                if (message.indexOf("不是朋友") > 0)
                                {
                                    onFriendDeleted();
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                {
                    // Message types this screen does not handle are left to the superclass.
                    super.onServiceMessage(msg);
                    break;
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onServiceUnbound()
    {
        // Pending websocket replies would have closed the dialog in onServiceMessage, so it is
        // closed here once the service is gone.
        super.onServiceUnbound();
        if (loadingDialog != null)
        {
            if (loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Sends 119 with this screen's reply address. This depends only on a messenger being present,
     * not on serviceBound.
     */
    @Override
    public void unregisterClient()
    {
        if (serviceMessenger == null)
        {
            return;
        }
        try
        {
            // Carries no data bundle; only the reply messenger identifies this client to the
            // service.
            Message msg = Message.obtain();
            msg.what = 119;
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
        }
        catch (RemoteException e)
        {
            LogUtil.warnWithTag(TAG, "sendMessageByWebSocket() Exception : " + e.getMessage());
        }
    }

    public void setPopupTouchModal(PopupWindow popWindow, boolean touchModal)
    {
        if (null == popWindow)
        {
            return;
        }
        try
        {
            // setTouchModal is looked up by reflection as a declared method. Any failure, such as
            // the method not existing, is printed, and the popup keeps its default touch
            // behaviour.
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popWindow, touchModal);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void hintPopWindowInput(View popWindowInput)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
        {
            // Hides the keyboard for the popup's window token, then sets the activity window to
            // always-hidden so the keyboard stays closed when focus returns to it.
            inputMethodManager.hideSoftInputFromWindow(popWindowInput.getWindowToken(),
                                                       InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
