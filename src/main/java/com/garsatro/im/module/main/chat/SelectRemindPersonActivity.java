/*
 * Lets the user pick one group member from an alphabetical list and returns that member to the
 * calling activity as a result. On start it reads the chat id from the intent and requests the
 * group's member list. If that reply is null or empty, it falls back to the group-detail request.
 * Either reply goes through cacheMembers, which turns each member into a FriendDetailedInfo,
 * stores the list in ImCacheManager and hands it to the adapter. The search box then filters that
 * cached list by nickname, and the side letter bar scrolls to the first row for a touched letter.
 */
package com.garsatro.im.module.main.chat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.Members;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chat.adapter.ContactAdapter;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataLoader;
import unnamed.FriendInfoCallback;
import unnamed.GroupDetailParams;
import unnamed.GroupMembersParams;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.MemberType;
import unnamed.ResultCallback;
import unnamed.ApiCall;
import unnamed.UserPrefs;

public class SelectRemindPersonActivity extends AppBaseActivity {

    public RecyclerView contact_rv;
    public SideBar sideBar;
    public EditText search_member_et;

    public ContactAdapter contactAdapter;
    /**
     * Static, so the latest index letters are shared by every instance of this activity;
     * refreshContacts replaces them whenever the adapter returns a list.
     */
    public static List<String> letters;
    /**
     * Grows with each cacheMembers call and is the list passed to ImCacheManager as the recent
     * friends.
     */
    public List<FriendDetailedInfo> allMembers = new ArrayList<>();
    public int chatId;
    /**
     * Read from the isManage extra; true turns on multi-select in the adapter whoever is listed
     * first.
     */
    public boolean manage;
    public DataLoader groupDetailRequest, memberRequest;

