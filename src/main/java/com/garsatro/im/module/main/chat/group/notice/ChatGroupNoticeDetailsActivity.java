/*
 * Shows one group notice with its author, update time, emoji-formatted text, image grid, attached
 * files, like count and comments, and lets the user like it, comment, delete comments and, when
 * editing is allowed, edit, pin or delete the notice. The notice either arrives as a parcelable
 * extra or is fetched by id in loadNotice. Either way, bindNotice renders noticeData into the
 * views and installs the click listeners, while refreshComments rebuilds the comment rows from
 * noticeData's comment list. Each server action builds a request with the user's token and AES key
 * and runs it in an HttpTask or DataLoader; on state 0 the callback updates noticeData and the
 * views, otherwise it shows the server message in a dialog. The like, comment, comment-delete,
 * notice-delete, pin and edit paths set dataChanged, which finishWithResult uses to choose the
 * result returned to the caller. An emoji panel below the comment input trades places with the
 * soft keyboard by animating its layout height.
 */
package com.garsatro.im.module.main.chat.group.notice;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.request.GroupNoticeCommentRequestBean;
import com.brasano.app.executor.request.GroupNoticeRequestBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.GroupNoticeCommentDataBean;
import com.brasano.app.executor.response.GroupNoticeCommentResponse;
import com.brasano.app.executor.response.GroupNoticeDataBean;
import com.brasano.app.executor.response.GroupNoticeFileDataBean;
import com.brasano.app.executor.response.GroupNoticeImgDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.main.chat.group.notice.adapter.NoticeReleaseImgAdapter;
import com.garsatro.im.module.x5webview.X5WebViewActivity;
import com.garsatro.im.widget.MentionEditText;
import com.tencent.smtt.sdk.TbsReaderView;

import io.zhuliang.appchooser.AppChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppFileManager;
import unnamed.AppPreferences;
import unnamed.DataLoader;
import unnamed.DeleteGroupNoticeCommentRequest;
import unnamed.DeleteGroupNoticeRequest;
import unnamed.DensityUtil;
import unnamed.DownloadFileTask;
import unnamed.DownloadListener;
import unnamed.EmojiPanelController;
import unnamed.EmojiParser;
import unnamed.FileUtil;
import unnamed.GetGroupNoticeRequest;
import unnamed.GlideImageLoader;
import unnamed.GlideImageUtil;
import unnamed.GroupNoticeCommentRequest;
import unnamed.GroupNoticePinRequest;
import unnamed.GroupNoticeZanRequest;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.ImageAdapterConfig;
import unnamed.ImageCacheManager;
import unnamed.ImageItem;
import unnamed.ImageLoadOptions;
import unnamed.ImageMessageItem;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.MessageEntry;
import unnamed.ResultCallback;
import unnamed.ServerConfig;
import unnamed.ApiCall;
import unnamed.TimeUtils;
import unnamed.ToastUtil;
import unnamed.TransfereeDialog;
import unnamed.UserPrefs;

public class ChatGroupNoticeDetailsActivity extends AppBaseActivity {
    /**
     * These ButterKnife-bound views stay null until ButterKnife.bind runs in initStatusBar.
     */
    @BindView(R.id.agnd_civ_head_img)
    public ImageView ivHead;
    @BindView(R.id.agnd_tv_name)
    public TextView tvNickName;
    @BindView(R.id.agnd_iv_good)
    public ImageView ivGood;
    @BindView(R.id.agnd_tv_good)
    public TextView tvGood;
    @BindView(R.id.agnd_tv_content)
    public TextView tvContent;
    @BindView(R.id.agnd_rv_pic_container)
    public RecyclerView recyclerView;
    @BindView(R.id.agnd_ll_good)
    public LinearLayout llGoodLayout;
    /**
     * Container for the inflated comment rows; refreshComments clears and refills it from
     * noticeData.
     */
    @BindView(R.id.llCommentLayout)
    public LinearLayout llCommentDataListLayout;
    @BindView(R.id.et_input)
    public MentionEditText editText;
    @BindView(R.id.agnd_tv_update_time)
    public TextView tvUpdateTime;
    @BindView(R.id.agnd_btn_comment)
    public Button btSubmit;
    @BindView(R.id.input_root)
    public RelativeLayout RlInputView;
    @BindView(R.id.ll_comment_noting)
    public LinearLayout llCommentNoting;
    @BindView(R.id.ll_comment)
    public FrameLayout flCommentLayout;
    /**
     * llMore is the overflow button, shown only when isEdit is true; llMoreToast is its popup with
     * the edit, pin and delete entries, and scrolling, touching the scroll view, typing and
     * tapping an image all close it.
     */
    @BindView(R.id.llMore)
    public FrameLayout llMore;
    @BindView(R.id.llMoreToast)
    public LinearLayout llMoreToast;
    @BindView(R.id.agnd_fl_file_group)
    public LinearLayout llFileGroup;
    @BindView(R.id.agnd_iv_is_top)
    public TextView tvIsTop;
    @BindView(R.id.agnd_tv_notice_title)
    public TextView tvCommentTitle;
    /**
     * The emoji pager and its page-dot row are handed to emojiController in initEmojiPanel.
     */
    @BindView(R.id.emoji_switch_controller)
    public ViewPager emojiViewpager;
    @BindView(R.id.emoji_point_controller)
    public LinearLayout ll_point;
    /**
     * The panel's layout height doubles as its open state: above zero means open, zero means
     * closed, and the handlers below test this height rather than the view's visibility.
     */
    @BindView(R.id.rl_emoji_layout)
    public RelativeLayout rlEmojiLayout;
    @BindView(R.id.ivEmoji)
    public ImageView ivEmoji;
    @BindView(R.id.agnd_sv)
    public ScrollView scrollView;
    @BindView(R.id.tvMoreEdit)
    public TextView tvMoreEdit;
    @BindView(R.id.tvMoreDelete)
    public TextView tvMoreDelete;
    @BindView(R.id.tvMoreTop)
    public TextView tvMoreTop;

