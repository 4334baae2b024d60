/*
 * Shows the members of one group in a searchable list with a letter side bar, and lets the user
 * pick one to browse that member's chat records in the group. initStatusBar binds the views and
 * reads the group id from the intent, and initData depends on both when it wires the listeners and
 * starts loading. Members come from GroupMembersRequest, and a null or empty answer falls back to
 * GroupInfoRequest. Either path ends in buildMemberList, which fills the adapter and the side bar.
 * A picked row opens SelectChatRecordContentActivity, and certain results from it are passed back
 * up before this screen closes.
 */
package com.garsatro.im.module.main.chat.selectchatrecord;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.Members;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.SelectChatRecordGroupMemberAdapter;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.DataLoader;
import unnamed.OnItemClickListener;
import unnamed.GroupInfoRequest;
import unnamed.GroupMembersRequest;
import unnamed.ImCacheManager;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;

public class SelectChatRecordGroupMemberActivity extends AppBaseActivity {
    public LinearLayoutManager linearLayoutManager;
    public SelectChatRecordGroupMemberAdapter adapter;

    /**
     * Both loaders are kept so onDestroy can cancel them; friendInfoLoader is only assigned when
     * the fallback request runs, so it can still be null at destroy.
     */
    public DataLoader membersLoader;
    public DataLoader friendInfoLoader;
    /**
     * Defaults to 0 when the launching intent lacks "keyGid"; used for both requests and forwarded
     * to the content screen.
     */
    public int gid;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_chat_record_group_member;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();

        // Fills ivBack, tvTitle, etSearch, recyclerView and sideBar through the generated view
        // binding, which initData needs before it touches them.
        ButterKnife.bind(this);

        gid = getIntent().getIntExtra("keyGid", 0);
    }

    @Override
    public void initData() {
        super.initData();

        tvTitle.setText(R.string.search_chat_group_friend_title);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is registered before the adapter is created further down, so this
                // guard drops any text change that arrives in between.
                if (adapter != null) {
                    adapter.filterFriends(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //DO NOTHING
            }

            @Override
            public void afterTextChanged(Editable s) {
                //DO NOTHING
            }
        });

        adapter = new SelectChatRecordGroupMemberAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first row of the touched letter's section; offset 0 puts that row
                // at the top edge.
                linearLayoutManager.scrollToPositionWithOffset(adapter.getSectionPosition(s), 0);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(FriendDetailedInfo friendItem) {
                String uid = friendItem.getFriendUid();
                // Rows without a uid are ignored; a non-numeric uid would make parseInt throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(uid)) {
                    openContentActivity(Integer.parseInt(uid));
                }
            }
        });

        loadMembers(gid);
    }

    public final void loadMembers(final int gid) {
        GroupMembersRequest request = new GroupMembersRequest(gid);
        // The tag string passed here is the same one onDestroy passes to TaskCanceller when it
        // cancels this request.
        this.membersLoader = new DataLoader<List<Members>>(request, new ResultCallback<List<Members>>() {
            @Override
            public void onResult(ApiCall<List<Members>> call, List<Members> members) {
                // A null or empty member list falls back to the group info request, so at most two
                // requests run per screen.
                if ((members != null) && (!members.isEmpty())) {
                    buildMemberList(members);
                } else {
                    fetchGroupInfo(gid);
                }
            }
        }, this, "SelectChatRecordGroupMemberActivity");
        this.membersLoader.execute(new Object[0]);
    }

    public final void fetchGroupInfo(int gid) {
        GroupInfoRequest request = new GroupInfoRequest(gid);

        friendInfoLoader = new DataLoader<ResponseDataBean>(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                // A null result shows the localized failure text, and an unsuccessful one shows
                // the server's own message; in both cases the list is left as it was.
                if ((result == null) || (!result.isSuccess())) {
                    String msg = (result == null) ? getResources().getString(R.string.get_group_member_failed) : result.getMsg();
                    ToastUtil.showToast(SelectChatRecordGroupMemberActivity.this, msg);
                    return;
                }

                // The payload is cast to a member list without a type check.
                List<Members> members = (List<Members>) result.getData();
                buildMemberList(members);
            }
        }, this, "SelectChatRecordGroupMemberActivity");
        friendInfoLoader.execute(new Object[0]);
    }

    public final void buildMemberList(List<Members> members) {
        // Empty input returns early, so the adapter and side bar keep whatever they showed before.
        if ((members == null) || (members.size() == 0)) {
            return;
        }

        List<FriendDetailedInfo> friendList = new ArrayList<>();
        for (Members member : members) {
            if (member == null) {
                continue;
            }

            FriendDetailedInfo friendItem = new FriendDetailedInfo();
            friendItem.setAvatar(URLConstants.getFullUrl(member.getAvatarUrl()));
            friendItem.setFriendUid(member.getUserUid());
            friendItem.setNickname(member.getNickname());

            // Remark names from the local friend cache take precedence. For example, a cached
            // remark "Bob" beats the member's remark "Robert", but an empty cached remark falls
            // back to "Robert".
            FriendDetailedInfo friendInfo = ImCacheManager.getInstance().getFriend(member.getUserUid());
            if ((friendInfo == null) || (TextUtils.isEmpty(friendInfo.getRemarkName()))) {
                friendItem.setRemarkName(member.getRemarkname());
            } else {
                friendItem.setRemarkName(friendInfo.getRemarkName());
            }

            friendList.add(friendItem);
        }

        // The new rows replace the adapter's content, and the notify call redraws the list.
        adapter.setFriends(friendList, true);
        adapter.notifyDataSetChanged();

        List<String> sectionTitles = adapter.getSectionTitles();
        // The side bar keeps its previous letters when the adapter reports no section titles.
        if ((sectionTitles != null) && (sectionTitles.size() > 0)) {
            sideBar.setLetters(sectionTitles);
        }
    }

    /**
     * The view fields below are assigned by the view binding class and set back to null when it
     * unbinds.
     */
    public ImageView ivBack;

    public TextView tvTitle;

    public EditText etSearch;

    public RecyclerView recyclerView;

    public SideBar sideBar;

    public final void openContentActivity(int friendUid) {
        Intent intent = new Intent(this, SelectChatRecordContentActivity.class);
        intent.putExtra("keyFriendUid", friendUid);
        intent.putExtra("keyGid", gid);
        // Content type 5 and request code 1 are read back: the code is matched in
        // onActivityResult.
        intent.putExtra("keyContentType", 5);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 1: {
                // Result 2 is passed on with no data. Result 3 is passed on only when data is
                // present; otherwise this screen stays open. Other result codes are ignored.
                if (resultCode == 2) {
                    setResult(2);
                    finish();
                } else if (resultCode == 3) {
                    if (data != null) {
                        setResult(3, data);
                        finish();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running so its callback cannot touch this activity's views
        // after it is gone.
        TaskCanceller.cancel(membersLoader, "SelectChatRecordGroupMemberActivity");
        TaskCanceller.cancel(friendInfoLoader, "SelectChatRecordGroupMemberActivity");
    }
}
