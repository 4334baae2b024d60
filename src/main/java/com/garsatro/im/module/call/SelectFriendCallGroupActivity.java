/*
 * Lets the user pick group members for a group audio or video call and returns the picks to the
 * caller with RESULT_OK, in the "value" extra. initData reads the chat id and any members already
 * in the call, sets up the list, side-bar and search box, and then starts two requests for the
 * chat's members. Both requests turn their answer into friendList through convertMembers, and
 * refreshFriendList displays it. The search box filters friendList by nickname or remark name. The
 * right text button, handled in onRightClick, checks the selection before finishing.
 */
package com.garsatro.im.module.call;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.Members;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.SelectFriendCallGroupAdapter;
import com.garsatro.im.module.main.bean.PhoneGroupMemberBean;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataLoader;
import unnamed.GroupMemberDetailParam;
import unnamed.GroupMemberListParam;
import unnamed.ImCacheManager;
import unnamed.MessageDialog;
import unnamed.ResultCallback;
import unnamed.ApiCall;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

/**
 * 创建群组音视频通话界面，选择成员
 */
public class SelectFriendCallGroupActivity extends AppBaseActivity {
    public RecyclerView group_member_rv;

    public SideBar sideBar;

    public EditText editText;

    public SelectFriendCallGroupAdapter adapter;

    /**
     * True when the caller passed members through "selectFriend". It skips the existing-call check
     * in onRightClick and makes refreshFriendList and onRightClick treat those members separately.
     */
    public boolean preselected;
    public List<PhoneGroupMemberBean> selectedMembers;

    public int chatId; // 当前群id
    public int ownerUid;// 群主

    /**
     * Stays null until one of the two requests returns members; whichever request answers last
     * leaves its list here.
     */
    public List<FriendDetailedInfo> friendList = null;
    public DataLoader membersRequest;
    public DataLoader friendInfoRequest;