    /**
     * Column count follows the image count, capped at three, and is updated on each bindNotice.
     */
    public GridLayoutManager gridLayoutManager;
    public LayoutInflater commentInflater;
    public NoticeReleaseImgAdapter imgAdapter;
    public EmojiPanelController emojiController;
    /**
     * Turns notice and comment text into the CharSequence shown in a TextView through parse.
     */
    public EmojiParser textFormatter = null;
    /**
     * Starts at 3; bindNotice lowers it to the number of images when there are fewer, e.g. two
     * images give two columns.
     */
    public int spanCount = 3;
    public LayoutInflater fileInflater;

    /**
     * The like request keeps its own reference, so a like does not overwrite requestTask.
     */
    public DataLoader zanTask;
    /**
     * Local copy of whether the current user has liked the notice; bindNotice reads it from
     * noticeData and toggleZan flips it only after the server accepts the toggle.
     */
    public boolean hasZan;

    /**
     * Holds the most recent delete, load, pin, comment or download task; each new request replaces
     * the reference.
     */
    public HttpTask requestTask;
    public int chatId;
    /**
     * Notice id from the intent; bindNotice overwrites it with noticeData's id whenever a notice
     * is rendered.
     */
    public String ggid;
    /**
     * Controls whether the overflow menu is shown; taken from the intent, then from isManage when
     * the notice is loaded from the server.
     */
    public boolean isEdit;
    /**
     * Single in-memory copy of the notice: every view is rendered from it, the callbacks edit it,
     * and finishWithResult returns it to the caller.
     */
    public GroupNoticeDataBean noticeData;
    /**
     * Local pin state, flipped only after a successful pin request.
     */
    public boolean isTop;
    public List<GroupNoticeImgDataBean> picList;
    public List<GroupNoticeFileDataBean> fileList;
    /**
     * Set by every action that can change the notice; while false, finishWithResult returns
     * RESULT_CANCELED with no data.
     */
    public boolean dataChanged;
    /**
     * Stays 0 unless a pin request succeeds, which sets it to 2; any value above zero is returned
     * in place of RESULT_OK.
     */
    public int resultCode;
    /**
     * Fetched lazily on the first vibrate call and reused afterwards.
     */
    public Vibrator vibrator;

    /**
     * Only item taps do anything: they close the overflow popup and open the full-screen preview
     * at the tapped position.
     */
    public NoticeReleaseImgAdapter.ImageActionListener imgClickListener = new NoticeReleaseImgAdapter.ImageActionListener() {
        @Override
        public void onDeleteClick(int position) {

        }

        @Override
        public void onItemClick(int position) {
            if (llMoreToast.getVisibility() == View.VISIBLE) {
                llMoreToast.setVisibility(View.GONE);
            }
            previewImage(position);
        }

        @Override
        public void onItemLongClick() {

        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_group_notice_details;
    }

    /**
     * Swipe-to-close reports the same result as the back key and the title-bar back button.
     */
    @Override
    public void onSwipeClosed() {
        finishWithResult();
    }

    /**
     * Binds the views and reads the extras "data_chat_id", "dataIsEdit", "data_input" and
     * "data_ggid"; initData uses the views and values set here.
     */
    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        chatId = intent.getIntExtra("data_chat_id", 0);
        isEdit = intent.getBooleanExtra("dataIsEdit", false);
        noticeData = intent.getParcelableExtra("data_input");
        ggid = intent.getStringExtra("data_ggid");
        commentInflater = LayoutInflater.from(this);
        textFormatter = new EmojiParser();
        fileInflater = LayoutInflater.from(this);
    }

