package com.garsatro.im.module.main.contacts;

import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds view fields for a search dialog. Nothing in this class assigns them.
 */
public class ContactsSearchFragment extends DialogFragment {
    public TextView tvHint;
    public RecyclerView msg_record_rv;
    public EditText search_msg_et;
    public LinearLayout search_record_view;
    public RecyclerView msg_search_record_rv;
    public View search_line;

    public void onViewClick(View view) {
        throw null;
    }
}
