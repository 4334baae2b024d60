/*
 * Shows a group chat's notice list and lets the user open, edit, delete, pin, revoke and comment
 * on notices, with an input bar and an emoji panel that stands in for the soft keyboard.
 * initStatusBar reads the launch extras and initData wires the list, listeners and emoji panel,
 * then starts the first load. Each list action stores the tapped row in selectedPosition before it
 * starts a request or a child screen. The network callbacks and onActivityResult use that index to
 * patch the adapter locally, or reload the whole list, and then reset it to -1.
 */
package com.garsatro.im.module.main.chat.group.notice;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.GroupNoticeCommentRequestBean;
import com.brasano.app.executor.request.GroupNoticeRequestBean;
import com.brasano.app.executor.response.GroupNoticeCommentResponse;
import com.brasano.app.executor.response.GroupNoticeDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chat.group.notice.adapter.GroupNoticeListAdapter;
import com.garsatro.im.widget.MentionEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.DataLoader;
import unnamed.DensityUtil;
import unnamed.EmojiPanelController;
import unnamed.GroupNoticeActionListener;
import unnamed.GroupNoticeCommentRequest;
import unnamed.GroupNoticeDeleteRequest;
import unnamed.GroupNoticeDetailRequest;
import unnamed.GroupNoticePinRequest;
import unnamed.GroupNoticeRequest;
import unnamed.GroupNoticeRevokeRequest;
import unnamed.HttpTask;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.ResultCallback;
import unnamed.UserPrefs;
import unnamed.AppPreferences;
import unnamed.ha0;
import unnamed.ua0;

