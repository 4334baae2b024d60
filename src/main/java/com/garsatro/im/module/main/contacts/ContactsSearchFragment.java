/*
 * The search runs on every edit of the box. The trimmed text starts two independent loads, one for
 * friends and one for groups. Each answer goes through isCurrent, then fills its adapter, sets its
 * own has-results flag and calls showResults. An empty query starts no loads and hides both the
 * results and the hint.
 */
package com.garsatro.im.module.main.contacts;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chat.adapter.ContactAdapter;
import com.garsatro.im.module.main.chat.adapter.GroupsAdapter;

import java.util.List;

import unnamed.ApiCall;
import unnamed.ContactFriendLoader;
import unnamed.DataLoader;
import unnamed.GroupListLoader;
import unnamed.MemberType;
import unnamed.ResultCallback;

/**
 * Search over the contacts: the friends (ContactFriendLoader) in msg_record_rv and the groups
 * (GroupListLoader) in msg_search_record_rv that match the text typed, or a hint when neither has a
 * match; cancel closes it. The view fields are set by ContactsSearchFragment_ViewBinding.
 */
public class ContactsSearchFragment extends DialogFragment {
    public TextView tvHint;
    public RecyclerView msg_record_rv;
    public EditText search_msg_et;
    public LinearLayout search_record_view;
    public RecyclerView msg_search_record_rv;
    public View search_line;

    public ContactAdapter friendAdapter;
    public GroupsAdapter groupAdapter;
    /**
     * Each answer updates only its own flag, so showResults may mix a fresh flag with a stale one.
     * Example: for "a" groups matched; after typing "ab" the friend answer comes first and is
     * empty, and hasGroups is still true from "a".
     */
    public boolean hasFriends;
    public boolean hasGroups;

    /**
     * Every click bound to this method closes the dialog.
     */
    public void onViewClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the dialog full screen with no title bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contacts_search, container, false);
        ButterKnife.bind(this, view);
        // The friend list goes in msg_record_rv and the group list in msg_search_record_rv, each
        // with a vertical LinearLayoutManager.
        friendAdapter = new ContactAdapter(getActivity(), MemberType.showContact.getValue());
        msg_record_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        msg_record_rv.setAdapter(friendAdapter);
        groupAdapter = new GroupsAdapter(getActivity());
        msg_search_record_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        msg_search_record_rv.setAdapter(groupAdapter);
        search_msg_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a box holding only spaces counts as empty and hides the
                // results.
                search(s.toString().trim());
            }
        });
        return view;
    }

    public final void search(final String key) {
        // An empty key hides the results and the hint and starts no loads, so the last lists stay
        // in the adapters but are not shown.
        if (TextUtils.isEmpty(key)) {
            search_record_view.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
            return;
        }
        new DataLoader<>(new ContactFriendLoader(key), new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                if (isCurrent(key, result)) {
                    List<FriendDetailedInfo> friends = (List<FriendDetailedInfo>) result.getData();
                    friendAdapter.setFriends(friends, false);
                    friendAdapter.notifyDataSetChanged();
                    // A null or empty list counts as no friends.
                    hasFriends = friends != null && !friends.isEmpty();
                    showResults();
                }
            }
        }, getActivity(), "ContactsSearchFragment", true).load();
        new DataLoader<>(new GroupListLoader(key), new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                if (isCurrent(key, result)) {
                    List<GroupInfoDataBean> groups = (List<GroupInfoDataBean>) result.getData();
                    groupAdapter.setGroups(groups);
                    groupAdapter.notifyDataSetChanged();
                    hasGroups = groups != null && !groups.isEmpty();
                    showResults();
                }
            }
        }, getActivity(), "ContactsSearchFragment", true).load();
    }

    /** An answer for an older text than the one in the box now is dropped. */
    public final boolean isCurrent(String key, ResponseDataBean result) {
        // Example: the user types "ab" then "abc". If the answer for "ab" comes back last, "ab" no
        // longer matches "abc" and it is dropped. A null view after dismissal, a null result or a
        // failed result are dropped too.
        return getView() != null && key.equals(search_msg_et.getText().toString().trim())
                && result != null && result.isSuccess();
    }

    public final void showResults() {
        // The results and the hint are never shown together: the hint appears only when neither
        // friends nor groups matched.
        search_record_view.setVisibility(hasFriends || hasGroups ? View.VISIBLE : View.GONE);
        tvHint.setVisibility(hasFriends || hasGroups ? View.GONE : View.VISIBLE);
    }
}
