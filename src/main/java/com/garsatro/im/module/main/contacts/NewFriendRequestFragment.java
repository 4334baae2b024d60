/*
 * Shows incoming friend requests in a vertical list and handles accepting them. Views are bound in
 * onCreateView, and onActivityCreated then creates the dialog and an adapter that starts empty.
 * loadFriendRequests fetches the requests through a DataLoader, and showRequests puts them into
 * the adapter. To accept a request, the adapter's accept click stores the uid and passes the
 * message id to the host's MessageCallback. The host later reports the outcome to onAcceptResult,
 * which updates the local database and reloads the list on success. onDestroyView cancels the last
 * loader started.
 */
package com.garsatro.im.module.main.contacts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.uibase.fragment.CBYBaseFragment;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.FriendRequestAdapter;
import com.garsatro.im.module.main.bean.AcceptFriendRequestEnum;
import com.garsatro.im.module.main.bean.NewFriendRequestBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataLoader;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.LoadingDialog;
import unnamed.MessageCallback;
import unnamed.NewFriendRequestProvider;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ApiCall;
import unnamed.TextCallback;

/**
 * 申请建立联系
 */
public class NewFriendRequestFragment extends CBYBaseFragment {

    /**
     * Set by the view binding in onCreateView; it is null before that call.
     */
    public RecyclerView mRecyclerView;

    public MessageCallback mainMessageListener;
    public FriendRequestAdapter adapter;
    public TextCallback friendRequestCallback;    // 点击申请好友回调
    public LoadingDialog loadingDialog;
    /**
     * Zero means no accept is pending. onAcceptClick sets it, and onAcceptResult reads it and then
     * resets it.
     */
    public int pendingUid;                                         // 当前正在接受的用户 uid
    public DataLoader loader;

    @Override
    public void onHidden() {
        super.onHidden();
        // The dialog is null until initRecyclerView has run.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public FriendRequestAdapter.OnRequestActionListener adapterListener = new FriendRequestAdapter.OnRequestActionListener() {
        @Override
        public void onAcceptClick(int uid, String messageId) {
            // The dialog is shown even when there is no listener or no message id; in that case
            // pendingUid stays unchanged.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            if (mainMessageListener != null && !TextUtils.isEmpty(messageId)) {
                pendingUid = uid;
                mainMessageListener.onMessageId(messageId);
            }
        }

        @Override
        public void onRequestItemClick(int uid, String name, String msg) {
            // A cached display name takes priority. For example, if the cache returns an empty
            // name, the name carried by the list item is used.
            String cacheName = ImCacheManager.getInstance().getDisplayName("" + uid);
            String uName = TextUtils.isEmpty(cacheName) ? name : cacheName;
            // The callback fires only when the cache already lists this uid as a friend. A click
            // on a request from anyone else does nothing.
            if (ImCacheManager.getInstance().hasFriend(String.valueOf(uid))) {
                if (friendRequestCallback != null)
                    friendRequestCallback.onEvent(uid, uName);
            }
        }
    };

    public final void loadFriendRequests() {
        NewFriendRequestProvider provider = new NewFriendRequestProvider();
        // Each call replaces the loader field, so onDestroyView can cancel only the most recent
        // load.
        loader = new DataLoader<ArrayList<NewFriendRequestBean>>(provider, new ResultCallback() {
            @Override
            public void onResult(ApiCall task, Object result) {
                if (result != null) {
                    ArrayList<NewFriendRequestBean> requests = (ArrayList<NewFriendRequestBean>) result;
                    showRequests(requests);
                } else {
                    // A null result becomes an empty list, which clears any requests shown before.
                    showRequests(new ArrayList<NewFriendRequestBean>());
                }
            }
        }, getActivity(), "NewFriendRequestFragment", true);

        loader.load();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView, because it uses the bound RecyclerView.
        initRecyclerView();
    }

    public final void initRecyclerView() {
        loadingDialog = new LoadingDialog(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with an empty list; showRequests later swaps in the loaded data.
        adapter = new FriendRequestAdapter(getActivity(), new ArrayList<NewFriendRequestBean>(), adapterListener);
        mRecyclerView.setAdapter(adapter);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_new_friend_request, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.warnWithTag("NewFriendRequestFragment", "onDestroyView() ");
        // Cancels by the same tag that was passed to the DataLoader in loadFriendRequests.
        TaskCanceller.cancel(loader, "NewFriendRequestFragment");
    }

    public void requestRefresh() {
        loadFriendRequests();
    }

    public void setIOnMainMessageListener(MessageCallback mainMessageListener) {
        this.mainMessageListener = mainMessageListener;
    }

    public void setFriendRequestCallback(TextCallback friendRequestCallback) {
        this.friendRequestCallback = friendRequestCallback;
    }

    /**
     * 接受好友请求的结果
     */
    public void onAcceptResult(boolean result) {
        // 取消状态
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Example: when the accept for uid 42 succeeds, the single-chat rows for 42 are deleted,
        // the stored request is marked accepted, and the list is reloaded.
        if (result && pendingUid > 0) {
            SQLiteOpenManager.getInstance().deleteDataToSingleChatListByUid(pendingUid);
            SQLiteOpenManager.getInstance().updateAcceptDataToNewFriendRequest(pendingUid, AcceptFriendRequestEnum.accept.getValue());
            loadFriendRequests();
        }
        // Reset on both success and failure, so a late result cannot act on an old uid.
        pendingUid = 0;
    }

    public final void showRequests(List<NewFriendRequestBean> data) {
        // Null is turned into an empty list, which clears the view.
        if (data == null) {
            data = new ArrayList<>();
        }
        // Needs the adapter, so initRecyclerView must have run before this.
        adapter.setRequests(data);
        adapter.notifyDataSetChanged();
    }

}
