package com.garsatro.im.module.main.collect;

import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog fragment whose public view fields are set and cleared by
 * CollectSearchFragment_ViewBinding.
 */
public class CollectSearchFragment extends DialogFragment{

    public RecyclerView msg_record_rv;
    public View search_line;
    public EditText search_msg_et;
    public LinearLayout search_record_view;
    public TextView tvHint;

    public void onViewClick(View v) {
        throw null;
    }

}
