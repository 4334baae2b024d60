package com.garsatro.im.module.main.message;

import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View fields of the search dialog: the search box, plus the history, message and contact result
 * sections and their lists.
 */
public class SearchDialogFragment extends DialogFragment {

    public TextView tvHint;
    public LinearLayout search_record_view;
    public LinearLayout msg_search_view;
    public LinearLayout contact_search_view;
    public RecyclerView history_record_rv;
    public RecyclerView msg_record_rv;
    public RecyclerView contact_record_rv;
    public EditText search_msg_et;
    public View search_line;

    public void onViewClick(View view) {
        throw null;
    }


}
