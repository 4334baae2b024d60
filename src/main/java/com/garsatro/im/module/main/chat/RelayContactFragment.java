/*
 * Shows the contact page of the relay picker: one RecyclerView that switches between a friend list
 * and a group list, with a letter side bar for jumping. onActivityCreated wires both adapters and
 * their listeners, then loads friends. Tapping the header row calls toggleFromClick, which swaps
 * the adapter and reloads the matching list. Each loader passes good data to displayFriends or
 * displayGroups, which refill the adapter and push its letters to the side bar. Tapping a row
 * opens a RelayMsgToContactDialog, and a confirmed choice goes to relayListener as a one-element
 * RelayContactBean list.
 */
package com.garsatro.im.module.main.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.brasano.uibase.fragment.CBYBaseFragment;
import com.garsatro.im.R;
import com.garsatro.im.dialog.RelayMsgToContactDialog;
import com.garsatro.im.module.main.bean.RelayContactBean;
import com.garsatro.im.module.main.chat.adapter.ContactAdapter;
import com.garsatro.im.module.main.chat.adapter.GroupsAdapter;
import com.garsatro.im.widget.CircleImageView;
import com.garsatro.im.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.ContactFriendLoader;
import unnamed.DataLoader;
import unnamed.FriendInfoCallback;
import unnamed.GroupListLoader;
import unnamed.LogUtil;
import unnamed.MemberType;
import unnamed.ResultCallback;
import unnamed.UserPrefs;

public class RelayContactFragment extends CBYBaseFragment {
    public TextView contactRemarkTv;

    private List<FriendDetailedInfo> mSelectedList = new ArrayList<>();

    /**
     * Passed unchanged to every RelayMsgToContactDialog opened here; it stays 0 unless setRelayNum
     * is called before a row is tapped.
     */
    public int relayNum = 0;

    public RecyclerView contact_rv;
    public SideBar sideBar;
    public LinearLayout my_group_view;
    public CircleImageView myContactItemAvatar;
    public TextView myContactItemNickname;

    /**
     * Static, so it is shared by every instance; it holds the letter list that whichever display
     * method ran last read back from its adapter.
     */
    public static List<String> sectionLetters;

    /**
     * loadFriendList and loadGroupList both overwrite this, so it always refers to the loader
     * started last.
     */
    public DataLoader contactTask;

    /**
     * When null, choices confirmed in the dialogs are dropped.
     */
    public OnRelayListener relayListener;

    public ContactAdapter contactAdapter;

    public GroupsAdapter groupsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relay_contact, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        contact_rv.setLayoutManager(layoutManager);

        // Only the contact adapter is attached here, so the page opens on friends; groupsAdapter
        // is attached later by toggleFromClick.
        contactAdapter = new ContactAdapter(getActivity(), MemberType.showContact.getValue());
        groupsAdapter = new GroupsAdapter(getActivity());

        contact_rv.setAdapter(contactAdapter);

