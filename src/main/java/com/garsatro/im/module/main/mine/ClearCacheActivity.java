/*
 * Lists a chat cache that can be cleared, lets the user pick entries, and deletes the picked
 * entries' cache folders. The list comes from a CacheListRequest HTTP task and is shown through
 * ClearCacheAdapter. Row taps and the select-all button both keep selectedBeans in step with the
 * adapter's check marks. updateSizeText then shows the total size of that selection. The confirm
 * button deletes one cache folder per selected bean, clears the selection and reloads the list, so
 * the shown sizes match the disk again.
 */
package com.garsatro.im.module.main.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.ClearCacheAdapter;
import com.garsatro.im.module.main.bean.ClearCacheBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.AppFileManager;
import unnamed.CacheListRequest;
import unnamed.FileUtil;
import unnamed.HttpTask;
import unnamed.MessageDialog;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;

public class ClearCacheActivity extends AppBaseActivity {

    public RecyclerView recyclerView;
    public TextView tvAllSelect;
    public TextView tvSure;
    public TextView tvClearSize;

    public ClearCacheAdapter adapter;
    /**
     * The beans the user has ticked; the size label and the delete step read only this list, never
     * the adapter.
     */
    public List<ClearCacheBean> selectedBeans;
    public HttpTask dataTask;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_clear_cache;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Fills the four view fields through ClearCacheActivity_ViewBinding; until this runs they
        // are null, and initData dereferences all of them.
        ButterKnife.bind(this);
        selectedBeans = new ArrayList<>();
    }

    @Override
    public void initData() {
        super.initData();
        setTitleText(getResources().getString(R.string.clear_cache_title));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new ClearCacheAdapter(this, itemClickListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        tvAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label is the toggle state: the all_select text means "select
                // everything next", and any other text means "clear everything next".
                String buttonStr = tvAllSelect.getText().toString();
                boolean allChecked = false;
                if (getResources().getString(R.string.all_select).equals(buttonStr)) {
                    allChecked = true;
                    tvAllSelect.setText(getResources().getString(R.string.cancel_select));
                } else {
                    allChecked = false;
                    tvAllSelect.setText(getResources().getString(R.string.all_select));
                }

                if (adapter != null) {
                    adapter.setAllChecked(allChecked);
                }
                // The selection is rebuilt from scratch, so beans ticked one by one earlier are
                // not added twice when select-all follows.
                selectedBeans.clear();
                if (allChecked) {
                    for (ClearCacheBean bean : adapter.getBeans()) {
                        selectedBeans.add(bean);
                    }
                }
                updateSizeText();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, no file is touched and a dialog asks the user to pick an
                // entry first.
                if (selectedBeans != null && !selectedBeans.isEmpty()) {
                    for (ClearCacheBean bean : selectedBeans) {
                        if (bean == null) {
                            continue;
                        }
                        int chatId = bean.getChatId();
                        File file = null;
                        // The cache key is a prefix plus the chat id: group chat 42 maps to "g42"
                        // and one-to-one chat 42 to "u42", so both can share an id without
                        // clashing.
                        if (bean.isGroup()) {
                            file = AppFileManager.getInstance().getCacheFile("g" + chatId);
                        } else {
                            file = AppFileManager.getInstance().getCacheFile("u" + chatId);
                        }
                        FileUtil.deleteRecursively(file);
                    }
                    new MessageDialog(ClearCacheActivity.this, getResources().getString(R.string.clear_cache_success)).show();
                    // The size label is hidden and the selection emptied before the reload,
                    // because the old beans are replaced by the new list.
                    tvClearSize.setText("");
                    tvClearSize.setVisibility(View.GONE);
                    selectedBeans.clear();
                    loadCacheData();
                } else {
                    new MessageDialog(ClearCacheActivity.this, getResources().getString(R.string.please_clear_cache_friend)).show();
                }
            }
        });
        loadCacheData();
    }

    /**
     * Starts a fresh fetch each time it is called and keeps only the latest task in dataTask,
     * which is the one onDestroy cancels.
     */
    public final void loadCacheData() {
        CacheListRequest request = new CacheListRequest();
        dataTask = new HttpTask<>(request, new ResultCallback<List<ClearCacheBean>>() {
            @Override
            public void onResult(ApiCall<List<ClearCacheBean>> task, List<ClearCacheBean> data) {
                // A null result leaves the current list as it is rather than emptying it.
                if (data == null || adapter == null) {
                    return;
                }
                adapter.setBeans(data);
                adapter.notifyDataSetChanged();
            }
        }, ClearCacheActivity.this, "ClearCacheActivity");
        dataTask.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskCanceller.cancel(dataTask, "ClearCacheActivity");
    }


    /**
     * Created as a field, so it already exists when initData hands it to the adapter.
     */
    public ClearCacheAdapter.ItemClickListener itemClickListener = new ClearCacheAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (adapter != null) {
                // toggleCheck returns the bean at that row with its check already flipped, so its
                // new state decides whether it joins or leaves the selection.
                ClearCacheBean bean = adapter.toggleCheck(position);
                if (bean.isCheck()) {
                    selectedBeans.add(bean);
                } else {
                    selectedBeans.remove(bean);
                }
                updateSizeText();
            }

        }
    };

    /**
     * Sums getSize over the selection, skipping nulls; for example, beans of 1024 and 2048 give
     * 3072, shown as clear_cache_text followed by FileUtil.formatFileSize(3072).
     */
    public final void updateSizeText() {
        long totalSize = 0;
        if (selectedBeans != null && !selectedBeans.isEmpty()) {
            for (ClearCacheBean bean : selectedBeans) {
                if (bean == null) {
                    continue;
                }
                totalSize += bean.getSize();
            }
        }
        // A total of zero hides the label, even when the selected entries exist but are all empty.
        if (totalSize > 0) {
            tvClearSize.setText(getResources().getString(R.string.clear_cache_text) + FileUtil.formatFileSize(totalSize));
            tvClearSize.setVisibility(View.VISIBLE);
        } else {
            tvClearSize.setText("");
            tvClearSize.setVisibility(View.GONE);
        }
    }
}
