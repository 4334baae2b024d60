/*
 * Shows a group chat's members as a lettered list with a side index, avatar loading, name search,
 * and a selection mode in which the group owner or a manager can grant or revoke manager status or
 * remove members. Loaded members pass through toFriendList into allMembers; showFilteredMembers
 * pushes either that list or the search subset in filteredMembers into the adapter and rebuilds
 * the side index. In selection mode, the chosen uids are kept in selectedUids, and the bottom
 * label's text decides what a tap on it does. Manager changes go out as HTTP tasks, while removal
 * is sent through the bound service and answered in onServiceMessage. Each success ends in
 * refreshMembers and sets memberChanged, so that finish reports result 1.
 */
package com.garsatro.im.module.main.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.request.GroupMemberAdminBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.main.bean.FromWayBean;
import com.garsatro.im.module.main.chat.adapter.GroupMemberAdapter;
import com.garsatro.im.module.main.message.FriendDetailsActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.DataLoader;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.GroupMembersDbRequest;
import unnamed.MemberDetailRequest;
import unnamed.MessageDialog;
import unnamed.RemoveUidManageRequest;
import unnamed.ResultCallback;
import unnamed.SearchWayType;
import unnamed.SetUidManageRequest;
import unnamed.SwitchState;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;
import unnamed.ViewSizeResolver;
import unnamed.ViewUtils;
import unnamed.WebSocketStringRequest;

/**
 * Extends AppBaseActivity, from which serviceBound, serviceMessenger, replyMessenger,
 * bindWebSocketService, hideKeyboard and showKeyboard are inherited; removal depends on that
 * service binding.
 */
public class ShowMoreMemberActivity extends AppBaseActivity {

    public ImageView ivBack;
    public TextView vmtTvTitleName, vmtTvLine;
    public EditText vmtEtSearch;
    public RecyclerView member_rv;
    public SideBar letter_sb;
    public LinearLayout member_list_view;
    /**
     * Section keys last read from the adapter and handed to the side bar; refreshed on every
     * non-empty showFilteredMembers.
     */
    public List<String> letters;
    public int chatId, masterUid;
    public ImageView vmtIvBack, vmtIvSearch;
    public GroupMemberAdapter adapter;
    public FrameLayout fmFlNotSearch;
    /**
     * True only between enterSearchMode and exitSearchMode; filterMembers does nothing while it is
     * false, and only while it is true does an empty list show the no-result overlay.
     */
    public boolean searching;
    /**
     * Stays null until a load returns members; filterMembers, findMemberByUid and hideSearchBar
     * all read from it.
     */
    public List<FriendDetailedInfo> allMembers = null;
    public LinearLayout remove_operate_view;
    public TextView tvLeftBottomSel;
    /**
     * Uids of the rows picked in selection mode, kept free of duplicates by the click handler; its
     * size decides the bottom label's text and action.
     */
    public ArrayList<Integer> selectedUids = new ArrayList<>();
    /**
     * Reused buffer for search hits, cleared at the start of every filter pass.
     */
    public List<FriendDetailedInfo> filteredMembers = new ArrayList<>();
    /**
     * Set after any successful manager change or removal so finish returns result code 1;
     * onMemberClicked resets it so its own result 2 is not overwritten.
     */
    public boolean memberChanged = false;
    public LoadingDialog loadingDialog;
    /**
     * Time of the last accepted row tap outside selection mode, used for a 600 ms debounce.
     */
    public long lastClickTime;
    public GroupMemberAdminBean adminSetting;//群管理状态
    public boolean isAdmin = false; //自己是否为群主
    public boolean isManager = false;//自己是否为群管理
    /**
     * Created with the activity on the main thread, so delayed runnables posted here may touch
     * views.
     */
    public Handler handler = new Handler();