        contactAdapter.setOnItemClickListener(new FriendInfoCallback() {
            @Override
            public void onFriendInfoClick(View itemView, FriendDetailedInfo info) {
                showFriendRelayDialog(info);
            }

            @Override
            public void onFriendAction(FriendDetailedInfo info, int action) {

            }

            @Override
            public void onDismiss() {

            }
        });
        loadFriendList();
        // The header label tells which adapter is attached: while it reads my_chat_group the
        // friend list is showing, so the letter is looked up in contactAdapter, otherwise in
        // groupsAdapter. The found row is scrolled to the top with zero offset.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (TextUtils.equals(myContactItemNickname.getText().toString(), getResources().getString(R.string.my_chat_group))) {
                    int position = contactAdapter.getPositionForLetter(s);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                } else {
                    // 该字母首次出现的位置
                    int position = groupsAdapter.indexOfKey(s);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }

            }
        });

        groupsAdapter.setOnItemClickListener(new GroupsAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(View view, GroupInfoDataBean info) {
                Integer.parseInt(info.getGroupId());
                showGroupRelayDialog(info);
            }

        });

        my_group_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFromClick();
            }
        });
    }

    /**
     * The label names the list to switch to, not the one shown. When it reads my_chat_group,
     * friends are showing, so groups are attached, the label becomes my_chat_friend and groups
     * load; otherwise the reverse.
     */
    public final void toggleFromClick() {

        if (TextUtils.equals(myContactItemNickname.getText().toString(), getResources().getString(R.string.my_chat_group))) {
            myContactItemNickname.setText(getResources().getString(R.string.my_chat_friend));
            myContactItemAvatar.setImageDrawable(getResources().getDrawable(R.mipmap.btn_businesscard));
            contact_rv.setAdapter(groupsAdapter);
            loadGroupList();

        } else {
            myContactItemNickname.setText(getResources().getString(R.string.my_chat_group));
            myContactItemAvatar.setImageDrawable(getResources().getDrawable(R.mipmap.group_default));
            contact_rv.setAdapter(contactAdapter);
            loadFriendList();
        }

    }

    /**
     * Wraps a ContactFriendLoader in a DataLoader and starts it. A null or failed result is only
     * logged and the current list stays. A good result is cast to a friend list and passed to
     * displayFriends.
     */
    public final void loadFriendList() {

        LogUtil.warnWithTag("RelayContactFragment", " execContactsDataForDB() ");
        ContactFriendLoader contactFriendLoader = new ContactFriendLoader(null);
        contactTask = new DataLoader<ResponseDataBean>(contactFriendLoader, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean result) {
                if (result == null || !result.isSuccess()) {
                    LogUtil.warnWithTag("RelayContactFragment", "获得好友表接口执行出错:" + ((result == null) ? " result is null " : result.getMsg()));
                    return;
                }

                List<FriendDetailedInfo> list = (List<FriendDetailedInfo>) result.getData();

                displayFriends(list);
            }
        }, getActivity(), "RelayContactFragment",true);
        contactTask.execute();

    }

    /**
     * Same flow as loadFriendList but with a GroupListLoader, sending the result to displayGroups
     * under the same log tag and error text.
     */
    public final void loadGroupList() {

        LogUtil.warnWithTag("RelayContactFragment", " execContactsDataForDB() ");
        GroupListLoader groupTask = new GroupListLoader(null);
        contactTask = new DataLoader<ResponseDataBean>(groupTask, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean result) {
                if (result == null || !result.isSuccess()) {
                    LogUtil.warnWithTag("RelayContactFragment", "获得好友表接口执行出错:" + ((result == null) ? " result is null " : result.getMsg()));
                    return;
                }

                List<GroupInfoDataBean> list = (List<GroupInfoDataBean>) result.getData();

                displayGroups(list);
            }
        }, getActivity(), "RelayContactFragment",true);
        contactTask.execute();
    }

    /**
     * Returns early on a null list or before onActivityCreated has made groupsAdapter. Old keys
     * and groups are cleared, then setGroups runs and the adapter's keys are read back. The side
     * bar changes only when there is at least one key, so an empty result keeps the old letters.
     */
    public void displayGroups(List<GroupInfoDataBean> groups) {
        if (groups == null || groupsAdapter == null) {
            return;
        }
        if (groupsAdapter.getItemCount() > 0) {
            groupsAdapter.getSectionKeys().clear();
            groupsAdapter.getGroupList().clear();
        }
        if (groupsAdapter.getSectionKeys() != null) {
            groupsAdapter.getSectionKeys().clear();
        }
        groupsAdapter.setGroups(groups);
        groupsAdapter.notifyDataSetChanged();

        sectionLetters = groupsAdapter.getSectionKeys();
        if (sectionLetters == null) {
            return;
        }
        if (sectionLetters.size() > 0) {
            sideBar.setLetters(sectionLetters);
        }
    }

    public void setRelayNum(int relayNum) {
        this.relayNum = relayNum;
    }

    /**
     * Opens the dialog for one friend with the third argument false. On confirm, the uid comes
     * from the tapped friendInfo and the name from the info the dialog returns. A null or empty
     * remark name gives the nickname; otherwise the remark is used.
     */
    public final void showFriendRelayDialog(final FriendDetailedInfo friendInfo) {
        RelayMsgToContactDialog dialog = new RelayMsgToContactDialog(getActivity(), relayNum, false);
        dialog.setFriendInfo(friendInfo);
        dialog.setFriendListener(new RelayMsgToContactDialog.FriendSelectListener() {
            @Override
            public void onSelect(FriendDetailedInfo info) {
                List<RelayContactBean> contacts = new ArrayList<>();
                // Integer.parseInt throws NumberFormatException for a uid that is not a decimal
                // integer, and then nothing reaches relayListener.
                int uid = Integer.parseInt(friendInfo.getFriendUid());

                RelayContactBean contact = new RelayContactBean();
                contact.setUid(uid);
                String remarkName = info.getRemarkName();
                if (TextUtils.isEmpty(remarkName)) {
                    contact.setNickName(info.getNickname());
                } else {
                    contact.setNickName(remarkName);
                }

                contacts.add(contact);

                if (relayListener != null ) {
                    relayListener.onContactsSelected(contacts);
                }
            }
        });
        dialog.show();
    }

    /**
     * Group version with the flag true: the chosen group becomes one RelayContactBean with its
     * numeric id and name and no uid.
     */
    public final void showGroupRelayDialog(final GroupInfoDataBean groupInfo) {
        RelayMsgToContactDialog dialog = new RelayMsgToContactDialog(getActivity(), relayNum, true);
        dialog.setGroupInfo(groupInfo);
        dialog.setGroupListener(new RelayMsgToContactDialog.GroupSelectListener() {
            @Override
            public void onSelect(GroupInfoDataBean info) {
                List<RelayContactBean> contacts = new ArrayList<>();
                String groupName = info.getName();

                RelayContactBean contact = new RelayContactBean();
                contact.setGid(Integer.valueOf(info.getGroupId()));
                contact.setGroupName(groupName);
                contacts.add(contact);

                if (relayListener  != null ) {
                    relayListener.onContactsSelected(contacts);
                }
            }
        });
        dialog.show();
    }

    /**
     * Changes the caller's list: the first entry whose uid equals UserPrefs.getUid() is removed
     * and the loop stops. Example: uids 7, 12, 30 with current uid 12 leave 7 and 30. A
     * non-numeric uid throws NumberFormatException in Integer.valueOf. Old letters are then
     * cleared, friends are set, and the letters go to the side bar only if non-empty.
     */
    public final void displayFriends(List<FriendDetailedInfo> friendList) {

        if (friendList == null || contactAdapter == null) {
            return;
        }

        // drop the current user from the friend list
        for (int i = 0; i < friendList.size(); i++) {
            int uid = Integer.valueOf(friendList.get(i).getFriendUid());
            if (uid == UserPrefs.getUid()) {
                friendList.remove(i);
                break;
            }
        }
        if (contactAdapter.getIndexLetters() != null) {
            contactAdapter.getIndexLetters().clear();
        }
        contactAdapter.setFriends(friendList, true);
        contactAdapter.notifyDataSetChanged();

        sectionLetters = contactAdapter.getIndexLetters();
        if (sectionLetters == null) {
            return;
        }
        if (sectionLetters.size() > 0) {
            sideBar.setLetters(sectionLetters);
        }
    }

    public void setRelayListener(OnRelayListener relayListener) {
        this.relayListener = relayListener;
    }

    public interface OnRelayListener {
        void onContactsSelected(List<RelayContactBean> contacts);
    }
}
