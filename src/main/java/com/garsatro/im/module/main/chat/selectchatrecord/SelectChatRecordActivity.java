/*
 * Searches one chat's message history, either a group chat or a one-to-one chat depending on the
 * launching intent, and offers shortcuts to browse by member, date, media, files or links. Each
 * edit of the search box cancels the previous lookup and starts a DataLoader whose callback fills
 * the adapter; clearing the box brings the shortcut panel back. Tapping a result opens the
 * matching chat screen with a message count read from the local database. Every sub-screen is
 * started for a result, and onActivityResult either closes this screen on result 2 or, for
 * requests 1, 4 and 5, hands the returned data to the caller with result code 3.
 */
package com.garsatro.im.module.main.chat.selectchatrecord;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.ChatGroupActivity;
import com.garsatro.im.module.main.chat.adapter.SelectChatRecordAdapter;

import java.util.ArrayList;

import unnamed.ChatMessageLoader;
import unnamed.DataLoader;
import unnamed.ImCacheManager;
import unnamed.MessageListener;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ApiCall;
import unnamed.UserPrefs;

/**
 * Registered as the adapter's MessageListener at construction, so tapping a search result calls
 * onMessageClick here.
 */
public class SelectChatRecordActivity extends AppBaseActivity implements MessageListener {

    /**
     * The two constraint Groups show or hide a whole shortcut panel at once; only the one matching
     * groupMode is ever made visible, the other stays gone.
     */
    @BindView(R.id.ascr_group_group)
    public Group gpGroup;
    @BindView(R.id.ascr_group_friend)
    public Group gpFriend;
    @BindView(R.id.ascr_iv_back)
    public ImageView ivBack;
    @BindView(R.id.ascr_edit_text)
    public EditText etContent;
    @BindView(R.id.ascr_recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.ascr_tv_select_hint)
    public TextView tvSelectHint;
    // 群模式
    @BindView(R.id.ascr_ll_group_member)
    public LinearLayout llGroupMember;
    @BindView(R.id.ascr_ll_time)
    public LinearLayout llTime;
    @BindView(R.id.ascr_ll_image_video)
    public LinearLayout llImageAndVideo;
    @BindView(R.id.ascr_ll_file)
    public LinearLayout llFile;
    @BindView(R.id.ascr_ll_link)
    public LinearLayout llLink;

    // 好友模式
    @BindView(R.id.ascr_ll_friend_time)
    public LinearLayout llFriendTime;
    @BindView(R.id.ascr_ll_friend_image_video)
    public LinearLayout llFriendImageAndVideo;
    @BindView(R.id.ascr_ll_friend_file)
    public LinearLayout llFriendFile;
    @BindView(R.id.ascr_ll_friend_link)
    public LinearLayout llFriendLink;

    @BindView(R.id.ascr_gif_loding)
    public ImageView ivLoading;

    public LinearLayoutManager layoutManager;
    public SelectChatRecordAdapter recordAdapter;
    /**
     * The lookup in flight, replaced on each non-empty edit; it is cancelled before the next
     * lookup starts and in onDestroy.
     */
    public DataLoader searchTask;