    /**
     * The four task handles are kept only so onDestroy can cancel any request still running.
     */
    public DataLoader membersRequest = null;
    public DataLoader memberDetailsRequest = null;
    public HttpTask setManagerRequest = null;
    public HttpTask cancelManagerRequest = null;
    public RequestManager requestManager;

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_show_more_member;
    }

    @Override
    public void initData() {
        // Binding views and the service comes first, because every later step in this method
        // touches views and removal needs the service.
        ButterKnife.bind(this);
        bindWebSocketService();
        vmtTvTitleName.setText(getResources().getString(R.string.search_chat_group_member));
        String mId = UserPrefs.getUid() + "";

        loadingDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        // A missing chat id falls back to -1, which is still passed on to loadMembers.
        chatId = intent.getIntExtra("data_chat_id", -1);
        isAdmin = intent.getBooleanExtra("data_isAdmin", false);
        // isManager comes only from this parcelable; if the extra is absent the user is treated as
        // a non-manager.
        adminSetting = intent.getParcelableExtra("dataChatGroupAdminSetting");
        if (adminSetting != null) {
            isManager = adminSetting.isManage();
        }

        setupStatusBar();

        adapter = new GroupMemberAdapter(this);
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        member_rv.setLayoutManager(llm);
        member_rv.setAdapter(adapter);
        // PreLoader
        ViewSizeResolver sizeResolver = new ViewSizeResolver<>();
        // Glide preloads images for up to 5 rows beyond the visible ones, using the adapter as
        // model source and the same size resolver the adapter is given.
        // Passed as an Activity, so Glide ties these requests to a framework fragment.
        RecyclerViewPreloader preloader = new RecyclerViewPreloader(Glide.with((Activity) this), adapter, sizeResolver, 5);
        member_rv.addOnScrollListener(preloader);
        // A cache size of 0 sends every off-screen holder straight to the recycle pool, so the
        // RecyclerListener below fires and clears its avatar request.
        member_rv.setItemViewCacheSize(0);

        requestManager = Glide.with((Activity) this);
        // Full avatars are center-cropped with a grey placeholder; the thumbnail request below
        // caches source data on disk, is sized to RioConstant.minImageSize and cross-fades in.
        RequestBuilder<Drawable> fullRequest = requestManager.asDrawable().apply(RequestOptions.centerCropTransform()).apply(RequestOptions.placeholderOf(new ColorDrawable(Color.GRAY)));
        RequestBuilder<Drawable> thumbRequest = requestManager.asDrawable().apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)).apply(RequestOptions.overrideOf(RioConstant.minImageSize)).transition(DrawableTransitionOptions.withCrossFade());
        adapter.setAvatarRequest(fullRequest);
        adapter.setThumbnailRequest(thumbRequest);
        adapter.setImageLoader(sizeResolver);
        member_rv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                GroupMemberAdapter.ContactsHolder cHolder = (GroupMemberAdapter.ContactsHolder) holder;
                // Clearing the request on recycle stops a late image from landing in a view that
                // now shows another member.
                requestManager.clear(cHolder.avatarView);
            }
        });

        // Checkbox selection is turned on only for the group owner, while the manage flag is
        // passed separately; both are fixed for the life of the activity.
        adapter.setAllowSelect(isAdmin);
        adapter.setCanManage(isManager);
        loadMembers(chatId);

        adapter.setOnItemClickListener(new GroupMemberAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(int position, FriendDetailedInfo friendBean) {
                // Selection mode is tracked only by the bottom bar's visibility: GONE means a tap
                // opens the member, VISIBLE means it toggles selection.
                if (remove_operate_view.getVisibility() == View.GONE) {
                    // Taps closer than 600 ms are dropped; with taps at 1000 ms and 1400 ms, the
                    // second is ignored and lastClickTime stays 1000.
                    if (System.currentTimeMillis() - lastClickTime < 600) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    onMemberClicked(friendBean);
                } else {
                    // The row's isSelected flag is read as its current state and mirrored into
                    // selectedUids; a non-numeric uid string throws NumberFormatException here.
                    int selectedUid = Integer.parseInt(friendBean.getFriendUid());
                    if (friendBean.isSelected()) {
                        if (!selectedUids.contains(selectedUid)) {
                            selectedUids.add(selectedUid);
                        }
                    } else {
                        if (selectedUids.contains(selectedUid)) {
                            // Removal goes by index from indexOf because selectedUid is an int,
                            // and remove(int) would treat the uid itself as a position.
                            int indexSelectedUid = selectedUids.indexOf(selectedUid);
                            selectedUids.remove(indexSelectedUid);
                        }
                    }

                    int res;
                    ColorStateList colorStateList = null;
                    // Exactly one pick offers a manager toggle for that member, red to revoke and
                    // blue to grant; zero or two or more picks fall back to "cancel selection".
                    // Pick a non-manager and the label turns to grant; pick a second member and it
                    // returns to cancel.
                    if (selectedUids.size() == 1) {
                        int uid = selectedUids.get(0);
                        FriendDetailedInfo bean = findMemberByUid(uid);
                        if (bean.isManage()) {
                            res = R.string.select_cancel_auth_mange;
                            colorStateList = getResources().getColorStateList(R.color.red_ef5);
                        } else {
                            res = R.string.select_auth_manage;
                            colorStateList = getResources().getColorStateList(R.color.color_2A93FF);
                        }
                    } else {
                        res = R.string.cancel_select;
                        colorStateList = getResources().getColorStateList(R.color.line_msg);
                    }
                    tvLeftBottomSel.setText(res);
                    if (colorStateList != null) {
                        tvLeftBottomSel.setTextColor(colorStateList);
                    }
                }
            }

            @Override
            public void onMemberLongClick(int position, FriendDetailedInfo friendBean) {
                // Only the owner or a manager can enter selection mode; the search icon is hidden
                // so search and selection cannot overlap.
                if (isAdmin || isManager) {
                    vmtIvSearch.setVisibility(View.GONE);
                    tvLeftBottomSel.setText(R.string.cancel_select);
                    tvLeftBottomSel.setTextColor(getResources().getColorStateList(R.color.line_msg));
                    final int paddingBottom = (int) (getResources().getDimension(R.dimen.s_d_48));
                    adapter.notifyDataSetChanged();
                    remove_operate_view.setVisibility(View.VISIBLE);
                    remove_operate_view.setAnimation(ViewUtils.getShowAnimation());
                    // Bottom padding the size of s_d_48 is applied 500 ms later, after the bar's
                    // show animation, so the last rows are not hidden behind the bar.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            member_list_view.setPadding(0, 0, 0, paddingBottom);
                        }
                    }, 500);
                }
            }
        });
        letter_sb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Jumps so that the first row of the touched letter's section sits at the top; the
                // index comes from the adapter's section map.
                llm.scrollToPositionWithOffset(adapter.indexOfKey(letter), 0);
            }

        });
        tvLeftBottomSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is picked by comparing the shown label with string resources, so the
                // label set in the click handler is the only record of which action is armed.
                String s = tvLeftBottomSel.getText().toString();
                if (getResources().getString(R.string.cancel_select).equals(s)) {
                    clearSelection();
                } else {
                    if (selectedUids == null || selectedUids.size() <= 0) {
                        return;
                    }
                    if (getResources().getString(R.string.select_auth_manage).equals(s)) {
                        // Only the first uid is used; the grant and revoke labels are set only
                        // when exactly one uid is selected.
                        setManager(chatId, selectedUids.get(0));
                    } else if (getResources().getString(R.string.select_cancel_auth_mange).equals(s)) {
                        cancelManager(chatId, selectedUids.get(0));
                    }
                }
            }
        });
        vmtIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterSearchMode();
            }
        });
        vmtIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitSearchMode();
            }
        });
        vmtEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-filters; clearing the text while leaving search also lands
                // here, but filterMembers ignores it once searching is false.
                filterMembers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fmFlNotSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed after leaving search mode.
                exitSearchMode();
                return false;
            }
        });
    }

    /**
     * Clears the adapter's row flags and selectedUids together, so the two never disagree, then
     * hides the bar, restores the search icon and removes the extra padding.
     */
    public final void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
        if (selectedUids != null) {
            selectedUids.clear();
        }
        remove_operate_view.setVisibility(View.GONE);
        vmtIvSearch.setVisibility(View.VISIBLE);
        remove_operate_view.setAnimation(ViewUtils.getHideAnimation());
        member_list_view.setPadding(0, 0, 0, 0);
    }

    @Override
    public void finish() {
        // Result 1 tells the caller that membership or manager roles changed; with no change, the
        // result stays at its default.
        if (memberChanged) {
            setResult(1);
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply to request code 2 reloads the list, which also leaves selection mode.
        if (2 == requestCode && resultCode == RESULT_OK) {
            refreshMembers();
        }
    }

    @Override
    public void onDestroy() {
        // Pending tasks are cancelled under the same tag they were created with, so their
        // callbacks do not run against a destroyed activity.
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        TaskCanceller.cancel(setManagerRequest, ShowMoreMemberActivity.class.getSimpleName());
        TaskCanceller.cancel(cancelManagerRequest, ShowMoreMemberActivity.class.getSimpleName());
        TaskCanceller.cancel(membersRequest, ShowMoreMemberActivity.class.getSimpleName());
        TaskCanceller.cancel(memberDetailsRequest, ShowMoreMemberActivity.class.getSimpleName());
    }

    public void onViewClick(View v) {
        int id = v.getId();
        int i = id;
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.remove_group_tv) {
            // The dialog is created with tag 100 and the result is checked against it; only a
            // confirmed result proceeds.
            MessageDialog messageDialog = new MessageDialog(this, getResources().getString(R.string.string_tips),
                    getResources().getString(R.string.out_of_the_group), true, 100, new MessageDialog.TipDialogListener() {
                @Override
                public void onDialogResult(int tag, boolean data) {
                    if (data && tag == 100) {
                        // Removal must run before clearSelection, because it copies selectedUids
                        // into the request, and clearSelection then empties that list.
                        removeSelectedMembers();
                        clearSelection();
                    }
                }
            });
            messageDialog.show();
        }
    }

    public final void hideSearchBar() {
        // Fades the search widgets over 500 ms; when the fade ends, the query is cleared, the
        // keyboard is hidden and the full list is shown again.
        Animation hideAnimation = new AlphaAnimation(1.0F, 0.0F);
        hideAnimation.setDuration(500);
        vmtIvBack.startAnimation(hideAnimation);
        vmtTvLine.startAnimation(hideAnimation);
        vmtEtSearch.startAnimation(hideAnimation);

        vmtIvBack.setVisibility(View.GONE);
        vmtEtSearch.setVisibility(View.GONE);
        vmtTvLine.setVisibility(View.GONE);

        // The no-result overlay is faded only when it is showing, so a plain exit does not animate
        // a hidden view.
        if (fmFlNotSearch.getVisibility() == View.VISIBLE) {
            fmFlNotSearch.setAnimation(hideAnimation);
            fmFlNotSearch.setVisibility(View.GONE);
        }

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtIvBack.setVisibility(View.GONE);
                vmtEtSearch.setVisibility(View.GONE);
                vmtTvLine.setVisibility(View.GONE);
                vmtEtSearch.setText("");
                hideKeyboard(vmtEtSearch);
                // By now searching is false, so this call, not the text watcher, restores the
                // unfiltered list.
                showFilteredMembers(allMembers);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public final void hideTitleBar() {
        // Same 500 ms fade as the search bar, applied to the title, search icon and top back
        // arrow; the listener sets GONE again when the fade ends.
        Animation hideAnimation = new AlphaAnimation(1.0F, 0.0F);
        hideAnimation.setDuration(500);
        vmtTvTitleName.startAnimation(hideAnimation);
        vmtIvSearch.startAnimation(hideAnimation);
        ivBack.startAnimation(hideAnimation);
        vmtTvTitleName.setVisibility(View.GONE);
        vmtIvSearch.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtTvTitleName.setVisibility(View.GONE);
                vmtIvSearch.setVisibility(View.GONE);
                ivBack.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public final void showSearchBar() {
        Animation showAnimation = new AlphaAnimation(0F, 1F);
        showAnimation.setDuration(500);
        vmtIvBack.startAnimation(showAnimation);
        vmtEtSearch.startAnimation(showAnimation);
        vmtTvLine.startAnimation(showAnimation);
        vmtIvBack.setVisibility(View.VISIBLE);
        vmtTvLine.setVisibility(View.VISIBLE);
        vmtEtSearch.setVisibility(View.VISIBLE);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtIvBack.setVisibility(View.VISIBLE);
                vmtTvLine.setVisibility(View.VISIBLE);
                vmtEtSearch.setVisibility(View.VISIBLE);
                // The keyboard opens only after the fade completes, so it appears once the search
                // field is fully shown.
                showKeyboard(vmtEtSearch);
                setBackEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public final void showTitleBar() {
        // Reverse of hideTitleBar, fading the title, search icon and top back arrow in over 500
        // ms.
        Animation showAnimation = new AlphaAnimation(0F, 1F);
        showAnimation.setDuration(500);
        vmtTvTitleName.startAnimation(showAnimation);
        vmtIvSearch.startAnimation(showAnimation);
        ivBack.startAnimation(showAnimation);
        vmtTvTitleName.setVisibility(View.VISIBLE);
        vmtIvSearch.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vmtTvTitleName.setVisibility(View.VISIBLE);
                vmtIvSearch.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Turns the search icon and the title-bar back arrow on or off together, so neither can be
     * tapped while the search bar is open.
     */
    public void setSearchEnabled(boolean enabled) {
        vmtIvSearch.setEnabled(enabled);
        ivBack.setEnabled(enabled);
    }

    /**
     * Controls only the search bar's own back arrow, which exits search mode.
     */
    public void setBackEnabled(boolean enabled) {
        vmtIvBack.setEnabled(enabled);
    }

    public final void filterMembers(String keyword) {
        // With nothing loaded, an empty list is shown, which turns into the no-result overlay
        // while searching.
        if (allMembers == null || allMembers.isEmpty()) {
            showFilteredMembers(new ArrayList<FriendDetailedInfo>());
            return;
        }
        if (searching) {
            filteredMembers.clear();
            if (!TextUtils.isEmpty(keyword)) {
                for (FriendDetailedInfo member : allMembers) {
                    // Matching uses the remark name when present, otherwise the nickname, as a
                    // case-insensitive substring. With keyword "an", remark "Dan" matches, but a
                    // member whose remark is "Bob" and whose nickname is "Ann" does not; members
                    // with neither name never match.
                    String text = member.getRemarkName();
                    if (TextUtils.isEmpty(text)) {
                        text = member.getNickname();
                    }
                    if (!TextUtils.isEmpty(text)) {
                        if (text.toLowerCase().contains(keyword.toLowerCase())) {
                            filteredMembers.add(member);
                        }
                    }
                }
                showFilteredMembers(filteredMembers);
            } else {
                // An empty keyword shows every member again rather than an empty result.
                showFilteredMembers(allMembers);
            }
        }

    }

    public final void enterSearchMode() {
        // searching is set before the widgets animate, so text typed during the fade is already
        // filtered.
        searching = true;
        hideTitleBar();
        setSearchEnabled(false);
        showSearchBar();
        // The search bar's back arrow is enabled at once and again when the show animation ends.
        setBackEnabled(true);
    }

    public final void exitSearchMode() {
        // Cleared first so that the text reset in hideSearchBar does not trigger another filter
        // pass.
        searching = false;
        showTitleBar();
        setSearchEnabled(true);
        hideSearchBar();
        setBackEnabled(false);
    }

    public final void showFilteredMembers(List<FriendDetailedInfo> members) {
        // A null list, as returned by toFriendList for no members, leaves the current display
        // unchanged.
        if (adapter == null || members == null) {
            return;
        }
        // An empty result during search shows the overlay and hides the list and side bar; this
        // return comes before the loading dialog is dismissed.
        if (members.size() == 0 && searching) {
            fmFlNotSearch.setVisibility(View.VISIBLE);
            letter_sb.setVisibility(View.GONE);
            member_rv.setVisibility(View.GONE);
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        fmFlNotSearch.setVisibility(View.GONE);
        letter_sb.setVisibility(View.VISIBLE);
        member_rv.setVisibility(View.VISIBLE);

        // The adapter rebuilds its sections from the new list, and the side bar then takes the
        // keys from that rebuild.
        adapter.setMembers(members, false);
        adapter.notifyDataSetChanged();

        letters = adapter.getSectionKeys();
        if (letters == null)
            return;
        letter_sb.setLetters(letters);
    }

    /**
     * Two-step load: this request is tried first, and a null or empty answer falls through to
     * loadMemberDetails for the same chat.
     */
    public final void loadMembers(final int chatId) {
        GroupMembersDbRequest membersCall = new GroupMembersDbRequest(chatId);
        membersRequest = new DataLoader<>(membersCall, new ResultCallback<List<com.brasano.app.executor.response.Members>>() {
            @Override
            public void onResult(ApiCall<List<com.brasano.app.executor.response.Members>> apiCall, List<com.brasano.app.executor.response.Members> data) {
                if (data != null && !data.isEmpty()) {
                    // data is non-empty here, so toFriendList returns a list and also updates
                    // masterUid in the adapter.
                    allMembers = toFriendList(data);
                    showFilteredMembers(allMembers);
                } else {
                    loadMemberDetails(chatId);
                }
            }
        }, this, ShowMoreMemberActivity.class.getSimpleName());
        membersRequest.execute();
    }

    /**
     * Second source for members; on failure, the server message is shown, or a default text when
     * there is no response at all.
     */
    public final void loadMemberDetails(final int chatId) {
        MemberDetailRequest membersDetailCall = new MemberDetailRequest(chatId);
        memberDetailsRequest = new DataLoader<>(membersDetailCall, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> apiCall, ResponseDataBean result) {
                if (result != null && result.isSuccess()) {
                    // The payload is cast to a member list without a check; its shape must match
                    // what the request produces.
                    List<com.brasano.app.executor.response.Members> members = (List<com.brasano.app.executor.response.Members>) result.getData();
                    allMembers = toFriendList(members);
                    showFilteredMembers(allMembers);
                } else {
                    String msg = result != null ? result.getMsg() : getResources().getString(R.string.get_group_member_failed);
                    ToastUtil.showToast(ShowMoreMemberActivity.this, msg);
                }
            }
        }, this, ShowMoreMemberActivity.class.getSimpleName());
        memberDetailsRequest.execute();
    }

    // Remove
    public final void removeSelectedMembers() {
        // Without a bound service nothing is sent and no loading dialog appears; the selection is
        // still cleared by the caller.
        if (!serviceBound) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        try {
            // The request string built from the chat id and the selected uids goes to the service
            // in message 105 under "param_data"; the reply arrives through replyMessenger in
            // onServiceMessage, which dismisses the loading dialog.
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;
            Object[] mids = selectedUids.toArray();
            String requestCode = WebSocketRequestWrap.requestDeleteMemberFromGroup(chatId, mids);
            Bundle data = new Bundle();
            data.putString("param_data", requestCode);
            msg.setData(data);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(ShowMoreMemberActivity.class.getSimpleName(), "sendMessage() Exception : " + e.getMessage());
        }
    }

    // 取消群管理员权限
    public final void cancelManager(final int chatId, final int selectedUid) {
        // The request is built with the stored token and AES key; success shows a dialog, marks
        // memberChanged and reloads through refreshMembers, which also leaves selection mode.
        String aesKey = UserPrefs.getAesKey();
        String tokenParams = UserPrefs.getToken();
        RemoveUidManageRequest removeUidManageRequest = new RemoveUidManageRequest(chatId, selectedUid, tokenParams, aesKey);
        cancelManagerRequest = new HttpTask<>(removeUidManageRequest, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> apiCall, ResponseDataBean result) {
                if (result != null && result.isSuccess()) {
                    new MessageDialog(ShowMoreMemberActivity.this,
                            getResources().getString(R.string.select_cancel_auth_mange_success)
                    ).show();
                    memberChanged = true;
                    refreshMembers();
                } else {
                    // When there is no response at all, a local failure text replaces the server
                    // message.
                    String msg = result != null ? result.getMsg() : getResources().getString(R.string.remove_group_manager_failed);
                    new MessageDialog(ShowMoreMemberActivity.this, msg).show();
                }
            }
        }, this, ShowMoreMemberActivity.class.getSimpleName());
        cancelManagerRequest.execute();
    }

    // 设置群管理员权限
    public final void setManager(final int chatId, final int selectedUid) {
        // Mirror of cancelManager with the grant request, using the same token, key and refresh
        // path.
        String aesKey = UserPrefs.getAesKey();
        String tokenParams = UserPrefs.getToken();
        SetUidManageRequest setUidManageRequest = new SetUidManageRequest(chatId, selectedUid, tokenParams, aesKey);
        setManagerRequest = new HttpTask<>(setUidManageRequest, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> apiCall, ResponseDataBean result) {
                if (result != null && result.isSuccess()) {
                    new MessageDialog(ShowMoreMemberActivity.this,
                            getResources().getString(R.string.select_auth_manage_success)
                    ).show();
                    memberChanged = true;
                    refreshMembers();
                } else {
                    String msg = result != null ? result.getMsg() : getResources().getString(R.string.set_group_member_manager_failed);
                    new MessageDialog(ShowMoreMemberActivity.this, msg).show();
                }
            }
        }, this, ShowMoreMemberActivity.class.getSimpleName());
        setManagerRequest.execute();
    }

    /**
     * Linear scan that parses each member's uid string and skips empty ones; it returns null
     * before the first load or when no member matches.
     */
    public final FriendDetailedInfo findMemberByUid(int uid) {
        if (allMembers == null) {
            return null;
        }
        FriendDetailedInfo bean = null;
        for (FriendDetailedInfo memberBean : allMembers) {
            String mId = memberBean.getFriendUid();
            if (!TextUtils.isEmpty(mId)) {
                int memberId = Integer.parseInt(mId);
                if (uid == memberId) {
                    bean = memberBean;
                    break;
                }
            }
        }
        return bean;
    }

    public final void refreshMembers() {
        clearSelection();
        loadMembers(chatId);
    }

    public final List<FriendDetailedInfo> toFriendList(List<com.brasano.app.executor.response.Members> members) {
        // Returns null for a null or empty input, which showFilteredMembers then ignores.
        if (members == null || members.size() == 0) {
            return null;
        }
        // The first entry's uid is taken as masterUid and given to the adapter; if that entry is
        // null, the previous masterUid is kept.
        if (members.get(0) != null) {
            masterUid = Integer.parseInt(members.get(0).getUserUid());
        }
        adapter.setMasterUid(masterUid);
        List<FriendDetailedInfo> friends = new ArrayList<>();
        for (com.brasano.app.executor.response.Members member : members) {
            FriendDetailedInfo bean = new FriendDetailedInfo();
            bean.setRemarkName(member.getRemarkname());
            bean.setNickname(member.getNickname());
            bean.setFriendUid(member.getUserUid());
            // Avatar paths are turned into full URLs, and every row starts unselected, so a reload
            // drops any earlier picks.
            bean.setAvatar(URLConstants.getFullUrl(member.getAvatarUrl()));
            bean.setManage(member.isManage());
            bean.setSelected(false);
            friends.add(bean);
        }
        return friends;
    }


    @Override
    public void onServiceMessage(Message msg) {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Bundle data = msg.getData();
            int apiId = msg.what;
            if (apiId == 113) {
                if (data == null) {
                    return;
                }
                String apiCode = data.getString("result_apicode");
                int status = data.getInt("result_status");
                if ("c13m10".equals(apiCode)) {
                    if (status == 1) {
                        memberChanged = true;
                        ToastUtil.showToast(this, getResources().getString(R.string.operation_success));
                        refreshMembers();
                    } else {
                        showError(data.getString("result_data"));
                    }
                }
            } else if (apiId == 132) {
                // no network
                ToastUtil.showToastResId(this, R.string.text_not_network);
            } else {
                super.onServiceMessage(msg);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The raw result is parsed into a response, and a custom toast is shown only when that
     * response reports failure.
     */
    public final void showError(String response_msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        WebSocketStringRequest result = new WebSocketStringRequest(response_msg);
        ResponseWebSocket<String> response = result.parseResponse();
        if (!response.isSuccess()) {
            ToastUtil.showCustomToast(this, response.getErrMessage(), true);
        }
    }

    public final void onMemberClicked(FriendDetailedInfo chatItem) {
        // Members found in the friend cache are sent back to the caller as a chat target; others
        // open the detail screen instead.
        if (ImCacheManager.getInstance().containsFriend(chatItem.getFriendUid())) {
            // A user who is neither owner nor manager is blocked when mutual adding is switched
            // off; if adminSetting is null, the check is skipped.
            if (adminSetting != null && (!adminSetting.isAdmin() && !adminSetting.isManage()) && (adminSetting.getPermitMutualAddValue() == SwitchState.close.getValue())) {
                ToastUtil.showToast(this, getResources().getString(R.string.group_admin_jin_zhi_chat));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("data_chat_id", Integer.parseInt(chatItem.getFriendUid()));
            // The remark name is preferred as the chat name, with the nickname used when there is
            // none.
            if (TextUtils.isEmpty(chatItem.getRemarkName())) {
                intent.putExtra("data_chat_name", chatItem.getNickname());
            } else {
                intent.putExtra("data_chat_name", chatItem.getRemarkName());
            }
            setResult(2, intent);
            // Cleared so that finish keeps result 2 with this intent instead of replacing it with
            // result 1.
            memberChanged = false;
            finish();
        } else {
            int friendUid = Integer.parseInt(chatItem.getFriendUid());
            FromWayBean fromWayBean = new FromWayBean();
            fromWayBean.setSid(chatId);
            fromWayBean.setMethod(SearchWayType.byGroupMemberList.getValue());
            // Stores how this contact was reached, the group id plus the group-member-list method,
            // as JSON in the cache before the detail screen opens.
            ImCacheManager.getInstance().setLastKeyword(JSON.toJSONString(fromWayBean));

            Intent intent = new Intent(this, FriendDetailsActivity.class);
            intent.putExtra("data_chat_id", friendUid);
            intent.putExtra("data_chat_name", chatItem.getNickname());
            intent.putExtra("dataChatGroupAdminSetting", adminSetting);
            startActivity(intent);
        }
    }
}
