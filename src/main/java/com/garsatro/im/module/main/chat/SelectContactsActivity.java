/*
 * Lists the user's friends with a letter index so that one can be picked, handing the card object
 * from the "select_card_object" extra to the friend detail dialog. initData binds the views, sets
 * up the list, starts loading friends and installs a tap listener that opens the dialog.
 * Confirming its action 100 returns the friend's uid and nickname as a RESULT_OK result and closes
 * the screen. Touching a letter on the side bar scrolls the list to that letter's first row.
 */
package com.garsatro.im.module.main.chat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.CardBean;
import com.garsatro.im.module.main.chat.adapter.ContactAdapter;
import com.garsatro.im.widget.SideBar;

import java.util.List;

import unnamed.ApiCall;
import unnamed.FriendDetailDialog;
import unnamed.FriendInfoCallback;
import unnamed.FriendListRequest;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.MemberType;
import unnamed.MessageCallback;
import unnamed.ResultCallback;
import unnamed.UserPrefs;

public class SelectContactsActivity extends AppBaseActivity {


    public RecyclerView contacts_rv;

    public SideBar sideBar;


    public ContactAdapter contactAdapter;
    /**
     * When set, onHide is called on it once friends arrive in updateContacts.
     */
    public MessageCallback contactsLoader;
    /**
     * Index letters from the latest load; passed to the side bar only when non-empty.
     */
    public List<String> letters;

    /**
     * Read from the extras in initData, so the screen must be started with extras present.
     */
    public CardBean card;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_contacts;
    }

    @Override
    public void initData() {
        ButterKnife.bind(this);
        setTitleText(getResources().getString(R.string.select_member));

        card = (CardBean) getIntent().getExtras().getSerializable("select_card_object");

        contactAdapter = new ContactAdapter(this, MemberType.add_member.getType());
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        contacts_rv.setLayoutManager(mLayoutManager);
        contacts_rv.setAdapter(contactAdapter);

        loadContacts();

        contactAdapter.setOnItemClickListener(new FriendInfoCallback() {

            @Override
            public void onFriendInfoClick(View v, final FriendDetailedInfo friendInfo) {
                // 100 is both the value handed to the dialog and the action code checked below;
                // after show, a tap outside the dialog cancels it.
                final FriendDetailDialog dialog = new FriendDetailDialog(SelectContactsActivity.this, friendInfo,card, true, 100, new FriendDetailDialog.OnActionListener() {
                    @Override
                    public void onAction(int action, boolean confirm, FriendDetailedInfo friendDetailedInfo) {//来自分享名片的点击
                        // Only a confirmed action 100 produces a result; any other action or a
                        // cancel leaves the screen open.
                        if (!confirm) {
                            return;
                        }
                        if (action == 100) {
                            Intent intent = new Intent();
                            // The caller reads "data_chat_id" and "data_chat_name" from the
                            // returned intent.
                            intent.putExtra("data_chat_id", friendDetailedInfo.getFriendUid());
                            intent.putExtra("data_chat_name", friendDetailedInfo.getNickname());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });

                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onFriendAction(FriendDetailedInfo data, int type) {

            }
        });

        //RecyclerView中字母的监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                LogUtil.warnWithTag("SelectContactsActivity", "LetterChanged------->" + s);
                // Maps the letter to its section's adapter position and scrolls that row to the
                // top with offset 0.
                int position = contactAdapter.getPositionForLetter(s);
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    /**
     * Stores the list in the shared ImCacheManager instance, hides the loader, refills the adapter
     * and rebuilds the side-bar index. When the letter list is null or empty, the side bar keeps
     * its previous letters.
     */
    public final void updateContacts(List<FriendDetailedInfo> friends) {
        ImCacheManager.getInstance().setFriends(friends);

        if (contactsLoader != null) {
            contactsLoader.onHide();
        }
        //填充通信录列表
        contactAdapter.setFriends(friends, true);
        contactAdapter.notifyDataSetChanged();
        //sideBar排序
        letters = contactAdapter.getIndexLetters();
        if (letters == null) return;
        if (letters.size() < 1) return;
        sideBar.setLetters(letters);
    }

    /**
     * 加载好友列表
     */
    public final void loadContacts() {

        // Requests the friend list with the token and AES key. A null or unsuccessful result is
        // only logged and leaves the list as it was; success passes the data to updateContacts.
        LogUtil.warnWithTag("SelectContactsActivity", " execContactsData() ");
        final String aesKey = UserPrefs.getAesKey();

        final FriendListRequest req = new FriendListRequest(UserPrefs.getToken(), aesKey);

        contactsRequest = new HttpTask<>(req, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
                if (result == null || !result.isSuccess()) {
                    LogUtil.warnWithTag("SelectContactsActivity", "获得好友表接口执行出错:" + (result == null ? " result is null " : result.getMsg()));
                    return;
                }
                @SuppressWarnings("unchecked")
                List<FriendDetailedInfo> friends = (List<FriendDetailedInfo>) result.getData();
                updateContacts(friends);
            }
        }, this, "SelectContactsActivity");
        contactsRequest.execute();
    }

    /**
     * Task from the latest loadContacts call.
     */
    public HttpTask contactsRequest;
}