    /**
     * friendId is read only in friend mode and stays 0 in group mode, while chatGroupId holds
     * keyGid, which is 0 or less in friend mode; both are passed to the loader and the content
     * page whatever the mode.
     */
    public int friendId;
    public int chatGroupId;
    public boolean groupMode;

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_chat_record;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Views are bound here, and initData dereferences them, so this method has to run before
        // initData.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        chatGroupId = intent.getIntExtra("keyGid", 0);
        // A positive keyGid selects group mode: keyGid 17 gives group mode, while a missing extra
        // gives 0, so friend mode is chosen and keyFriendUid is read instead.
        if (chatGroupId > 0) {
            groupMode = true;
        } else {
            groupMode = false;
            friendId = intent.getIntExtra("keyFriendUid", 0);
        }
    }

    @Override
    public void initData() {
        super.initData();

        if (groupMode) {
            gpGroup.setVisibility(View.VISIBLE);
            gpFriend.setVisibility(View.GONE);
        } else {
            gpGroup.setVisibility(View.GONE);
            gpFriend.setVisibility(View.VISIBLE);
        }

        layoutManager = new LinearLayoutManager(this);
        recordAdapter = new SelectChatRecordAdapter(this, this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recordAdapter);

        // With no keyboard showing, the screen closes at once; otherwise the keyboard is hidden
        // first.
        ivBack.setOnClickListener(v -> {
            if (!isSoftInputVisible()) {
                finish();
                return;
            }
            // hide the keyboard first, then leave after a short delay
            hideKeyboard(etContent);
            handler.postDelayed(this::finish, 80);
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change to the box, so each keystroke can start a new search.
                String keyword = editable.toString();
                // Empty box: drop the results, restore the shortcut panel and the prompt, hide the
                // list and stop the spinner.
                if (TextUtils.isEmpty(keyword)) {
                    if (recordAdapter != null) {
                        // A fresh empty list replaces the old results so nothing stale stays
                        // behind the panel.
                        recordAdapter.setMessages(new ArrayList<>());
                        recordAdapter.notifyDataSetChanged();
                    }

                    if (groupMode) {
                        gpGroup.setVisibility(View.VISIBLE);
                    } else {
                        gpFriend.setVisibility(View.VISIBLE);
                    }

                    tvSelectHint.setText(R.string.search_chat);
                    tvSelectHint.setVisibility(View.VISIBLE);
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    hideLoadingIcon();

                } else {
                    // Non-empty box: hide the shortcuts, show the list and spinner, then search
                    // for the whole current text.
                    if (groupMode) {
                        gpGroup.setVisibility(View.GONE);
                    } else {
                        gpFriend.setVisibility(View.GONE);
                    }

                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    tvSelectHint.setVisibility(View.GONE);
                    showLoadingIcon();
                    // Cancelling first means only the newest keyword's lookup can deliver results.
                    TaskCanceller.cancel(searchTask, "SelectChatRecordActivity");
                    querySearch(keyword);
                }
            }
        });

        llGroupMember.setOnClickListener(v -> startGroupMemberPicker());
        // Group-mode calendar passes chatGroupId as "groupId" and uses request code 4, handled in
        // onActivityResult.
        llTime.setOnClickListener(v -> {
            Intent contentIntent = new Intent(this, CalendarFullActivity.class);
            contentIntent.putExtra("groupId", chatGroupId);
            startActivityForResult(contentIntent, 4);
        });
        // Content type codes are 3 for image and video, 1 for file and 2 for link, the same in
        // both modes.
        llImageAndVideo.setOnClickListener(v -> openContentPage(3));
        llFile.setOnClickListener(v -> openContentPage(1));
        llLink.setOnClickListener(v -> openContentPage(2));

        // 好友模式
        llFriendTime.setOnClickListener(v -> {
            // The friend-mode calendar sends friendId under "friendId" rather than a group id,
            // with the same request code 4.
            Intent contentIntent = new Intent(this, CalendarFullActivity.class);
            contentIntent.putExtra("friendId", friendId);
            startActivityForResult(contentIntent, 4);
        });
        llFriendImageAndVideo.setOnClickListener(v -> openContentPage(3));
        llFriendFile.setOnClickListener(v -> openContentPage(1));
        llFriendLink.setOnClickListener(v -> openContentPage(2));
    }

    /**
     * Starts an asynchronous lookup for keyword in this chat and keeps the task in searchTask so a
     * later edit or onDestroy can cancel it.
     */
    public final void querySearch(final String keyword) {
        ChatMessageLoader loader = new ChatMessageLoader(friendId, chatGroupId, keyword, 4);
        searchTask = new DataLoader<>(loader, new ResultCallback<ArrayList<ChatMessageBean>>() {
            @Override
            public void onResult(ApiCall<ArrayList<ChatMessageBean>> task, ArrayList<ChatMessageBean> result) {
                // The spinner stops whatever the outcome; a null result shows the not-found prompt
                // and leaves the previous list untouched.
                hideLoadingIcon();
                if (result != null) {
                    // An empty list shows the not-found prompt but is still handed to the adapter,
                    // so old matches are cleared.
                    if (result.size() == 0) {
                        tvSelectHint.setText(R.string.search_chat_not);
                        tvSelectHint.setVisibility(View.VISIBLE);
                    }
                    // The keyword is stored with the list so the adapter holds the term that
                    // produced these results.
                    recordAdapter.setKeyword(keyword);
                    recordAdapter.setMessages(result);
                    recordAdapter.notifyDataSetChanged();
                } else {
                    tvSelectHint.setText(R.string.search_chat_not);
                    tvSelectHint.setVisibility(View.VISIBLE);
                }
            }
        }, this, "SelectChatRecordActivity", true);
        searchTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request codes: 1 is a chat opened from a result, 3 the content page, 4 the calendar, 5
        // the member picker; result 2 always closes this screen.
        switch (requestCode) {
            // A chat screen's reply is rebuilt by buildResultIntent before it is passed on, unlike
            // requests 4 and 5, which pass data as is.
            case 1: {
                switch (resultCode) {
                    case 2:
                        finish();
                        break;
                    case 3: {
                        // Without data the screen stays open and no result is set.
                        if (data == null) return;
                        setResult(3, buildResultIntent(data));
                        finish();
                        break;
                    }
                }
            }
            break;
            case 4: {
                switch (resultCode) {
                    case 2:
                        finish();
                        break;
                    case 3: {
                        if (data == null) return;
                        setResult(3, data);
                        finish();
                        break;
                    }
                }
                break;
            }
            case 5: {
                switch (resultCode) {
                    case 2: {
                        finish();
                        break;
                    }
                    case 3: {
                        if (data == null) return;
                        setResult(3, data);
                        finish();
                        break;
                    }
                }
                break;
            }
            // From the content page only result 2 is acted on; any other result leaves this screen
            // open.
            case 3: {
                switch (resultCode) {
                    case 2:
                        finish();
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskCanceller.cancel(searchTask, "SelectChatRecordActivity");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the screen stops, using the search box's window token.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    public final void hideLoadingIcon() {
        if (ivLoading != null) {
            // The rotation is cleared before hiding so it does not keep running on a gone view.
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
        }
    }

    public final void showLoadingIcon() {
        if (ivLoading != null) {
            ivLoading.setVisibility(View.VISIBLE);
            // A new rotate animation is loaded on each call, restarting the spin from the
            // beginning.
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
            ivLoading.startAnimation(loadAnimation);
        }
    }

    /**
     * Group-member browsing uses request code 5 and passes only the group id.
     */
    public final void startGroupMemberPicker() {
        Intent intent = new Intent(this, SelectChatRecordGroupMemberActivity.class);
        intent.putExtra("keyGid", chatGroupId);
        startActivityForResult(intent, 5);
    }

    /**
     * Both ids travel with the content type, leaving the content page to pick the one that
     * applies; request code 3.
     */
    public final void openContentPage(int type) {
        Intent intent = new Intent(this, SelectChatRecordContentActivity.class);
        intent.putExtra("keyFriendUid", friendId);
        intent.putExtra("keyGid", chatGroupId);
        intent.putExtra("keyContentType", type);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onMessageClick(ChatMessageBean messageBean) {
        // The mode, not the message, decides which chat screen opens.
        if (groupMode) {
            openGroupChat(chatGroupId, messageBean);
        } else {
            openFriendChat(friendId, messageBean);
        }
    }

    /**
     * Renames the chat extras for the caller: "2data_chat_id" 42 becomes "data_chat_id" 42, a
     * missing id becomes -1 and a missing name stays null.
     */
    public final Intent buildResultIntent(Intent data) {
        if (data == null) return null;
        Intent resultIntent = new Intent();
        int chatId = data.getIntExtra("2data_chat_id", -1);
        String chatName = data.getStringExtra("2data_chat_name");
        resultIntent.putExtra("data_chat_id", chatId);
        resultIntent.putExtra("data_chat_name", chatName);
        return resultIntent;
    }

    public void openFriendChat(int friendId, ChatMessageBean messageBean) {
        int currentRowId = messageBean.getRowId();
        // The count comes from the database using the message's uid and row id, while the chat
        // opened is friendId's.
        int count = SQLiteOpenManager.getInstance().selectDataMessageOfCountForMessageByUidAndRowId(messageBean.getUid(), currentRowId);

        Intent intent = new Intent(this, ChatFriendActivity.class);
        intent.putExtra("data_chat_id", friendId);
        // The chat title is the cached display name looked up by friendId as a string.
        String name = ImCacheManager.getInstance().getDisplayName(String.valueOf(friendId));

        intent.putExtra("come_chat_record", true);
        intent.putExtra("come_chat_record_count", count);

        intent.putExtra("data_chat_name", name);
        startActivityForResult(intent, 1);
    }

    public void openGroupChat(int groupId, ChatMessageBean messageBean) {
        int currentRowId = messageBean.getRowId();
        // The group count uses the group id and the tapped message's row id.
        int count = SQLiteOpenManager.getInstance().selectDataMessageOfCountForMessageByGidAndRowId(groupId, currentRowId);

        String groupName = UserPrefs.getGroupName(groupId);

        Intent intent = new Intent(this, ChatGroupActivity.class);
        intent.putExtra("data_chat_id", groupId);
        intent.putExtra("data_chat_name", groupName);

        intent.putExtra("come_chat_record", true);
        intent.putExtra("come_chat_record_count", count);

        // Request code 1 makes this chat's reply go through buildResultIntent on return.
        startActivityForResult(intent, 1);
    }

}
