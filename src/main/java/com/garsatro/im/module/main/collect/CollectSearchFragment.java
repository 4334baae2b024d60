/*
 * Runs a full-screen, untitled dialog whose list follows the search box as the user types.
 * onCreateView inflates the layout and lets ButterKnife fill the public view fields. It then
 * attaches a CollectAdapter to the RecyclerView and a watcher that calls search with the trimmed
 * text after every edit. search resets everything for an empty key. Otherwise it runs a
 * CollectSearchTask through DataLoader, whose callback fills the adapter and toggles the list and
 * hint.
 */
package com.garsatro.im.module.main.collect;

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
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.CollectAdapter;

import java.util.List;

import unnamed.ApiCall;
import unnamed.CollectSearchTask;
import unnamed.DataLoader;
import unnamed.ResultCallback;

/**
 * Dialog fragment whose public view fields are set and cleared by
 * CollectSearchFragment_ViewBinding: a search box over the favourites (CollectSearchTask) with the
 * matches below it, or a hint when nothing matches; cancel closes it.
 */
public class CollectSearchFragment extends DialogFragment{

    public RecyclerView msg_record_rv;
    public View search_line;
    public EditText search_msg_et;
    public LinearLayout search_record_view;
    public TextView tvHint;

    public CollectAdapter adapter;

    /**
     * Bound only to the cancel view, so every call closes the dialog whatever v is.
     */
    public void onViewClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the no-title fullscreen theme takes
        // effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_collect_search, container, false);
        // Must come before the adapter and watcher setup, which use msg_record_rv and
        // search_msg_et set by this call.
        ButterKnife.bind(this, view);
        adapter = new CollectAdapter(getActivity());
        msg_record_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        msg_record_rv.setAdapter(adapter);
        search_msg_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes text of only spaces count as empty and clear the results; "  ab "
                // searches for "ab".
                search(s.toString().trim());
            }
        });
        return view;
    }

    public final void search(final String key) {
        // An empty key hides both the list and the hint, so a blank box shows neither.
        if (TextUtils.isEmpty(key)) {
            adapter.clearBeans();
            adapter.notifyDataSetChanged();
            search_record_view.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
            return;
        }
        // A new DataLoader starts on every non-empty edit, so loads for successive keys may be in
        // flight at the same time.
        new DataLoader<>(new CollectSearchTask(key), new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                // An answer for an older text than the one in the box now is dropped.
                if (getView() == null || !key.equals(search_msg_et.getText().toString().trim())
                        || result == null || !result.isSuccess()) {
                    // A null getView() means the fragment's view is gone. A null or failed result
                    // leaves the previous matches on screen unchanged.
                    return;
                }
                List<CollectDBBean> rows = (List<CollectDBBean>) result.getData();
                adapter.setBeans(rows);
                adapter.notifyDataSetChanged();
                // Exactly one of list and hint is shown: 0 rows gives the record view GONE and the
                // hint VISIBLE, while 3 rows gives the reverse.
                search_record_view.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
                tvHint.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, getActivity(), "CollectSearchFragment", true).load();
    }

}