    //首字母表
    public static List<String> sectionTitles = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_friend_call_group;
    }

    @Override
    public void initData() {
        ButterKnife.bind(this);

        setTitleTextRes(R.string.select_group_friend);
        // 显示右边TV点击事件
        showRightText();

        setRightText(getResources().getString(R.string.start));

        Intent intent = getIntent();
        // Set to -1 when the caller passes no chat id; that value is still sent to both requests.
        chatId = intent.getIntExtra("data_chat_id", -1);
        selectedMembers = intent.getParcelableArrayListExtra("selectFriend");
        preselected = selectedMembers != null && !selectedMembers.isEmpty();

        this.initViews();

        adapter = new SelectFriendCallGroupAdapter(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        group_member_rv.setLayoutManager(layoutManager);
        group_member_rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new SelectFriendCallGroupAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.toggleSelection(position);
                int count = adapter.getSelectedCount();

                // Shows the current count against 9, for example "(3/9)" after three picks.
                setTitleText(getResources().getString(R.string.select_group_friend) + "  (" + count + "/9)");
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getSectionPosition(s);
                // Scrolls so that the first row of the touched letter sits at the top of the list.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 搜索功能
                if (friendList == null || s == null || s.length() == 0) {
                    refreshFriendList(friendList);
                    return;
                }
                List<FriendDetailedInfo> tmp = new ArrayList<>();
                String condition = s.toString();
                for (FriendDetailedInfo friendInfo : friendList) {
                    FriendDetailedInfo info = friendInfo;

                    String nickname = info.getNickname();
                    String remarkName = info.getRemarkName();

                    // A plain substring match that is case-sensitive: typing "an" keeps a member
                    // whose nickname is "Dan" but not one named "ANNA".
                    if ((nickname != null && nickname.indexOf(condition) >= 0) || (remarkName != null && remarkName.indexOf(condition) >= 0)) {
                        tmp.add(info);
                    }
                }
                refreshFriendList(tmp);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Both requests run at the same time and can answer in either order; each callback below
        // shows how it shares friendList with the other.
        this.loadGroupMembers(chatId);
        this.loadFriendDetails(chatId);
    }

    public final void loadFriendDetails(int chatId) {
        GroupMemberDetailParam parameter = new GroupMemberDetailParam(chatId);
        friendInfoRequest = new DataLoader<>(parameter
                , new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean result) {
                // On success the data is cast to a member list and shown whenever it is non-empty,
                // replacing anything the other request already showed.
                if (result != null && result.isSuccess()) {
                    List<Members> members = (List<Members>) result.getData();

                    friendList = convertMembers(members);

                    if (friendList != null && !friendList.isEmpty()) {
                        refreshFriendList(friendList);
                    }
                } else {
                    // With no result the toast shows a fixed failure text; otherwise it shows the
                    // server's message.
                    String resultMsg = null;
                    if (result == null) {
                        resultMsg = getResources().getString(R.string.get_group_member_failed);
                    } else {
                        resultMsg = result.getMsg();
                    }
                    ToastUtil.showToast(SelectFriendCallGroupActivity.this, resultMsg);
                }
            }
        }, this, "SelectFriendCallGroupActivity");
        friendInfoRequest.execute(new Object[0]);
    }


    public final void loadGroupMembers(int chatId) {
        GroupMemberListParam parameter = new GroupMemberListParam(chatId);

        membersRequest = new DataLoader<>(parameter
                , new ResultCallback<List<Members>>() {
            @Override
            public void onResult(ApiCall<List<Members>> task, List<Members> result) {
                if (result != null && !result.isEmpty()) {

                    friendList = convertMembers(result);

                    // Fills the list only while the adapter is still empty, so it does not
                    // overwrite what loadFriendDetails has already shown.
                    if (friendList != null && !friendList.isEmpty()
                            && adapter != null && adapter.getItemCount() <= 0) {

                        refreshFriendList(friendList);
                    }
                }
            }
        }, this, "SelectFriendCallGroupActivity");
        membersRequest.execute(new Object[0]);
    }

    /**
     * Returns null for a null or empty input, which refreshFriendList then ignores. The first
     * entry is taken as the group owner, and its uid is given to the adapter before the rows are
     * built; every row starts unselected.
     */
    public final List<FriendDetailedInfo> convertMembers(List<Members> members) {
        if (members == null || members.size() == 0) {
            return null;
        }

        if (members.get(0) != null) {
            // The uid arrives as a string and is parsed to an int here.
            ownerUid = Integer.parseInt(members.get(0).getUserUid());
        }
        adapter.setMasterUid(ownerUid);

        List<FriendDetailedInfo> list = new ArrayList<>();

        for (Members m : members) {
            FriendDetailedInfo info = new FriendDetailedInfo();
            info.setRemarkName(m.getRemarkname());
            info.setNickname(m.getNickname());
            info.setFriendUid(m.getUserUid());
            info.setAvatar(URLConstants.getFullUrl(m.getAvatarUrl()));
            info.setManage(m.isManage());
            info.setSelected(false);

            list.add(info);
        }

        return list;
    }


    public final void refreshFriendList(List<FriendDetailedInfo> list) {
        // 成员列表尚未加载
        if (list == null) {
            return;
        }
        List<FriendDetailedInfo> tmp = new ArrayList<>();
        for (FriendDetailedInfo friendInfo : list) {
            FriendDetailedInfo info = friendInfo;

            if (info == null) {
                continue;
            }

            // Uids are strings in the row data but ints in UserPrefs and PhoneGroupMemberBean, so
            // the value is parsed before comparing.
            int friendUid = Integer.parseInt(info.getFriendUid());
            // 1.禁止选择自己
            if (friendUid == UserPrefs.getUid()) {
                info.setEnable(true);
            }

            // 2.已经选择的成员不能再选
            if (selectedMembers != null && !selectedMembers.isEmpty()) {
                for (PhoneGroupMemberBean memberBean : selectedMembers) {
                    if (memberBean != null && friendUid == memberBean.getUid()) {
                        info.setEnable(true);
                    }
                }
            }
            tmp.add(info);
        }
        adapter.setFriends(tmp);
        adapter.notifyDataSetChanged();
        // If the adapter returns null titles, the side-bar keeps its old letters.
        sectionTitles = adapter.getSectionTitles();
        if (sectionTitles == null) {
            return;
        }
        sideBar.setLetters(sectionTitles);
    }

    @Override
    public void onRightClick() {

        // Starting a new call, with no preselected members, is refused with a toast when
        // ImCacheManager reports isLogged or isInGroupCall for this chat.
        if (!preselected && (ImCacheManager.getInstance().isLogged() || ImCacheManager.getInstance().isInGroupCall(chatId))) {
            ToastUtil.showToast(this, getResources().getString(R.string.has_group_call_phone_hint));
            return;
        }

        List<FriendDetailedInfo> datas = adapter.getSelectedFriends();

        // At least two selected rows are needed; with fewer, a dialog is shown and nothing is
        // returned.
        if (datas == null || datas.size() < 2) {
            new MessageDialog(this, getResources().getString(R.string.chat_group_call_max_friend)).show();
            return;
        }

        ArrayList<FriendDetailedInfo> values = new ArrayList<>();
        //已在通话中的成员(不可选)不再返回
        if (selectedMembers != null && !selectedMembers.isEmpty()) {
            for (FriendDetailedInfo data : datas) {
                if (data == null || data.isEnable()) {
                    continue;
                }
                values.add(data);
            }
        } else {
            // Without preselected members, every selected row is returned as it is and the flags
            // are not checked.
            values.addAll(datas);
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("value", values);
        setResult(RESULT_OK, intent);
        finish();
    }
}