    /**
     * Sets up the image grid, the emoji and input listeners and the emoji panel, renders any
     * notice passed in, and then fetches the notice from the server when an id is known.
     */
    @Override
    public void initData() {
        super.initData();
        setTitleTextRes(R.string.notice_details);
        // Built with the default span count; bindNotice adjusts it once the image count is known.
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        imgAdapter = new NoticeReleaseImgAdapter(this, imgClickListener);
        imgAdapter.setMode(NoticeReleaseImgAdapter.SPECIAL_MODE);
        recyclerView.setAdapter(imgAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The emoji button swaps between keyboard and panel, e.g. keyboard open and panel closed
        // hides the keyboard and slides the panel in, while keyboard closed and panel open closes
        // the panel at once and raises the keyboard.
        ivEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current panel height, where zero means the panel is closed.
                int softInputHeight = rlEmojiLayout.getLayoutParams().height;
                if (isSoftInputShown()) {
                    hideKeyboard(editText);
                    // When the keyboard is open and the panel is already open, only the keyboard
                    // is hidden.
                    if (softInputHeight <= 0) {
                        showEmojiPanel(true);
                    }
                } else {
                    if (softInputHeight > 0) {
                        hideEmojiPanel(false);
                        showKeyboard(editText);
                    } else {
                        showEmojiPanel(true);
                    }
                }
            }
        });

        // Keeps the submit button's look and enabled state in step with the input text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (llMoreToast.getVisibility() == View.VISIBLE) {
                    llMoreToast.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button, even whitespace alone; the submit handler
                // rejects whitespace-only text with a toast.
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

        // On finger-up in the input, a visible emoji panel is closed without animation and the
        // keyboard is raised; returning false lets the EditText still handle the touch for focus
        // and the cursor.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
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

        // View.OnScrollChangeListener needs API 23, so on older devices only the touch listener
        // below closes the popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (llMoreToast.getVisibility() == View.VISIBLE) {
                        llMoreToast.setVisibility(View.GONE);
                    }
                }
            });
        }
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (llMoreToast.getVisibility() == View.VISIBLE) {
                    llMoreToast.setVisibility(View.GONE);
                }
                // Returning false leaves the touch to the ScrollView, so it still scrolls.
                return false;
            }
        });
        // Run before bindNotice so the panel starts with zero height, which the open and closed
        // checks rely on.
        initEmojiPanel();

        // Renders the notice from the intent at once when there is one (bindNotice returns early
        // on null). Since bindNotice also copies the notice's id into ggid, the server fetch below
        // uses that id, and its result renders the views again.
        bindNotice();
        if (!TextUtils.isEmpty(ggid)) {
            loadNotice(ggid);
        }
    }

    @Override
    public void onLeftClick() {
        finishWithResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 is the edit screen started from the overflow menu; only an OK result with
        // data updates the notice.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                dataChanged = true;
                GroupNoticeDataBean dataBean = data.getParcelableExtra("data_input");
                if (dataBean != null) {
                    // Stored in seconds, the same unit addCommentLocally uses, so the header shows
                    // the time of the edit. Only content, files and pictures are copied from the
                    // edited notice; likes, comments and pin state stay as they were.
                    long addTime = System.currentTimeMillis() / 1000;
                    noticeData.setAddtime(addTime);
                    noticeData.setContent(dataBean.getContent());
                    noticeData.setFileList(dataBean.getFileList());
                    noticeData.setPicList(dataBean.getPicList());
                    bindNotice();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes through finishWithResult and is consumed so the default handling
        // does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the server to toggle the user's like on the notice. When the server answers with state
     * 0, the local count moves by one in the direction given by hasZan, e.g. 4 likes and not liked
     * become 5 and liked, and both values are written back to noticeData.
     */
    public final void toggleZan(String noticeId) {
        dataChanged = true;
        GroupNoticeRequestBean bean = new GroupNoticeRequestBean();
        bean.setGgid(noticeId);
        GroupNoticeZanRequest request = new GroupNoticeZanRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);
        zanTask = new DataLoader<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall task, Object data) {
                String error = null;
                if (data != null && data instanceof ResponseDataBean) {
                    ResponseDataBean res = (ResponseDataBean) data;
                    // The message is read before the state check, so a non-empty server message is
                    // shown in a dialog even when the toggle succeeds.
                    error = res.getMsg();
                    if (res.getState() == 0) {
                        int zans = noticeData.getZans();
                        if (hasZan) {
                            zans--;
                            hasZan = false;
                        } else {
                            zans++;
                            hasZan = true;
                        }
                        noticeData.setZans(zans);
                        noticeData.setHasZan(hasZan);
                    }
                }

                if (!TextUtils.isEmpty(error)) {
                    MessageDialog dialog = new MessageDialog(ChatGroupNoticeDetailsActivity.this, error);
                    dialog.show();
                }
            }
        }, this, "ChatGroupNoticeDetailsActivity");
        zanTask.execute(new Object[0]);
    }

    /**
     * Stops any vibration already running, then plays the pattern once: 0 ms delay, then 300 ms
     * on; -1 means no repeat.
     */
    public final void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        vibrator.cancel();
        long[] pattern = {0, 300};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Asks for confirmation before deleting a comment. The dialog hands back its request code 100
     * and whether the user confirmed; deletion starts only when both hold.
     */
    public final void showDeleteCommentDialog(String commentId) {
        MessageDialog dialog = new MessageDialog(this, null, getResources().getString(R.string.delete_pinlun_sure),
                getResources().getString(R.string.delete), getResources().getString(R.string.cancel),
                100, new MessageDialog.TipDialogListener() {
            @Override
            public void onConfirm(int requestCode, boolean confirmed) {
                if (confirmed) {
                    if (requestCode == 100) {
                        deleteComment(commentId);
                    }
                }
            }
        });
        dialog.setCancelColor(getResources().getColor(R.color.gray_c));
        dialog.setConfirmColor(getResources().getColor(R.color.color_FF2C2C));
        dialog.show();
        // Tapping outside the dialog dismisses it without deleting.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Removes the first comment whose id equals commentId from noticeData's list in place and
     * redraws the comment rows. commentId must not be null because equals is called on it; when no
     * comment matches, the rows are still redrawn unchanged.
     */
    public final void removeComment(String commentId) {
        if (noticeData == null) {
            return;
        }
        List<GroupNoticeCommentDataBean> comments = noticeData.getCommentList();
        if (comments == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < comments.size(); i++) {
            GroupNoticeCommentDataBean item = comments.get(i);
            if (item != null && commentId.equals(item.getId())) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            comments.remove(index);
            noticeData.setCommentList(comments);
        }

        refreshComments();
    }

    /**
     * Same confirm flow as the comment dialog, but confirming deletes the whole notice.
     */
    public final void showDeleteNoticeDialog(String noticeId) {
        MessageDialog dialog = new MessageDialog(this, null, getResources().getString(R.string.delete_sure),
                getResources().getString(R.string.delete), getResources().getString(R.string.cancel),
                100, new MessageDialog.TipDialogListener() {
            @Override
            public void onConfirm(int requestCode, boolean confirmed) {
                if (confirmed) {
                    if (requestCode == 100) {
                        deleteNotice(noticeId);
                    }
                }
            }
        });
        dialog.setCancelColor(getResources().getColor(R.color.gray_c));
        dialog.setConfirmColor(getResources().getColor(R.color.color_FF2C2C));
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Closes the keyboard and finishes with the result the caller reads. With no change the result
     * is RESULT_CANCELED; after a successful pin it is 2 without data; after any other change it
     * is RESULT_OK with the updated notice under "data_input".
     */
    public final void finishWithResult() {
        hideKeyboard(editText);
        if (!dataChanged) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // A pin result takes priority, so the updated notice is not sent back once resultCode is
        // 2, even if likes or comments also changed.
        if (resultCode > 0) {
            setResult(resultCode);
        } else {
            Intent intent = new Intent();
            intent.putExtra("data_input", noticeData);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    // Height for the emoji panel: the keyboard's height when it is open, else the stored one or half the screen.
    public int getSoftInputHeight3() {
        int softInputHeight2 = 0;
        // Besides measuring, this hides an open keyboard, so opening the panel through it also
        // closes the keyboard.
        if (isSoftInputShown()) {
            hideKeyboard(editText);
            if (DensityUtil.detectSoftNavigation(this)) {
                softInputHeight2 = getKeyboardHeight();
            } else {
                softInputHeight2 = getKeyboardHeight();
            }
        } else {
            softInputHeight2 = getStoredInputHeight();
            // Zero means no height has been stored yet, so half the screen height is used, e.g.
            // 960 px on a 1920 px screen.
            if (softInputHeight2 == 0) {
                softInputHeight2 = DensityUtil.getScreenHeight(getBaseContext()) / 2;
            }
        }
        return softInputHeight2;
    }

    /**
     * Reads the soft-input height kept in AppPreferences; getSoftInputHeight3 treats 0 as not
     * stored.
     */
    public final int getStoredInputHeight() {
        return AppPreferences.getInstance().getSoftInputHeight();
    }

    /**
     * Links emojiController to the input and to the pager with its page dots, and starts the panel
     * closed.
     */
    public final void initEmojiPanel() {
        emojiController = new EmojiPanelController(getBaseContext());
        emojiController.bindEditText(editText);
        emojiViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the pager is dragging, swipeConfig is told scrolling is in progress;
                // selecting a page clears that flag. The null check covers a swipeConfig that has
                // not been set.
                if (swipeConfig != null) {
                    swipeConfig.setScrolling(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (swipeConfig != null) {
                    swipeConfig.setScrolling(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        emojiController.bindViewPager(emojiViewpager, ll_point);

        rlEmojiLayout.getLayoutParams().height = 0;
        rlEmojiLayout.requestLayout();
    }

    /**
     * Rebuilds every comment row from noticeData's comment list. With no comments it hides the
     * title and shows the empty placeholder; otherwise the title is the comment label followed by
     * the count, e.g. the label then 3 for three comments.
     */
    public final void refreshComments() {
        if (noticeData == null) {
            return;
        }
        List<GroupNoticeCommentDataBean> comments = noticeData.getCommentList();
        llCommentDataListLayout.removeAllViews();
        if (comments == null || comments.isEmpty()) {
            tvCommentTitle.setVisibility(View.GONE);
            llCommentNoting.setVisibility(View.VISIBLE);
        } else {
            llCommentNoting.setVisibility(View.GONE);
            for (GroupNoticeCommentDataBean item : comments) {
                addCommentView(item);
            }
            int size = comments.size();
            if (size == 0) {
                tvCommentTitle.setVisibility(View.GONE);
            } else {
                tvCommentTitle.setVisibility(View.VISIBLE);
                tvCommentTitle.setText(getResources().getString(R.string.pinglun) + size);
            }
        }
    }

    /**
     * Renders noticeData into every view and installs the click listeners. It runs on the initial
     * notice, after loadNotice and after an edit returns; because each setOnClickListener replaces
     * the earlier one, repeated calls do not stack listeners.
     */
    public final void bindNotice() {
        if (noticeData == null) {
            return;
        }

        if (noticeData != null) {
            ggid = noticeData.getId();
            isTop = noticeData.isTop();
        }

        int friendId = noticeData.getUid();
        String avatar = noticeData.getAvatar();
        // The notice avatar path always gets the CDN prefix, whatever form the stored path has.
        avatar = ServerConfig.getCdnUrl() + avatar;
        GlideImageUtil.displayAvatarOrUrl(this, friendId, avatar, GlideImageUtil.AVATAR_OPTIONS, ivHead);
        tvNickName.setText(noticeData.getNickname());
        String name = noticeData.getNickname();
        // A non-empty remark name stored for the author in the friend cache replaces the nickname.
        FriendDetailedInfo friendDetailedInfo = ImCacheManager.getInstance().getFriend(String.valueOf(friendId));
        if (friendDetailedInfo != null && !TextUtils.isEmpty(friendDetailedInfo.getRemarkName())) {
            name = friendDetailedInfo.getRemarkName();
        }
        tvNickName.setText(name);
        long addTime = noticeData.getAddtime();
        tvUpdateTime.setText(getResources().getString(R.string.update_yu) + TimeUtils.formatMonthDayHourMinute(addTime));
        int zans = noticeData.getZans();
        hasZan = noticeData.isHasZan();
        // The icon and count come from noticeData; a count of zero shows the like label instead of
        // a number.
        if (hasZan) {
            ivGood.setImageResource(R.mipmap.btn_yidianzan);
        } else {
            ivGood.setImageResource(R.mipmap.btn_dianzan);
        }
        if (zans > 0) {
            tvGood.setText(" " + zans);
        } else {
            tvGood.setText(getResources().getString(R.string.dianzan));
        }
        if (noticeData.isTop()) {
            tvIsTop.setVisibility(View.VISIBLE);
        } else {
            tvIsTop.setVisibility(View.GONE);
        }

        List<GroupNoticeCommentDataBean> commentList = noticeData.getCommentList();
        picList = noticeData.getPicList();
        // The column count becomes the image count, capped at three, e.g. 5 images give 3 columns;
        // with no images the previous value is kept.
        if (picList != null && !picList.isEmpty()) {
            spanCount = picList.size();
            if (spanCount > 3) {
                spanCount = 3;
            }
        }
        if (imgAdapter != null) {
            gridLayoutManager.setSpanCount(spanCount);
        }

        fileList = noticeData.getFileList();
        // toFileItems gives null when there are no files, which makes renderFileList hide the file
        // group.
        renderFileList(toFileItems(fileList));
        List<ImageItem> images = toImageItems(picList);
        // toImageItems gives null for no images; an empty list is used instead so the adapter
        // clears any earlier images.
        if (images == null) {
            images = new ArrayList<>();
        }
        imgAdapter.setItems(images);
        imgAdapter.notifyDataSetChanged();
        refreshComments();

        // The popup is closed on each render; the overflow button appears only for users allowed
        // to edit.
        llMoreToast.setVisibility(View.GONE);
        if (isEdit) {
            llMore.setVisibility(View.VISIBLE);
        } else {
            llMore.setVisibility(View.GONE);
        }

        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pin entry's label is set from the current state each time the popup opens.
                if (isTop) {
                    tvMoreTop.setText(R.string.string_group_notice_top_cancel);
                } else {
                    tvMoreTop.setText(R.string.string_group_notice_top);
                }
                if (llMoreToast.getVisibility() == View.VISIBLE) {
                    llMoreToast.setVisibility(View.GONE);
                } else {
                    llMoreToast.setVisibility(View.VISIBLE);
                }
            }
        });

        tvMoreEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMoreToast.setVisibility(View.GONE);
                if (noticeData == null) {
                    return;
                }

                // Returns early when isFastClick() is true, so the edit screen is not opened.
                if (isFastClick()) {
                    return;
                }

                Intent intent = new Intent(ChatGroupNoticeDetailsActivity.this, ChatGroupNoticeReleaseActivity.class);
                intent.putExtra("data_chat_id", chatId);
                intent.putExtra("data_input", noticeData);
                // Request code 1 is the code onActivityResult checks before applying the edited
                // notice.
                startActivityForResult(intent, 1);
            }
        });

        tvMoreTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMoreToast.setVisibility(View.GONE);
                // Sends the target state, 1 to pin and 0 to unpin, the opposite of the current
                // isTop. The local variable hides the field, hence the qualified field reference.
                int isTop = 1;
                if (ChatGroupNoticeDetailsActivity.this.isTop) {
                    isTop = 0;
                }
                if (noticeData != null) {
                    requestTopNotice(noticeData.getId(), isTop);
                }
            }
        });

        tvMoreDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMoreToast.setVisibility(View.GONE);
                if (noticeData != null) {
                    showDeleteNoticeDialog(noticeData.getId());
                }
            }
        });

        String content = noticeData.getContent();
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(textFormatter.parse(this, content, tvContent));
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // Updates the icon and count straight away from noticeData, then plays the scale
        // animation, vibrates and sends the toggle. noticeData's count and flag only change in
        // toggleZan's success callback, e.g. 0 likes and not liked shows 1 and the liked icon at
        // once.
        llGoodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int zans = noticeData.getZans();

                if (!noticeData.isHasZan()) {
                    zans++;
                    ivGood.setImageResource(R.mipmap.btn_yidianzan);
                } else {
                    zans--;
                    ivGood.setImageResource(R.mipmap.btn_dianzan);
                }

                if (zans > 0) {
                    tvGood.setText(zans + "");
                } else {
                    tvGood.setText(getResources().getString(R.string.dianzan));
                }
                animateView(ivGood);
                vibrate();
                if (noticeData != null) {
                    toggleZan(noticeData.getId());
                }
            }
        });

        // Sends the comment, closes the emoji panel and keyboard, and clears the input right away
        // without waiting for the server's answer.
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noticeData == null) {
                    return;
                }

                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtil.showToast(ChatGroupNoticeDetailsActivity.this, getResources().getString(R.string.pinlun_not_null));
                    return;
                }
                sendComment(noticeData.getId(), text);
                if (rlEmojiLayout.getLayoutParams().height > 0) {
                    hideEmojiPanel(false);
                }
                if (isSoftInputShown()) {
                    hideSoftInput();
                }
                editText.setText("");
            }
        });
    }

    /**
     * Rebuilds the attachment rows, one per non-null entry, and hides the group when the list is
     * null or empty. Each row's tag holds its entry for the click handler, and every row after
     * index 0 gets a 10 dp top gap.
     */
    public final void renderFileList(List<MessageEntry> items) {
        llFileGroup.removeAllViews();
        if (items == null || items.size() == 0) {
            llFileGroup.setVisibility(View.GONE);
            return;
        }
        llFileGroup.setVisibility(View.VISIBLE);
        for (int i = 0; i < items.size(); i++) {
            final MessageEntry entry = items.get(i);
            if (entry == null) {
                continue;
            }
            View inflate = fileInflater.inflate(R.layout.item_group_notice_release_file, null);
            if (inflate != null) {
                ImageView iv_file_icon = inflate.findViewById(R.id.agnr_iv_file_icon);
                TextView iv_file_title = inflate.findViewById(R.id.agnr_iv_file_title);
                TextView iv_file_content = inflate.findViewById(R.id.agnr_iv_file_content);
                inflate.setTag(entry);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    layoutParams.topMargin = DensityUtil.dpToPx(this, 10);
                }
                inflate.setLayoutParams(layoutParams);
                // remark holds the file type, cover the file name and time the size in bytes, as
                // set in toFileItems.
                int fileType = FileUtil.getFileType(entry.getRemark());
                int fileIcon = FileUtil.getFileIconResByType(fileType);
                iv_file_icon.setImageResource(fileIcon);
                iv_file_title.setText(entry.getCover());
                float fileSize = entry.getTime();
                // Sizes under 1024 show bytes and larger ones show float kilobytes, e.g. 500 gives
                // "500.0B" and 1536 gives "1.5KB".
                if (fileSize < 1024) {
                    iv_file_content.setText(fileSize + "B");
                } else {
                    iv_file_content.setText((fileSize / 1024) + "KB");
                }

                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a file first closes the keyboard, or else an open emoji panel.
                        if (isSoftInputShown()) {
                            hideKeyboard(editText);
                        } else if(rlEmojiLayout.getLayoutParams().height > 0) {
                            hideEmojiPanel(true);
                        }

                        Object tag = v.getTag();
                        if (tag != null) {
                            MessageEntry messageEntry = (MessageEntry) tag;
                            if (messageEntry == null) {
                                return;
                            }
                            String path = messageEntry.getPath();
                            // A path in external storage is opened directly, and an http URL is
                            // downloaded first; any other path does nothing.
                            if (FileUtil.isInExternalStorage(path)) {
                                openFile(new File(path));
                            } else if (FileUtil.isHttpUrl(path)) {
                                downloadFile(path, messageEntry.getCover(), messageEntry.getTime());
                            }
                        }
                    }
                });
                llFileGroup.addView(inflate);
            }
        }
    }

    /**
     * Opens the file through a system app chooser, leaving out the components listed in
     * RioConstant.sendToNutstoreComponents and sharing it via the configured FileProvider
     * authority, with request code 10.
     */
    public final void openWithAppChooser(String path) {
        File attachFile = new File(path);
        AppChooser.from(this)
                .file(attachFile)
                .excluded(RioConstant.sendToNutstoreComponents)
                .requestCode(10)
                .authority(RioConstant.fileProviderAuthority)
                .load();
    }

    /**
     * Maps server file beans onto MessageEntry fields: id to title, file name to cover, size to
     * time, URL to path and file type to remark. Relative URLs get the CDN prefix; null entries
     * are skipped, and null or empty input returns null.
     */
    public final List<MessageEntry> toFileItems(List<GroupNoticeFileDataBean> fileList) {
        if (fileList == null || fileList.isEmpty()) {
            return null;
        }
        List<MessageEntry> items = new ArrayList<>();
        for (GroupNoticeFileDataBean src : fileList) {
            if (src == null) {
                continue;
            }
            MessageEntry dest = new MessageEntry();
            dest.setTitle(src.getId());
            dest.setCover(src.getFileName());
            dest.setTime(src.getFileSize());
            String path = src.getOutUrl();
            if (!FileUtil.isInExternalStorage(path) && !FileUtil.isHttpUrl(path)) {
                path = ServerConfig.getCdnUrl() + path;
            }
            dest.setPath(path);
            dest.setRemark(src.getFileType());
            items.add(dest);
        }
        return items;
    }

    /**
     * Turns each picture bean into an ImageItem with its id and a full URL, adding the CDN prefix
     * when the path is neither local nor http. Null or empty input returns null.
     */
    public final List<ImageItem> toImageItems(List<GroupNoticeImgDataBean> picList) {
        if (picList == null || picList.isEmpty()) {
            return null;
        }
        List<ImageItem> items = new ArrayList<>();
        for (GroupNoticeImgDataBean src : picList) {
            ImageItem dest = new ImageItem();
            String path = src.getOutUrl();
            if (!FileUtil.isInExternalStorage(path) && !FileUtil.isHttpUrl(path)) {
                path = ServerConfig.getCdnUrl() + path;
            }
            dest.setUrl(path);
            dest.setId(src.getId());
            items.add(dest);
        }
        return items;
    }

    /**
     * Deletes one comment on the server; the comment id goes in the bean's id field, not ggid. On
     * success the comment is removed locally, otherwise the server message is shown.
     */
    public final void deleteComment(final String commentId) {
        dataChanged = true;
        GroupNoticeRequestBean bean = new GroupNoticeRequestBean();
        bean.setId(commentId);
        DeleteGroupNoticeCommentRequest request = new DeleteGroupNoticeCommentRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);
        requestTask = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall task, Object data) {
                String error = null;
                if (data != null && data instanceof ResponseDataBean) {
                    ResponseDataBean res = (ResponseDataBean) data;
                    if (res.getState() == 0) {
                        removeComment(commentId);
                    } else {
                        error = res.getMsg();
                    }
                }

                if (!TextUtils.isEmpty(error)) {
                    MessageDialog dialog = new MessageDialog(ChatGroupNoticeDetailsActivity.this, error);
                    dialog.show();
                }
            }
        }, this, "ChatGroupNoticeDetailsActivity");
        requestTask.execute(new Object[0]);
    }

    /**
     * On success this sets result 3 and finishes directly, without going through finishWithResult,
     * so the caller receives no notice data.
     */
    public final void deleteNotice(String noticeId) {
        dataChanged = true;
        GroupNoticeRequestBean bean = new GroupNoticeRequestBean();
        bean.setGgid(noticeId);
        DeleteGroupNoticeRequest request = new DeleteGroupNoticeRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);
        requestTask = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall task, Object data) {
                String error = null;
                if (data != null && data instanceof ResponseDataBean) {
                    ResponseDataBean res = (ResponseDataBean) data;
                    error = res.getMsg();
                    if (res.getState() == 0) {
                        setResult(3);
                        finish();
                    }
                }

                if (!TextUtils.isEmpty(error)) {
                    MessageDialog dialog = new MessageDialog(ChatGroupNoticeDetailsActivity.this, error);
                    dialog.show();
                }
            }
        }, this, "ChatGroupNoticeDetailsActivity");
        requestTask.execute(new Object[0]);
    }

    /**
     * Fetches the notice by id and renders it. The error starts as the generic load-failed text,
     * so a missing or unexpected response still shows a dialog; a non-empty server message
     * replaces it, and success clears it.
     */
    public final void loadNotice(final String noticeId) {
        GroupNoticeRequestBean bean = new GroupNoticeRequestBean();
        bean.setGgid(noticeId);
        GetGroupNoticeRequest request = new GetGroupNoticeRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);
        requestTask = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall task, Object data) {
                String error = getString(R.string.load_failed);
                if (data != null && data instanceof ResponseDataBean) {
                    ResponseDataBean res = (ResponseDataBean) data;
                    if (res.getState() == 0) {
                        error = null;
                        noticeData = (GroupNoticeDataBean) res.getData();
                        if (noticeData != null) {
                            // Edit rights come from the server's isManage flag, and the requested
                            // id is stored on the notice, so later requests and the returned data
                            // carry it.
                            isEdit = noticeData.isManage();
                            noticeData.setId(noticeId);
                            bindNotice();
                        }
                    } else {
                        String msg = res.getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            error = msg;
                        }
                    }
                }

                if (!TextUtils.isEmpty(error)) {
                    MessageDialog dialog = new MessageDialog(ChatGroupNoticeDetailsActivity.this, error);
                    dialog.show();
                }
            }
        }, this, "ChatGroupNoticeDetailsActivity");
        requestTask.execute(new Object[0]);
    }

    /**
     * Sends the pin or unpin request. On success the local isTop is flipped rather than read from
     * the isTop argument, the pin label is shown or hidden to match, and resultCode becomes 2 for
     * finishWithResult.
     */
    public final void requestTopNotice(final String gid, int isTop) {
        dataChanged = true;
        GroupNoticeRequestBean bean = new GroupNoticeRequestBean();
        bean.setGgid(gid);
        bean.setZhiding(isTop);
        GroupNoticePinRequest request = new GroupNoticePinRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);
        requestTask = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall task, Object data) {
                String error = null;
                if (data != null && data instanceof ResponseDataBean) {
                    ResponseDataBean res = (ResponseDataBean) data;
                    error = res.getMsg();
                    if (res.getState() == 0) {
                        if (!ChatGroupNoticeDetailsActivity.this.isTop) {
                            ChatGroupNoticeDetailsActivity.this.isTop = true;
                        } else {
                            ChatGroupNoticeDetailsActivity.this.isTop = false;
                        }
                        noticeData.setTop(ChatGroupNoticeDetailsActivity.this.isTop);
                        if (ChatGroupNoticeDetailsActivity.this.isTop) {
                            tvIsTop.setVisibility(View.VISIBLE);
                        } else {
                            tvIsTop.setVisibility(View.GONE);
                        }
                        resultCode = 2;
                    }
                }

                if (!TextUtils.isEmpty(error)) {
                    MessageDialog dialog = new MessageDialog(ChatGroupNoticeDetailsActivity.this, error);
                    dialog.show();
                }
            }
        }, this, "ChatGroupNoticeDetailsActivity");
        requestTask.execute(new Object[0]);
    }

    /**
     * Posts a comment. On success the server's new comment id is used to add the comment locally
     * through addCommentLocally, so the list is not fetched again.
     */
    public final void sendComment(String ggid, final String commentText) {
        dataChanged = true;
        GroupNoticeCommentRequestBean bean = new GroupNoticeCommentRequestBean();
        bean.setGgid(ggid);
        bean.setContent(commentText);
        GroupNoticeCommentRequest request = new GroupNoticeCommentRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), bean);
        requestTask = new HttpTask<>(request, new ResultCallback() {
            @Override
            public void onResult(ApiCall task, Object data) {
                String error = null;
                if (data != null && data instanceof ResponseDataBean) {
                    ResponseDataBean response = (ResponseDataBean) data;
                    if (response.getState() == 0) {
                        final GroupNoticeCommentResponse res = (GroupNoticeCommentResponse) response.getData();
                        if (res != null) {
                            String newCommentId = res.getNewCommentid();
                            addCommentLocally(newCommentId, commentText);
                        }
                    } else {
                        error = response.getMsg();
                    }
                }

                if (!TextUtils.isEmpty(error)) {
                    MessageDialog dialog = new MessageDialog(ChatGroupNoticeDetailsActivity.this, error);
                    dialog.show();
                }
            }
        }, this, "ChatGroupNoticeDetailsActivity");
        requestTask.execute(new Object[0]);
    }

    /**
     * Appends the user's own comment with their nickname, uid, the current time in seconds and a
     * visible delete button, then redraws the rows. No avatar is set; addCommentView finds it
     * through the uid match.
     */
    public final void addCommentLocally(String commentId, String commentText) {
        if (noticeData == null) {
            return;
        }
        GroupNoticeCommentDataBean dataBean = new GroupNoticeCommentDataBean();
        dataBean.setContent(commentText);
        dataBean.setNickname(UserPrefs.getNickName());
        dataBean.setAddtime(System.currentTimeMillis() / 1000);
        dataBean.setId(commentId);
        dataBean.setShowDelBtn(true);
        int uid = UserPrefs.getUid();
        dataBean.setUid(uid);

        List<GroupNoticeCommentDataBean> comments = noticeData.getCommentList();
        // A missing list is created and stored on noticeData, so later removals and the returned
        // notice include it.
        if (comments == null) {
            comments = new ArrayList<>();
            noticeData.setCommentList(comments);
        }
        comments.add(dataBean);

        refreshComments();
    }

    /**
     * Inflates one comment row and adds it to the list. For the user's own comments the avatar
     * comes from the cached avatar file when it exists, otherwise from the friend cache with the
     * CDN prefix; other authors' avatars get the CDN prefix unless already http.
     */
    public final void addCommentView(GroupNoticeCommentDataBean item) {
        if (item == null || llCommentDataListLayout == null) {
            return;
        }
        View inflate = commentInflater.inflate(R.layout.item_group_notice_comment_details, null);
        inflate.setTag(item.getId());
        ImageView ivHead = inflate.findViewById(R.id.igncd_civ_head_img);
        String avatar = item.getAvatar();
        if (!FileUtil.isHttpUrl(avatar)) {
            avatar = ServerConfig.getCdnUrl() + avatar;
        }

        if (item.getUid() == UserPrefs.getUid()) {
            ImageCacheManager cacheManager = ImageCacheManager.getInstance();
            String cacheHeadPath = cacheManager.getAvatarPath();
            if (!new File(cacheHeadPath).exists()) {
                avatar = ImCacheManager.getInstance().getFriendAvatar(UserPrefs.getUid());
                if (!FileUtil.isInExternalStorage(avatar) && !FileUtil.isHttpUrl(avatar)) {
                    avatar = ServerConfig.getCdnUrl() + avatar;
                }
                GlideImageUtil.displayMyAvatar(this, avatar, ivHead);
            } else {
                ivHead.setImageBitmap(BitmapFactory.decodeFile(cacheHeadPath));
            }
        } else {
            GlideImageUtil.displayAvatarOrUrl(this, item.getUid(), avatar, GlideImageUtil.AVATAR_OPTIONS, ivHead);
        }

        TextView nickName = inflate.findViewById(R.id.igncd_tv_name);
        TextView content = inflate.findViewById(R.id.igncd_tv_content);
        TextView delete = inflate.findViewById(R.id.igncd_tv_delete);
        // The delete label's tag carries the comment id, which its click listener passes to the
        // confirm dialog.
        delete.setTag(item.getId());
        TextView updateTime = inflate.findViewById(R.id.igncd_tv_update_time);
        if (item.isShowDelBtn()) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every comment row, the first included, gets a 10 dp top margin.
        layoutParams.topMargin = DensityUtil.dpToPx(this, 10);
        inflate.setLayoutParams(layoutParams);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    final String commentId = tag.toString();
                    showDeleteCommentDialog(commentId);
                }
            }
        });
        updateTime.setText(TimeUtils.formatRelativeDateTimeWithTime(item.getAddtime()));
        nickName.setText(item.getNickname());
        content.setText(textFormatter.parse(this, item.getContent(), content));
        llCommentDataListLayout.addView(inflate);
    }

    /**
     * Opens the emoji panel to the height from getSoftInputHeight3, which also hides an open
     * keyboard. With animation the height grows from 0 to the target over 200 ms, e.g. 0 to 800
     * px, and each frame requests layout; the emoji icon switches to its selected image.
     */
    public final void showEmojiPanel(boolean animation) {
        int softInputHeight = getSoftInputHeight3();
        LogUtil.warnWithTag("ChatGroupNoticeDetailsActivity", "@@@@ softInputHeight = " + softInputHeight);

        if (animation) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, softInputHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (Integer) animation.getAnimatedValue();
                    rlEmojiLayout.getLayoutParams().height = height;
                    rlEmojiLayout.requestLayout();
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();
        } else {
            rlEmojiLayout.getLayoutParams().height = softInputHeight;
        }
        ivEmoji.setImageResource(R.mipmap.btn_group_notice_emoji_xuanzhong);
    }

    /**
     * Closes the emoji panel. True animates the height from its current value down to 0 over 200
     * ms, and false sets it to 0 at once; either way the icon returns to normal.
     */
    public void hideEmojiPanel(boolean keyboard) {
        int softInputHeight = rlEmojiLayout.getLayoutParams().height;
        LogUtil.warnWithTag("ChatGroupNoticeDetailsActivity", "@@@@ softInputHeight = " + softInputHeight);

        if (keyboard) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(softInputHeight, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (Integer) animation.getAnimatedValue();
                    rlEmojiLayout.getLayoutParams().height = height;
                    rlEmojiLayout.requestLayout();
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();
        } else {
            rlEmojiLayout.getLayoutParams().height = 0;
            rlEmojiLayout.requestLayout();
        }
        ivEmoji.setImageResource(R.mipmap.btn_group_notice_emoji_normal);
    }

    /**
     * Scales the view from 0 to 1.6 times its size about its centre over 500 ms, once; with
     * fill-after off the view returns to its normal size when the animation ends.
     */
    public final void animateView(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.6f, 0f, 1.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setRepeatCount(0);

        view.startAnimation(scaleAnimation);
    }

    /**
     * Opens the full-screen image viewer at the tapped position. Each adapter item provides the
     * original URL and a thumbnail URL derived from it.
     */
    public final void previewImage(int position) {
        if (imgAdapter == null) {
            return;
        }
        List<ImageItem> items = imgAdapter.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        List<ImageMessageItem> images = new ArrayList<>();
        for (ImageItem item : items) {
            ImageMessageItem messageItem = new ImageMessageItem();
            String realUrl = item.getUrl();
            messageItem.setOriginUrl(realUrl);
            messageItem.setThumbnailUrl(URLConstants.getThumbnailUrl(realUrl));
            images.add(messageItem);
        }

        TransfereeDialog transfereeDialog = TransfereeDialog.create2(this);
        int[] viewIds = {R.id.inri_iv_img};
        GlideImageLoader glideImageLoader = GlideImageLoader.create(this);
        ImageLoadOptions.Builder builder = ImageLoadOptions.newBuilder();
        builder.withListener(new ImageAdapterConfig());
        builder.withAnimate(false);
        builder.withDecoder(glideImageLoader);
        // Links the viewer to the grid's image views with id inri_iv_img inside recyclerView.
        ImageLoadOptions config = builder.intoRecyclerView(recyclerView, viewIds);
        config.setTargetWidth(position);
        config.setTargetHeight(position);
        config.setLoadingResId(position);
        config.setTransformations(images);

        transfereeDialog.setOnTransfereeStateChangeListener(transfereeListener);
        transfereeDialog.withConfig(config).showDialog();
    }

    public TransfereeDialog.TransfereeStateListener transfereeListener = new TransfereeDialog.TransfereeStateListener() {
        @Override
        public void onImageLoaded(String url, Bitmap bitmap) {

        }

        @Override
        public void onFileLoaded(String url, String filePath) {

        }

        @Override
        public void onShow() {
        }

        @Override
        public void onItemSelected(int position) {
        }

        @Override
        public void onItemShown(int position) {
        }

        @Override
        public void onItemDownload(int position) {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void onImageSaved(String url, Bitmap bitmap) {
        }

        @Override
        public void onFileSaved(String url, String filePath) {
        }
    };

    /**
     * Downloads an http attachment into the app's temp directory. Only the last name segment of
     * fileName is kept, and empty, "." and ".." are refused with a toast, so the target stays
     * inside the temp directory.
     */
    public final void downloadFile(String path, String fileName, long size) {
        String saveName = new File(fileName).getName();
        if (TextUtils.isEmpty(saveName) || ".".equals(saveName) || "..".equals(saveName)) {
            ToastUtil.showToast(this, getResources().getString(R.string.file_not_exists));
            return;
        }
        File saveFile = new File(AppFileManager.getInstance().getTempDir(), saveName);
        DownloadFileTask uploader = new DownloadFileTask("", path, size, saveFile.getAbsolutePath(), new DownloadListener() {
            @Override
            public void onStart(String taskKey) {
            }

            @Override
            public void onChunk(String taskKey, long progress, long total) {
            }

            @Override
            public void onProgress(String taskKey, long progress, long total) {
            }

            // Opens the file at the path the download reports.
            @Override
            public void onError(String taskKey, String filePath) {
                openFile(new File(filePath));
            }
        });

        // The download task runs inside an HttpTask; its result callback does nothing.
        requestTask = new HttpTask<>(uploader, new ResultCallback() {
            @Override
            public void onResult(ApiCall task, Object data) {
            }
        }, this, "ChatGroupNoticeDetailsActivity");
        requestTask.execute(new Object[0]);
    }

    /**
     * Opens a local file. Below Android P, TbsReaderView.preOpen checks the file suffix; when it
     * returns true the file opens in X5WebViewActivity, otherwise in the app chooser. From P
     * onwards the app chooser is always used.
     */
    public final void openFile(File file) {
        String filePath = file.getAbsolutePath();
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(this, getResources().getString(R.string.file_not_exists));
            return;
        }
        String fileSuffix = FileUtil.getFileSuffix(filePath);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            TbsReaderView tbsReaderView = new TbsReaderView(ChatGroupNoticeDetailsActivity.this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o1) {
                    LogUtil.warnWithTag("ChatGroupNoticeDetailsActivity", " integer = " + integer + " ; o = " +
                            o + " ; o1 = " + o1);
                }
            });
            boolean bool = tbsReaderView.preOpen(fileSuffix, false);
            if (bool) {
                Intent intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("filePath", file.getAbsolutePath());
                startActivity(intent);
            } else {
                openWithAppChooser(filePath);
            }
        } else {
            openWithAppChooser(filePath);
        }
    }
}
