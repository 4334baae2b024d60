/*
 * Shows the user's blacklist: on setup a RecyclerView is given an empty adapter, one request
 * fetches the list with the stored token and AES key, and a non-empty reply replaces the adapter's
 * items and hides the empty-state text.
 */
package com.garsatro.im.module.main.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.BlackFriendListAdapter;

import java.util.List;

import unnamed.ApiCall;
import unnamed.GetBlackListRequest;
import unnamed.HttpTask;
import unnamed.ResultCallback;
import unnamed.UserPrefs;

/**
 * des:黑名单列表
 **/
public class BlackFriendListActivity extends AppBaseActivity {
    public RecyclerView recyclerView;
    public TextView tvEmpty;

    public HttpTask loadBlackListTask;

    /**
     * Created with null items and filled only by the request callback.
     */
    private BlackFriendListAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_black_friend_list;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();

        // Fills recyclerView and tvEmpty, which the lines below and the callback use.
        ButterKnife.bind(this);

        setTitleTextRes(R.string.friend_info_black_list);

        adapter = new BlackFriendListAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loadBlackList();
    }

    private void loadBlackList() {
        GetBlackListRequest getBlackListRequest = new GetBlackListRequest(UserPrefs.getToken(), UserPrefs.getAesKey());

        ResultCallback<ResponseDataBean> callback = new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean list) {
                // A null response or a null or empty list returns early, so tvEmpty keeps its
                // layout visibility and the adapter stays empty.
                if(null == list){
                    return;
                }
                // Unchecked cast; the items go to the adapter as they are.
                List data = (List) list.getData();
                if (null == data || data.isEmpty()) {
                    return;
                }
                tvEmpty.setVisibility(View.GONE);
                adapter.setItems(data);
                // Full refresh, because the whole item list was replaced.
                adapter.notifyDataSetChanged();
            }
        };

        loadBlackListTask = new HttpTask<>(getBlackListRequest, callback, this, "BlackFriendListActivity");
        loadBlackListTask.execute(new Object[0]);
    }
}
