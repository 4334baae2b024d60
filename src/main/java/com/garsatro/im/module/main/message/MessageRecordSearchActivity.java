/*
 * Filters a message list, handed in by the caller, by nickname and opens the chosen conversation.
 * initData binds the views, reads messageBeanList from the intent extras, and adds a text watcher
 * that rebuilds searchResults through filterMessages on each change. The adapter shares that same
 * list. A tap opens a group chat when gid > 0 and a friend chat otherwise, each with its own
 * request code. onActivityResult turns their results into this screen's result before finishing.
 */
package com.garsatro.im.module.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.MessageRecordAdapter;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.MessageBean;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.ChatGroupActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImCacheManager;
import unnamed.MessageStatus;
import unnamed.UserPrefs;

public class MessageRecordSearchActivity extends AppBaseActivity {

    public EditText search_msg_et;
    public RecyclerView msg_record_rv;

    /**
     * Replaced in initData by the list from the intent extras; the initial empty list is never
     * used for filtering.
     */
    public ArrayList<MessageBean> sourceMessages = new ArrayList<>();
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place and must not be
     * reassigned.
     */
    public ArrayList<MessageBean> searchResults = new ArrayList<>();
    public MessageRecordAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_msg_record_search;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initData() {
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // The caller must supply extras holding messageBeanList; getExtras() is used without a
        // null check.
        sourceMessages = extras.getParcelableArrayList("messageBeanList");
        msg_record_rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageRecordAdapter(this, searchResults);
        msg_record_rv.setAdapter(adapter);

        search_msg_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears first, so emptying the box leaves no rows instead of the whole list.
                searchResults.clear();
                if (!TextUtils.isEmpty(s)) {
                    filterMessages(s.toString());
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter.setOnItemClickListener(new MessageRecordAdapter.RecordItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<MessageBean> msgList = adapter.getMessageList();
                // Ignores position -1 and any index past the last row of the adapter's current
                // list.
                if (!(position == -1) && !(position > msgList.size() - 1)) {
                    MessageBean bean = msgList.get(position);
                    int gid = bean.getGid();
                    if (gid > 0) {
                        openGroupChat(gid, bean.getStatus(), bean.getRemarks());
                    } else {
                        int uid = bean.getUid();
                        String nickName = bean.getNickname();
                        openFriendChat(uid, nickName, bean.getStatus(), bean.getRemarks());

                    }
                }

            }
        });
    }

    /**
     * Appends each source message whose nickname contains the input as a case-sensitive substring,
     * so "An" matches "Anna" but not "anna". The caller clears searchResults before calling.
     */
    public final void filterMessages(String inputMessage) {

        for (MessageBean messageBean : sourceMessages) {
            String nickname = messageBean.getNickname();
            if (nickname.contains(inputMessage)) {
                searchResults.add(messageBean);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 2 is the friend chat and request 1 the group chat. RESULT_OK with data passes
        // the chat details back with result code 2 or 1 and closes. From the friend chat, result 4
        // is passed on as 4; from the group chat, result 1 becomes 3. The superclass is called in
        // every case.
        if(requestCode == 2){
            if(resultCode == RESULT_OK && data != null){
                String inputContent = data.getStringExtra("inputContent");
                int chatId = data.getIntExtra("data_chat_id", -1);
                String chatName = data.getStringExtra("data_chat_name");
                ChatMessageBean myMessageBean = data.getParcelableExtra("myMessageBean");
                int action = 2;
                returnSearchResult(inputContent, chatId, chatName, myMessageBean, action);

                finish();
            }else if(resultCode == 4){
                setResult(4);
                finish();
            }
        }else if(requestCode == 1){
            if(resultCode == RESULT_OK && data != null){
                String inputContent = data.getStringExtra("inputContent");
                int chatId = data.getIntExtra("data_chat_id", -1);
                String chatName = data.getStringExtra("data_chat_name");
                ChatMessageBean myMessageBean = data.getParcelableExtra("myMessageBean");
                int action = 1;
                returnSearchResult(inputContent, chatId, chatName, myMessageBean, action);

                finish();
            }else if(resultCode == 1){
                setResult(3);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Applies the push_bottom_out exit animation, with no enter animation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }


    /**
     * Resets the stored at-read status for antitoxin to false before opening it. The chat is
     * titled with the stored group name. The draft text is added only when atStatus equals the
     * draft code.
     */
    public void openGroupChat(int antitoxin, int atStatus, String remarks) {
        UserPrefs.setSaveAtReadStatus(antitoxin, false);
        Intent intent = new Intent(this, ChatGroupActivity.class);
        intent.putExtra("data_chat_id", antitoxin);
        intent.putExtra("data_chat_name", UserPrefs.getGroupName(antitoxin));

        // 消息草稿
        if(atStatus == MessageStatus.draft.getCode()){
            intent.putExtra("data_remarks", remarks);
        }

        startActivityForResult(intent, 1);
    }

    /**
     * Titles the chat with the cached display name for uid, or with nickname when that name is
     * null or empty. The draft text follows the same rule as group chats.
     */
    public void openFriendChat(int uid, String nickname, int atStatus, String remarks) {
        Intent intent = new Intent(this, ChatFriendActivity.class);
        intent.putExtra("data_chat_id", uid);

        String displayName = ImCacheManager.getInstance().getDisplayName(String.valueOf(uid));
        if (displayName == null || displayName.isEmpty()) {
            displayName = nickname;
        }

        intent.putExtra("data_chat_name", displayName);

        // 消息草稿
        if(atStatus == MessageStatus.draft.getCode()){
            intent.putExtra("data_remarks", remarks);
        }

        startActivityForResult(intent, 2);
    }


    /**
     * The action is used as the result code, so callers see 1 or 2 rather than RESULT_OK.
     */
    public void returnSearchResult(String inputContent, int chatId, String chatName, ChatMessageBean chatMessageBean, int action){
        Intent intent = new Intent();
        intent.putExtra("inputContent", inputContent);
        intent.putExtra("data_chat_id", chatId);
        intent.putExtra("data_chat_name", chatName);
        intent.putExtra("myMessageBean", chatMessageBean);
        setResult(action, intent);
    }

}