public class ChatGroupNoticeActivity extends AppBaseActivity {

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.ll_nothing)
    public LinearLayout llNothing;
    @BindView(R.id.tv_nothing_go_release)
    public TextView tvNothingGoRelease;

    // 底部输入区
    @BindView(R.id.ll_input_view)
    public RelativeLayout llInputView;
    @BindView(R.id.iv_emoji)
    public ImageView ivEmoji;
    @BindView(R.id.edit_text)
    public MentionEditText editText;
    @BindView(R.id.btn_submit)
    public Button btSubmit;

    // 表情
    @BindView(R.id.rl_emoji_layout)
    public RelativeLayout rlEmojiLayout;
    @BindView(R.id.emojiViewpager)
    public ViewPager emojiViewpager;
    @BindView(R.id.ll_point)
    public LinearLayout ll_point;

    public GroupNoticeListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Holds the most recent list, delete, detail, pin or comment request; each new one of these
     * replaces it. The revoke request is kept apart in revokeRequest.
     */
    public HttpTask currentRequest;
    public DataLoader revokeRequest;

    public int chatId;
    /**
     * Row index shared between the item actions, the submit button, onActivityResult and the
     * request callbacks. -1 means no row is pending, and the callbacks act only when it is 0 or
     * more.
     */
    public int selectedPosition;

    /**
     * Launch flag that controls the "new" title action, the release link in the empty view and the
     * adapter's editable state. It is also passed on to the details screen.
     */
    public boolean isEditMode;

    /**
     * Created in initEmojiPanel and bound to both the edit text and the emoji pager.
     */
    public EmojiPanelController emojiHelper;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Binds the @BindView fields here rather than in initData, so the views exist before any
        // listener setup touches them.
        ButterKnife.bind(this);

        setTitleTextRes(R.string.string_group_notice_title);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. The value is sent as the group id in loadNotices
        // and forwarded to the child screens.
        chatId = intent.getIntExtra("data_chat_id", 0);

        isEditMode = intent.getBooleanExtra("dataIsEdit", false);

        if (isEditMode) {
            setRightText(getResources().getString(R.string.xinjian));
            showRightText();
        }

        // Starts with no row selected, so no result or callback can patch a row before the user
        // acts on one.
        selectedPosition = -1;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_group_notice;
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        // Closes the keyboard before finishing so it does not stay up over the previous screen.
        if (isSoftInputVisible()) {
            hideKeyboard(editText);
        }
        finish();
    }

    @Override
    public void initData() {
        super.initData();

        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at 50 notices: with 50 rows a dialog is shown instead of opening
                // the release screen, and with 49 the screen opens.
                if (adapter != null && adapter.getItemCount() >= 50) {
                    new MessageDialog(ChatGroupNoticeActivity.this, getResources().getString(R.string.group_notice_max_num)).show();
                } else {
                    if (isRepeatedClick()) return;
                    openReleaseActivity();
                }
            }
        });

        // itemListener is passed in here, so every row action below comes back through this
        // activity.
        adapter = new GroupNoticeListAdapter(this, itemListener);
        adapter.setEditable(isEditMode);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Any scroll state change, including settling and idle, closes the adapter's popup so it
        // does not float away from its row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (adapter != null) {
                    adapter.dismissPopup();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Pull-to-refresh starts a fresh load and ends the refresh indicator right away, without
        // waiting for the result.
        refreshLayout.setOnRefreshListener_2(new ua0() {
            @Override
            public void a(@NonNull ha0 refreshLayout) {
                loadNotices();
                refreshLayout.finishRefresh();
            }
        });

        // Only in edit mode does the empty view offer a link to the release screen; otherwise the
        // link is hidden.
        if (isEditMode) {
            tvNothingGoRelease.setVisibility(View.VISIBLE);
            tvNothingGoRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isRepeatedClick()) return;
                    openReleaseActivity();
                }
            });
        } else {
            tvNothingGoRelease.setVisibility(View.GONE);
        }

        // 表情按钮
        ivEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A panel height above 0 is the only signal that the emoji panel is open. Keyboard
                // up: it is hidden and the panel opens if closed. Keyboard down and panel open:
                // the panel is swapped for the keyboard. Both down: the panel opens.
                int emojiHeight = rlEmojiLayout.getLayoutParams().height;
                if (isSoftInputVisible()) {
                    hideKeyboard(editText);
                    if (emojiHeight <= 0) {
                        showEmojiPanel(true);
                    }
                } else {
                    if (emojiHeight > 0) {
                        hideEmojiPanel(false);
                        showKeyboard(editText);
                    } else {
                        showEmojiPanel(true);
                    }
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit button is enabled and shown blue only while the field holds at least
                // one character. Clearing the text, as the submit and drag handlers do, turns it
                // grey and disabled again.
                if (s != null && s.length() != 0) {
                    btSubmit.setBackgroundResource(R.drawable.btn_shape_blue_5);
                    btSubmit.setTextColor(getResources().getColor(R.color.white));
                    btSubmit.setEnabled(true);
                } else {
                    btSubmit.setBackgroundResource(R.drawable.btn_shape_gray_5);
                    btSubmit.setTextColor(getResources().getColor(R.color.gray_c));
                    btSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // On finger up the emoji panel is closed if open and the keyboard is shown. Returning
        // false leaves the touch to the EditText, so focus and cursor placement still work.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (rlEmojiLayout.getLayoutParams().height > 0) {
                        hideEmojiPanel(false);
                        showKeyboard(editText);
                    } else {
                        showKeyboard(editText);
                    }
                }
                return false;
            }
        });

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) return;
                // selectedPosition was set by onEdit; if it no longer maps to a notice, nothing is
                // sent.
                GroupNoticeDataBean dataBean = adapter.getItem(selectedPosition);
                if (dataBean == null) return;

                // The text is read before the field is cleared below. sendComment keeps this
                // string to add to the row once the server accepts it.
                String inputTxt = editText.getText().toString();
                sendComment(dataBean.getId(), inputTxt);

                if (rlEmojiLayout.getLayoutParams().height > 0) {
                    hideEmojiPanel(false);
                }

                editText.setText("");
                llInputView.setVisibility(View.GONE);
                hideKeyboard(editText);
            }
        });
        // Starting a drag discards the draft: the emoji panel and keyboard are closed, the text is
        // cleared and the input bar is hidden.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (rlEmojiLayout.getLayoutParams().height > 0) {
                        hideEmojiPanel(false);
                    }
                    if (isSoftInputVisible()) {
                        hideKeyboard(editText);
                    }

                    editText.setText("");
                    llInputView.setVisibility(View.GONE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        initEmojiPanel();

        // First load of the list, once every listener and the emoji panel are in place.
        loadNotices();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        // Request code 1 comes from the release screen. With an edited notice id and a pending
        // row, only that row is reloaded; a result with no data reloads the whole list.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String editNoticeId = data.getStringExtra("data_edit_ggid");
                    if (!TextUtils.isEmpty(editNoticeId) && selectedPosition >= 0) {
                        reloadNotice(editNoticeId);
                    }
                } else {
                    loadNotices();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                GroupNoticeDataBean updateNotice = data.getParcelableExtra("data_input");
                if (selectedPosition >= 0 && adapter != null) {
                    adapter.updateItem(selectedPosition, updateNotice);
                    selectedPosition = -1;
                }
            } else if (resultCode == 2) {
                loadNotices();
            } else if (resultCode == 3) {
                if (selectedPosition >= 0 && adapter != null) {
                    adapter.removeItem(selectedPosition);
                    selectedPosition = -1;
                }
            }
        }
    }

    /**
     * Row callbacks from the adapter. Each callback that needs a row stores the index in
     * selectedPosition before starting its request or child screen, so the result can be applied
     * to that row later.
     */
    public GroupNoticeActionListener itemListener = new GroupNoticeActionListener() {

        @Override
        public void onItemClick(int position) {
            // Item clicks pass three checks: the base repeated-click check, a 1000 ms gap since
            // the last accepted click, and a lock released 500 ms later. With clicks at 0 ms and
            // 800 ms, the second is dropped by the 1000 ms gap.
            if (isRepeatedClick()) return;
            if (adapter == null) return;

            final long now = System.currentTimeMillis();
            if (now - lastClickTime < 1000L) return;
            lastClickTime = now;

            if (itemClickLocked) return;

            itemClickLocked = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemClickLocked = false;
                }
            }, 500);

            selectedPosition = position;

            GroupNoticeDataBean dataBean = adapter.getItem(position);
            Intent intent = new Intent(ChatGroupNoticeActivity.this, ChatGroupNoticeDetailsActivity.class);
            intent.putExtra("data_chat_id", chatId);
            intent.putExtra("data_input", dataBean);
            intent.putExtra("dataIsEdit", isEditMode);
            // Request code 2 sends the outcome to the details branch of onActivityResult.
            startActivityForResult(intent, 2);
        }

        @Override
        public void onDelete(final int position) {
            if (adapter == null) return;
            if (isRepeatedClick()) return;
            final GroupNoticeDataBean notice = adapter.getItem(position);
            if (notice == null) return;

            // selectedPosition is not set here; it is set only if the user confirms the dialog.
            showDeleteConfirm(position, notice.getId());
        }

        @Override
        public void onRevoke(int position) {
            if (adapter == null) return;
            final GroupNoticeDataBean notice = adapter.getItem(position);
            if (notice == null) return;

            selectedPosition = position;
            // Vibrates as feedback before the revoke request is sent.
            startVibration();

            // On success the callback calls toggleZan on the stored row instead of reloading the
            // list.
            revokeNotice(notice.getId());
        }

        @Override
        public void onEdit(int position) {
            // Only stores the row and opens the input bar with the keyboard. The comment is sent
            // later by the submit button, which reads this index.
            selectedPosition = position;
            if (llInputView.getVisibility() == View.GONE) {
                llInputView.setVisibility(View.VISIBLE);
            }

            showKeyboard(editText);
        }

        @Override
        public void onToggleTop(int position) {
            if (adapter == null) return;
            if (isRepeatedClick()) return;
            final GroupNoticeDataBean notice = adapter.getItem(position);
            if (notice == null) return;

            selectedPosition = position;

            int enable;
            // Sends the opposite of the current pin state: 0 for a pinned notice, 1 for one that
            // is not pinned.
            if (notice.isTop()) {
                enable = 0;
            } else {
                enable = 1;
            }

            requestSetTop(notice.getId(), enable);
        }

        @Override
        public void onEditRelease(int position) {
            if (adapter == null) return;
            if (isRepeatedClick()) return;

            selectedPosition = position;
            GroupNoticeDataBean data = adapter.getItem(position);

            Intent intent = new Intent(ChatGroupNoticeActivity.this, ChatGroupNoticeReleaseActivity.class);
            intent.putExtra("data_chat_id", chatId);
            intent.putExtra("data_input", data);
            // Request code 1 makes the release screen return the edited notice id, which
            // reloadNotice uses to refresh this one row.
            startActivityForResult(intent, 1);
        }
    };

    /**
     * Panel height to use. If the keyboard is up, it is hidden and the measured keyboard height is
     * used, with or without soft navigation. If it is down,
     * the saved keyboard height is used, or half the screen when none is saved, e.g. 1920 px gives
     * 960.
     */
    public int getSoftInputHeight2() {
        // Returns 0 only if the keyboard is up and the measured height is 0.
        int softInputHeight = 0;
        if (isSoftInputVisible()) {
            hideKeyboard(editText);
            if (DensityUtil.detectSoftNavigation(this)) {
                softInputHeight = getSoftInputHeight();
            } else {
                softInputHeight = getSoftInputHeight();
            }
        } else {
            softInputHeight = getSavedSoftInputHeight();
            if (softInputHeight == 0) {
                softInputHeight = DensityUtil.getScreenHeight(getBaseContext()) / 2;
            }
        }
        return softInputHeight;
    }

    /**
     * Reads the keyboard height saved in AppPreferences. getSoftInputHeight2 treats 0 as "none
     * saved".
     */
    public final int getSavedSoftInputHeight() {
        return AppPreferences.getInstance().getSoftInputHeight();
    }

    /************************************ 表情 *******************************/
    public final void initEmojiPanel() {
        // The controller gets the base context, not the activity.
        emojiHelper = new EmojiPanelController(getBaseContext());
        emojiHelper.bindEditText(editText);
        emojiViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // swipeConfig is declared outside this class. The null check skips the
                // scrolling flag when it is unset.
                if (swipeConfig != null) {
                    swipeConfig.setScrolling(true);
                }
            }

            @Override
            public void onPageSelected(int i) {
                if (swipeConfig != null) {
                    swipeConfig.setScrolling(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Binds the pager to ll_point, which receives the page indicator.
        emojiHelper.bindViewPager(emojiViewpager, ll_point);

        // Starts with height 0, which marks the panel as closed for every handler that checks the
        // height.
        rlEmojiLayout.getLayoutParams().height = 0;
        rlEmojiLayout.requestLayout();
    }

    public void hideEmojiPanel(boolean enableAnim) {
        // Animated, the height falls from its current value to 0 over 200 ms; otherwise it is set
        // to 0 at once. The icon is reset right away in both cases, before the animation ends.
        int curRealHeight = rlEmojiLayout.getLayoutParams().height;
        if (enableAnim) {
            ValueAnimator animator = ValueAnimator.ofInt(curRealHeight, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int eValue = (int) valueAnimator.getAnimatedValue();
                    rlEmojiLayout.getLayoutParams().height = eValue;
                    rlEmojiLayout.requestLayout();
                }
            });
            animator.setDuration(200);
            animator.start();
        } else {
            rlEmojiLayout.getLayoutParams().height = 0;
            rlEmojiLayout.requestLayout();
        }
        ivEmoji.setImageResource(R.mipmap.btn_group_notice_emoji_normal);
    }

    public final void showEmojiPanel(boolean enableAnim) {
        // Reading the height can hide the keyboard as a side effect, so the panel takes over the
        // keyboard's space. The panel opens to that height, either animated from 0 over 200 ms or
        // set directly.
        int softInputHeight = getSoftInputHeight2();
        LogUtil.warnWithTag("ChatGroupNoticeActivity", "@@@@ softInputHeight = " + softInputHeight);
        if (enableAnim) {
            ValueAnimator animator = ValueAnimator.ofInt(0, softInputHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int eValue = (int) valueAnimator.getAnimatedValue();
                    rlEmojiLayout.getLayoutParams().height = eValue;
                    rlEmojiLayout.requestLayout();
                }
            });
            animator.setDuration(200);
            animator.start();
        } else {
            rlEmojiLayout.getLayoutParams().height = softInputHeight;
        }
        ivEmoji.setImageResource(R.mipmap.btn_group_notice_emoji_xuanzhong);
    }

    public final void openReleaseActivity() {
        Intent intent = new Intent(this, ChatGroupNoticeReleaseActivity.class);
        intent.putExtra("data_chat_id", chatId);
        // The code-1 branch of onActivityResult gets a result without data, because no notice id
        // was sent, so the whole list is reloaded.
        startActivityForResult(intent, 1);
    }

    /******************************** 数据流操作  *******************************/
    public final void loadNotices() {
        GroupNoticeRequestBean bean = new GroupNoticeRequestBean();
        bean.setGid(chatId);

        // Each request is built with the token and AES key from UserPrefs, as the other requests
        // in this file are.
        GroupNoticeRequest request = new GroupNoticeRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);

        currentRequest = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object result) {
                // Starts from the generic load-failed text. State 0 clears it, and a non-zero
                // state replaces it with the server message when there is one. An empty list at
                // state 0 shows the empty view with no dialog.
                String errorMsg = getString(R.string.load_failed);
                if (result != null && result instanceof ResponseDataBean) {
                    ResponseDataBean responseData = (ResponseDataBean) result;
                    if (responseData.getState() == 0) {
                        errorMsg = null;
                        // Unchecked cast: a successful list response is expected to carry a List
                        // of notice beans.
                        List<GroupNoticeDataBean> noticeList = (List<GroupNoticeDataBean>) responseData.getData();
                        if (noticeList != null && !noticeList.isEmpty()) {
                            LogUtil.warnWithTag("ChatGroupNoticeActivity", "=====================加载成功 " + noticeList.size());
                            LogUtil.warnWithTag("ChatGroupNoticeActivity", "content  =  " + noticeList.get(0).getContent());
                            setNotices(noticeList);
                        } else {
                            showEmptyState();
                            LogUtil.warnWithTag("ChatGroupNoticeActivity", "!!!!!!!!!!!!!!! 获取失败");
                        }
                    } else {
                        showEmptyState();
                        String msg = responseData.getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            errorMsg = msg;
                        }
                    }
                } else {
                    showEmptyState();
                }

                if (!TextUtils.isEmpty(errorMsg)) {
                    new MessageDialog(ChatGroupNoticeActivity.this, errorMsg).show();
                }
            }
        }, this, "ChatGroupNoticeActivity");
        currentRequest.execute();
    }

    /**
     * Clears the adapter with a fresh empty list and shows the empty view. The refresh and load
     * paths call it for empty lists because setNotices ignores them.
     */
    public final void showEmptyState() {
        if (adapter != null) {
            adapter.setDataList(new ArrayList<GroupNoticeDataBean>());
            adapter.notifyDataSetChanged();
        }
        llNothing.setVisibility(View.VISIBLE);
    }

    public final void setNotices(List<GroupNoticeDataBean> noticeList) {
        // Null or empty input returns at once, leaving the current list and the empty view as they
        // are.
        if (noticeList == null || noticeList.isEmpty()) return;

        llNothing.setVisibility(View.GONE);

        if (adapter != null) {
            adapter.setDataList(noticeList);
            adapter.notifyDataSetChanged();
        }
    }

    public final void showDeleteConfirm(final int position, final String noticeId) {
        MessageDialog dialog = new MessageDialog(this, null, getResources().getString(R.string.string_group_notice_delete_sure),
                getResources().getString(R.string.delete), getResources().getString(R.string.cancel), 100, new MessageDialog.OnResultListener() {
            @Override
            public void onDialogResult(int tag, boolean isSelectOk) {
                // Tag 100 matches the value given to the dialog. Only a confirm with that tag
                // stores the row and sends the delete.
                if (isSelectOk && tag == 100) {
                    selectedPosition = position;

                    deleteNotice(noticeId);
                }
            }
        });
        dialog.setCancelTextColor(getResources().getColor(R.color.gray_c));
        dialog.setConfirmTextColor(getResources().getColor(R.color.color_FF2C2C));
        dialog.show();
        // Applied after show, so tapping outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
    }

    public final void deleteNotice(String noticeId) {
        GroupNoticeRequestBean bean = new GroupNoticeRequestBean();
        bean.setGgid(noticeId);
        GroupNoticeDeleteRequest request = new GroupNoticeDeleteRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);

        currentRequest = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object result) {
                String msg = null;
                if (result != null && result instanceof ResponseDataBean) {
                    ResponseDataBean responseData = (ResponseDataBean) result;
                    // The server message is shown whether or not the delete succeeded. On success
                    // the row is removed locally, and the empty view appears once the count
                    // reaches 0.
                    msg = responseData.getMsg();
                    if (responseData.getState() == 0) {
                        if (selectedPosition >= 0) {
                            adapter.removeItem(selectedPosition);
                            selectedPosition = -1;

                            if (adapter.getItemCount() == 0) {
                                llNothing.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(msg)) {
                    new MessageDialog(ChatGroupNoticeActivity.this, msg).show();
                }
            }
        }, this, "ChatGroupNoticeActivity");
        currentRequest.execute();
    }

    public final void reloadNotice(String noticeId) {
        GroupNoticeRequestBean bean = new GroupNoticeRequestBean();
        bean.setGgid(noticeId);

        GroupNoticeDetailRequest request = new GroupNoticeDetailRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);
        currentRequest = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object result) {
                // Same error handling as loadNotices, but a null notice at state 0 is only logged.
                String errorMsg = getString(R.string.load_failed);
                if (result != null && result instanceof ResponseDataBean) {
                    ResponseDataBean responseData = (ResponseDataBean) result;
                    if (responseData.getState() == 0) {
                        errorMsg = null;
                        GroupNoticeDataBean notice = (GroupNoticeDataBean) responseData.getData();
                        if (notice != null) {
                            LogUtil.warnWithTag("ChatGroupNoticeActivity", "=====================加载成功 ");
                            LogUtil.warnWithTag("ChatGroupNoticeActivity", "content  =  " + notice.getContent());

                            // The requested id is put on the returned bean before it replaces the
                            // row, so later actions on that row send the same id.
                            notice.setId(noticeId);
                            if (selectedPosition >= 0) {
                                adapter.updateItem(selectedPosition, notice);
                                selectedPosition = -1;
                            }
                        } else {
                            LogUtil.warnWithTag("ChatGroupNoticeActivity", "!!!!!!!!!!!!!!! 获取失败");
                        }
                    } else {
                        String msg = responseData.getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            errorMsg = msg;
                        }
                    }
                }

                if (!TextUtils.isEmpty(errorMsg)) {
                    new MessageDialog(ChatGroupNoticeActivity.this, errorMsg).show();
                }
            }
        }, this, "ChatGroupNoticeActivity");
        currentRequest.execute();
    }

    public final void revokeNotice(String noticeId) {
        GroupNoticeRequestBean bean = new GroupNoticeRequestBean();
        bean.setGgid(noticeId);
        GroupNoticeRevokeRequest request = new GroupNoticeRevokeRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);

        // Uses its own field and a DataLoader, so a revoke does not replace currentRequest.
        revokeRequest = new DataLoader<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object result) {
                String msg = null;
                if (result != null && result instanceof ResponseDataBean) {
                    ResponseDataBean responseData = (ResponseDataBean) result;
                    msg = responseData.getMsg();
                    if (responseData.getState() == 0) {
                        if (selectedPosition >= 0) {
                            // State 0 calls toggleZan on the stored row and clears the selection;
                            // any non-empty server message is still shown as a dialog.
                            adapter.toggleZan(selectedPosition);
                            selectedPosition = -1;
                        }
                    }
                }

                if (!TextUtils.isEmpty(msg)) {
                    new MessageDialog(ChatGroupNoticeActivity.this, msg).show();
                }
            }
        }, this, "ChatGroupNoticeActivity");
        revokeRequest.execute();
    }

    public final void requestSetTop(String noticeId, int enable) {
        GroupNoticeRequestBean bean = new GroupNoticeRequestBean();
        bean.setGgid(noticeId);
        // enable comes from onToggleTop: 1 to pin, 0 to unpin.
        bean.setZhiding(enable);

        GroupNoticePinRequest request = new GroupNoticePinRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);
        currentRequest = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object result) {
                String msg = null;
                if (result != null && result instanceof ResponseDataBean) {
                    ResponseDataBean responseData = (ResponseDataBean) result;
                    msg = responseData.getMsg();
                    if (responseData.getState() == 0) {
                        if (selectedPosition >= 0) {
                            // A successful pin change reloads the whole list rather than moving
                            // the row in place.
                            loadNotices();

                            selectedPosition = -1;
                        }
                    }
                }

                if (!TextUtils.isEmpty(msg)) {
                    new MessageDialog(ChatGroupNoticeActivity.this, msg).show();
                }
            }
        }, this, "ChatGroupNoticeActivity");
        currentRequest.execute();
    }

    public final void sendComment(String noticeId, String inputTxt) {
        GroupNoticeCommentRequestBean bean = new GroupNoticeCommentRequestBean();
        bean.setGgid(noticeId);
        bean.setContent(inputTxt);

        GroupNoticeCommentRequest request = new GroupNoticeCommentRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);
        currentRequest = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall apiCall, Object result) {
                // Unlike the other callbacks, the server message is shown only when the state is
                // non-zero. A successful send adds inputTxt to the stored row under the comment id
                // returned by the server.
                String msg = null;
                if (result != null && result instanceof ResponseDataBean) {
                    ResponseDataBean responseData = (ResponseDataBean) result;
                    if (responseData.getState() == 0) {
                        GroupNoticeCommentResponse rsp = (GroupNoticeCommentResponse) responseData.getData();
                        if (rsp != null) {
                            String commentKey = rsp.getNewCommentid();
                            if (selectedPosition >= 0) {
                                adapter.addComment(selectedPosition, inputTxt, commentKey);
                                selectedPosition = -1;
                            }
                        }
                    } else {
                        msg = responseData.getMsg();
                    }
                }

                if (!TextUtils.isEmpty(msg)) {
                    new MessageDialog(ChatGroupNoticeActivity.this, msg).show();
                }
            }
        }, this, "ChatGroupNoticeActivity");
        currentRequest.execute();
    }

    public Vibrator vibrator;

    /**
     * The Vibrator is fetched once and reused. Any vibration still running is cancelled before a
     * new one starts.
     */
    public final void startVibration() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        vibrator.cancel();

        // The pattern starts with 0 ms delay and then vibrates for 300 ms.
        long[] pattern = new long[]{0, 300};//独立震动
        vibrator.vibrate(pattern, -1);//重复0次
    }

    /******************************** Fields *******************************/
    public long lastClickTime;
    /**
     * Set when an item click is accepted and cleared by a runnable 500 ms later; clicks that
     * arrive while it is set are ignored. lastClickTime above stores the time of the last accepted
     * click for the 1000 ms check.
     */
    public boolean itemClickLocked;
}