    public List<FriendDetailedInfo> searchResults = new ArrayList<FriendDetailedInfo>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_remind_person;
    }

    /**
     * Fallback used when the members request returns nothing. On success the response data is cast
     * to a member list and cached; otherwise only a warning is logged, so the list stays empty.
     */
    public final void requestGroupDetail(int groupId) {
        GroupDetailParams groupDetail = new GroupDetailParams(groupId);
        groupDetailRequest = new DataLoader(groupDetail, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean result) {
                if (result != null && result.isSuccess()) {
                    List<Members> members = (List<Members>) result.getData();
                    cacheMembers(members);
                } else {
                    LogUtil.warnWithTag("SelectRemindPersonActivity", "群详情接口执行出错:" + (result == null ? " result is null " : result.getMsg()));
                }
            }
        }, this, "SelectRemindPersonActivity");
        groupDetailRequest.start();
    }

    public void hideKeyboard() {
        // Uses the search box's window token, so it needs the views bound first.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.search_member_et.getWindowToken(), 0);
    }

    @Override
    public void initData() {
        // Binding must come first, because every view field used below is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        titleBar.titleText.setText(R.string.select_at_friend);
        //数据
        Intent it = this.getIntent();
        // Defaults to -1 when the extra is missing, and that value is still passed to
        // requestMembers.
        this.chatId = it.getIntExtra("data_chat_id", -1);
        manage = it.getBooleanExtra("isManage", false);

        contactAdapter = new ContactAdapter(this, MemberType.atMember.getValue());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contact_rv.setLayoutManager(layoutManager);
        contact_rv.setAdapter(contactAdapter);
        // Picking a row returns it under extra_select_remind_person with result code 0. Dismissing
        // returns code 1 with no data, so the caller tells the two cases apart by the code.
        contactAdapter.setOnItemClickListener(new FriendInfoCallback() {
            @Override
            public void onFriendInfoClick(View view, FriendDetailedInfo friendInfo) {
                Intent intent = new Intent();
                intent.putExtra("extra_select_remind_person", friendInfo);
                setResult(0, intent);
                finish();
            }

            @Override
            public void onFriendAction(FriendDetailedInfo friendInfo, int actionType) {

            }

            @Override
            public void onDismiss() {
                setResult(1);
                finish();
            }
        });

        // 侧边字母栏触摸时滚动列表
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                LogUtil.warnWithTag("SelectRemindPersonActivity", "LetterChanged------->" + s);
                // The adapter maps a letter to the row where it first appears; the layout manager
                // then scrolls that row to the top with offset 0.
                int position = SelectRemindPersonActivity.this.contactAdapter.getPositionForLetter(s);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        search_member_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence search, int i, int i1, int i2) {
                // Filters the list that cacheMembers stored in ImCacheManager; nothing happens
                // until that cache holds at least one entry.
                List<FriendDetailedInfo> allFriendsList = ImCacheManager.getInstance().getRecentFriends();
                if (allFriendsList != null && allFriendsList.size() > 0) {
                    if (!TextUtils.isEmpty(search_member_et.getText().toString())) {
                        searchResults.clear();//清除上一次搜索结果

                        for (int indexOfResults = 0; indexOfResults < allFriendsList.size(); indexOfResults++) {
                            // Case-sensitive substring match on the nickname only: typing "An"
                            // matches "Anna" but not "anna", and remark names are never searched.
                            if (allFriendsList.get(indexOfResults).getNickname().contains(search)) {
                                searchResults.add(allFriendsList.get(indexOfResults));//添加新的搜索结果
                            }
                        }
                        refreshContacts(searchResults);//重新进行适配
                    } else {
                        // An emptied box hides the keyboard and restores the full cached list.
                        hideKeyboard();
                        refreshContacts(allFriendsList);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Loading starts last, so the adapter and listeners exist before any reply reaches
        // cacheMembers.
        requestMembers(chatId);
    }

    public final void refreshContacts(List<FriendDetailedInfo> datas) {
        // Skips silently if called before initData has created the adapter.
        if (contactAdapter == null) return;
        contactAdapter.setFriends(datas, true);
        contactAdapter.notifyDataSetChanged();
        // 设置A-Z的索引
        letters = this.contactAdapter.getIndexLetters();
        if (letters == null) {
            return;
        }
        sideBar.setLetters(letters);
    }

    /**
     * Adds to allMembers without clearing it first, so entries from any earlier call remain in the
     * list.
     */
    public final void cacheMembers(List<Members> members) {
        List<FriendDetailedInfo> friends = allMembers;
        for (Members member : members) {
            FriendDetailedInfo f = new FriendDetailedInfo();
            f.setFriendUid(member.getUserUid());
            f.setNickname(member.getNickname());
            f.setRemarkName(member.getRemarkname());
            f.setAvatar(URLConstants.d(member.getAvatarUrl()));
            friends.add(f);
        }
        if (members.size() > 0) {
            // Multi-select is on when the first member's uid matches the current user's uid,
            // compared as text, or when manage is set. For example, uid 42 becomes "42" and
            // matches a first member whose uid is "42". An empty reply leaves the adapter's mode
            // unchanged.
            if (TextUtils.equals(members.get(0).getUserUid(), UserPrefs.getUid() + "") || manage) {
                contactAdapter.setMultiSelect(true);
            } else {
                contactAdapter.setMultiSelect(false);
            }
        }
        // The search listener reads its data from this cache entry.
        ImCacheManager.getInstance().setRecentFriends(friends);
        refreshContacts(friends);
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * First step of loading. A null or empty member reply triggers requestGroupDetail with the
     * same chat id; any other reply is cached directly.
     */
    public final void requestMembers(int chatId) {
        GroupMembersParams membersParams = new GroupMembersParams(chatId);
        //查询群成员信息
        memberRequest = new DataLoader(membersParams, new ResultCallback<List<Members>>() {
            @Override
            public void onResult(ApiCall<List<Members>> task, List<Members> result) {
                if (result == null || result.isEmpty()) {
                    requestGroupDetail(chatId);
                } else {
                    cacheMembers(result);
                }
            }
        }, this, "SelectRemindPersonActivity");
        memberRequest.start();
    }
}
