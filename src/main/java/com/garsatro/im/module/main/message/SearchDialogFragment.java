/*
 * Runs a full-screen search from the chat list. With an empty box it shows the user's earlier
 * searches; otherwise it shows matching text messages from the local message table and matching
 * friends from the contact table. newInstance puts the keyword in the arguments and keeps the
 * MessageFragment reference. onCreateView wires three lists, each adapter sharing one of the row
 * lists that search clears and refills, and then runs a first search. Picking a result or pressing
 * search saves the trimmed text to a per-user history of at most ten entries, hands control to
 * MessageFragment and dismisses.
 */
package com.garsatro.im.module.main.message;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.ContactFriendDBBean;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.MessageAdapter;
import com.garsatro.im.module.adapter.MessageRecordAdapter;
import com.garsatro.im.module.main.bean.MessageBean;
import com.garsatro.im.module.main.bean.MessageTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.EffectiveFlag;
import unnamed.MessageType;
import unnamed.UserPrefs;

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

    /**
     * Opened from the chat list (its search key): a chosen result opens the chat through it, and
     * the search key here goes on to the chat search screen.
     */
    public MessageFragment messageFragment;
    public Unbinder unbinder;
    /**
     * The row lists are shared by reference with the adapters, so search refills them in place;
     * reassigning one would detach its adapter.
     */
    public List<MessageBean> historyRows = new ArrayList<>();
    public List<MessageBean> messageRows = new ArrayList<>();
    public List<MessageBean> contactRows = new ArrayList<>();

    /**
     * Dismisses the dialog whichever view was clicked, without saving history or opening anything.
     */
    public void onViewClick(View view) {
        dismiss();
    }

    /**
     * messageFragment is set on the instance rather than in the arguments. A dialog the framework
     * recreates therefore has it null, and picks in it only save history and dismiss.
     */
    public static SearchDialogFragment newInstance(MessageFragment messageFragment, String keyword) {
        SearchDialogFragment dialog = new SearchDialogFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        dialog.setArguments(args);
        dialog.messageFragment = messageFragment;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-title, full-screen theme makes the dialog fill the screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        history_record_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        msg_record_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        contact_record_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        MessageRecordAdapter historyAdapter = new MessageRecordAdapter(getActivity(), historyRows);
        historyAdapter.setOnItemClickListener(new MessageRecordAdapter.RecordItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A history tap puts the old keyword in the box with the cursor at its end, and
                // the text watcher then runs the search.
                if (position >= 0 && position < historyRows.size()) {
                    search_msg_et.setText(historyRows.get(position).getNickname());
                    search_msg_et.setSelection(search_msg_et.length());
                }
            }
        });
        history_record_rv.setAdapter(historyAdapter);
        msg_record_rv.setAdapter(resultAdapter(messageRows));
        contact_record_rv.setAdapter(resultAdapter(contactRows));
        search_msg_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        // Both the keyboard search action and an Enter key event trigger this: the history is
        // saved, the record search screen is opened, and the dialog closes. Any other action
        // returns false, so default handling runs.
        search_msg_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    saveHistory(search_msg_et.getText().toString().trim());
                    if (messageFragment != null) {
                        messageFragment.openRecordSearch();
                    }
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Missing arguments or a missing keyword give an empty box, which shows the history. The
        // direct search call fills the lists for this initial text.
        String keyword = getArguments() == null ? null : getArguments().getString("keyword");
        search_msg_et.setText(keyword == null ? "" : keyword);
        search(search_msg_et.getText().toString().trim());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds once and drops the handle, so a repeated onDestroyView does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public final MessageRecordAdapter resultAdapter(final List<MessageBean> rows) {
        MessageRecordAdapter adapter = new MessageRecordAdapter(getActivity(), rows);
        adapter.setOnItemClickListener(new MessageRecordAdapter.RecordItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions outside 0..size-1 are ignored. A row with gid > 0 opens that group
                // under its stored group name; otherwise its uid opens a friend chat named by
                // MessageAdapter.nameOf. History is saved even when messageFragment is null.
                if (position < 0 || position >= rows.size()) {
                    return;
                }
                MessageBean bean = rows.get(position);
                saveHistory(search_msg_et.getText().toString().trim());
                if (messageFragment != null) {
                    boolean group = bean.getGid() > 0;
                    messageFragment.openChat(group ? bean.getGid() : bean.getUid(),
                            group ? UserPrefs.getGroupName(bean.getGid()) : MessageAdapter.nameOf(getActivity(), bean), group);
                }
                dismiss();
            }
        });
        return adapter;
    }

    /**
     * Empty: the earlier searches. Else the text messages holding the words and the friends whose
     * name or remark name holds them.
     */
    public final void search(String keyword) {
        // All three lists are cleared first so that no rows from the previous keyword survive.
        historyRows.clear();
        messageRows.clear();
        contactRows.clear();
        if (TextUtils.isEmpty(keyword)) {
            // Each history entry becomes a row with the keyword as nickname and empty content, so
            // the record adapter can show it.
            for (String item : readHistory()) {
                MessageBean bean = new MessageBean();
                bean.setNickname(item);
                bean.setContent("");
                historyRows.add(bean);
            }
        } else {
            messageRows.addAll(findMessages(keyword));
            contactRows.addAll(findContacts(keyword));
        }
        // Each section is hidden when its list is empty. The hint shows only for a non-empty
        // keyword with no message and no contact hits, e.g. "zz" matching nothing.
        search_record_view.setVisibility(historyRows.isEmpty() ? View.GONE : View.VISIBLE);
        msg_search_view.setVisibility(messageRows.isEmpty() ? View.GONE : View.VISIBLE);
        contact_search_view.setVisibility(contactRows.isEmpty() ? View.GONE : View.VISIBLE);
        tvHint.setVisibility(!TextUtils.isEmpty(keyword) && messageRows.isEmpty() && contactRows.isEmpty() ? View.VISIBLE : View.GONE);
        history_record_rv.getAdapter().notifyDataSetChanged();
        msg_record_rv.getAdapter().notifyDataSetChanged();
        contact_record_rv.getAdapter().notifyDataSetChanged();
    }

    public static List<MessageBean> findMessages(String keyword) {
        List<MessageBean> rows = new ArrayList<>();
        SQLiteOpenManager manager = SQLiteOpenManager.getInstance();
        // Returns an empty list when the shared database or helper is not open.
        if (manager.db == null || manager.openHelper == null) {
            return rows;
        }
        Cursor cursor = null;
        try {
            // Takes the 50 newest (highest id) effective text messages whose msg contains the
            // keyword anywhere; the keyword is passed as a bound argument inside %...%. SQLite's
            // LIKE ignores ASCII case, so "hi" also matches "Hi". The talker column fills both
            // talker and nickname.
            cursor = manager.db.rawQuery("SELECT friendUid, gid, msg, talker, time FROM " + manager.openHelper.getMessageTableName()
                            + " WHERE type = ? AND effective = ? AND msg LIKE ? ORDER BY id DESC LIMIT 50",
                    new String[]{String.valueOf(MessageType.text.getCode()), String.valueOf(EffectiveFlag.yes.getValue()), "%" + keyword + "%"});
            while (cursor.moveToNext()) {
                MessageBean bean = new MessageBean();
                bean.setUid(cursor.getInt(0));
                bean.setGid(cursor.getInt(1));
                bean.setContent(cursor.getString(2));
                bean.setTalker(cursor.getString(3));
                bean.setNickname(cursor.getString(3));
                bean.setFromTime(cursor.getLong(4));
                bean.setMessageType(MessageTypeEnum.message.getType());
                bean.setContentType(MessageType.text.getCode());
                rows.add(bean);
            }
        } finally {
            // The cursor is closed even when the query or reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    public static List<MessageBean> findContacts(String keyword) {
        List<MessageBean> rows = new ArrayList<>();
        List<ContactFriendDBBean> friends = SQLiteOpenManager.getInstance().selectDataToContactFriend();
        if (friends == null) {
            return rows;
        }
        // Both names and the keyword are lower-cased, so "AN" matches nickname "anna". A null
        // nickname or remark counts as empty. A row shows the remark name when it is set, else the
        // nickname.
        String lower = keyword.toLowerCase();
        for (ContactFriendDBBean friend : friends) {
            String name = friend.getNickName() == null ? "" : friend.getNickName();
            String remark = friend.getRemarkName() == null ? "" : friend.getRemarkName();
            if (name.toLowerCase().contains(lower) || remark.toLowerCase().contains(lower)) {
                MessageBean bean = new MessageBean();
                bean.setUid(friend.getUid());
                bean.setNickname(TextUtils.isEmpty(remark) ? name : remark);
                bean.setContent("");
                rows.add(bean);
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- search history (per user)

    public final SharedPreferences historyPrefs() {
        // History is stored in the search_history preferences file under keys_ plus the user's
        // uid, one newline-joined list per user.
        return getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public final List<String> readHistory() {
        String stored = historyPrefs().getString("keys_" + UserPrefs.getUid(), "");
        List<String> keys = new ArrayList<>();
        // An empty stored string gives an empty list; splitting "" would give one blank entry.
        if (!TextUtils.isEmpty(stored)) {
            keys.addAll(Arrays.asList(stored.split("\n")));
        }
        return keys;
    }

    public final void saveHistory(String keyword) {
        if (TextUtils.isEmpty(keyword) || getActivity() == null) {
            return;
        }
        List<String> keys = readHistory();
        // Removes an earlier copy, puts the keyword first and trims the list to 10 entries; e.g.
        // saving "b" into [a, b, c] gives [b, a, c]. Empty keywords and a detached fragment return
        // early, since historyPrefs needs the activity.
        keys.remove(keyword);
        keys.add(0, keyword);
        while (keys.size() > 10) {
            keys.remove(keys.size() - 1);
        }
        historyPrefs().edit().putString("keys_" + UserPrefs.getUid(), TextUtils.join("\n", keys)).apply();
    }
}
