/*
 * Lets the user look up another user by phone number, with a country code picked from a list.
 * initData fills the code list from RioConstant and restyles the search button as text is typed.
 * It also wires that button to build a "code-number" string and pass it to searchByPhone.
 * searchByPhone runs an HttpTask whose callback hands a successful result to showSearchResult,
 * which opens a friend-detail screen for friends (request code 6) or a profile screen for others.
 * onActivityResult passes an OK result from the detail screen back to this activity's caller. The
 * running task is cancelled in onDestroy under the class's simple-name tag.
 */
package com.garsatro.im.module.main.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.SearchFriendDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.main.bean.FromWayBean;
import com.garsatro.im.module.main.contacts.ContactFriendDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.CountryCodeUtil;
import unnamed.ResultCallback;
import unnamed.SearchFriendRequest;
import unnamed.SearchWayType;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

public class SearchFriendActivity extends AppBaseActivity {

    public TextView tv_phoneCode_select;          //手机号区号选择
    public EditText et_phoneNum;         //手机号
    public RelativeLayout rlSearchFriend;
    public TextView head_tips_tv;
    /**
     * Filled once in initData and handed to the code picker as an ArrayList argument.
     */
    public List<String> phoneCodeList = new ArrayList<>();
    //区号选择弹出层
    public PhoneCodeSelectFragment phoneCodeFragment;
    /**
     * Recomputed on every search click: "86-" when no code is shown, otherwise the extracted code
     * plus a dash.
     */
    public String phoneCodePrefix;
    /**
     * Kept so onDestroy can cancel a search that is still running.
     */
    public HttpTask<ResponseDataBean> searchRequest;
    /**
     * Set in initStatusBar and used by the request callback for toasts and as the task's context.
     */
    public Context activityContext;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_phone;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // The context is stored before binding, so any callback created later can use it.
        activityContext = this;
        // The bind call fills the view fields that initData reads, such as head_tips_tv and
        // et_phoneNum.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        setTitleText(getResources().getString(R.string.phone_search));
        head_tips_tv.setText(getResources().getString(R.string.phone_search_hint));
        List<String> strCountryCodes = RioConstant.getCountryCodes();
        for (String item : strCountryCodes) {
            // Each entry must hold at least two space-separated tokens, since arr[1] is read. The
            // first two tokens are swapped, so "A B" becomes "B A", and anything after them is
            // dropped.
            String[] arr = item.split(" ");
            String code = arr[1] + " " + arr[0];
            phoneCodeList.add(code);
        }
        et_phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the button's look changes here; an empty field is still caught by the toast
                // in the click handler.
                String searchWord = s.toString();
                if (searchWord.isEmpty()) {
                    updateSearchButton(false);
                } else {
                    updateSearchButton(true);
                }
            }
        });
        titleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The keyboard hide is requested first, and finish runs 200 ms later on a Handler
                // tied to the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });
        rlSearchFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nationCode;
                String phoneNumber = et_phoneNum.getText().toString().trim();
                String phoneCode = tv_phoneCode_select.getText().toString().trim();
                // The text comes from trim() on toString(), so the empty check decides the case:
                // an empty picker label falls back to "86-".
                if (phoneCode == null || phoneCode.equals("")) {
                    phoneCodePrefix = "86-";
                } else {
                    phoneCodePrefix = CountryCodeUtil.extractCode(phoneCode) + "-";
                }
                // The prefix is set before this check, so it changes even when the search stops
                // here for an empty number.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showToast(SearchFriendActivity.this, SearchFriendActivity.this.getResources().getString(R.string.phone_not_null));
                    return;
                }
                // The self-search block only matches under the "86-" prefix. For example, a saved
                // login phone "12345" typed with no code selected is rejected, but the same number
                // under another code is still searched.
                if (TextUtils.equals(UserPrefs.getSaveLoginPhone(), phoneNumber) && TextUtils.equals("86-", phoneCodePrefix)) {
                    ToastUtil.showToast(SearchFriendActivity.this, SearchFriendActivity.this.getResources().getString(R.string.dont_search_me));
                    return;
                }
                // For example, prefix "86-" and number "12345" produce the search word "86-12345".
                nationCode = phoneCodePrefix + phoneNumber;
                searchByPhone(nationCode);
            }
        });
    }

    public final void searchByPhone(String searchWord) {
        // The request carries the search word, the stored token and the AES key. The task tag is
        // the class's simple name, which is the same tag onDestroy passes to TaskCanceller.
        String aesKey = UserPrefs.getAesKey();
        SearchFriendRequest ebbReq = new SearchFriendRequest(searchWord, UserPrefs.getToken(), aesKey);
        searchRequest = new HttpTask<ResponseDataBean>(
                ebbReq, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> call,
                                 ResponseDataBean response) {
                String msg = "";
                // A result counts only when the response exists, reports success and has data.
                // Otherwise the server message is toasted only if it is non-empty, so a null
                // response shows nothing.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    SearchFriendDataBean data = (SearchFriendDataBean) response.getData();
                    showSearchResult(data);
                } else {
                    if (response != null) {
                        msg = response.getMsg();
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showCustomToast(activityContext, msg, true);
                    }
                }
            }
        }, activityContext, SearchFriendActivity.class.getSimpleName()) {
            @Override
            public void onNetworkUnavailable() {
                // Runs instead of the result callback's toast path when the task reports no
                // network, using the context held by the task.
                ToastUtil.showToast(this.context,
                        this.context.getString(R.string.text_not_network));
            }
        };
        // The task starts with an empty argument array; all inputs were given to the request
        // object.
        searchRequest.start(new Object[]{});
    }

    /**
     * Only swaps the background drawable; the click listener stays attached in both states.
     */
    public final void updateSearchButton(boolean isEnable) {
        if (isEnable) {
            rlSearchFriend.setBackgroundResource(R.drawable.select_btn_login);
        } else {
            rlSearchFriend.setBackgroundResource(R.drawable.btn_blue_login_jin);
        }
    }

    public final void showSearchResult(SearchFriendDataBean data) {
        int uid = (int) data.getUid();
        String nickName = data.getNickName();
        boolean isFriend = data.isFriend();
        // For a friend, the uid is sent as a string and a cached remark name is preferred over the
        // nickname. Request code 6 is the one onActivityResult checks.
        if (isFriend) {
            Intent intent = new Intent(SearchFriendActivity.this, ContactFriendDetailActivity.class);
            String remarkName;
            intent.putExtra("extra_contacts_data_uid", String.valueOf(uid));
            remarkName = ImCacheManager.getInstance().getRemarkName(String.valueOf(uid));
            intent.putExtra("extra_contacts_data_name", (null != remarkName) ? remarkName : nickName);
            startActivityForResult(intent, 6);

        } else {
            FromWayBean fromWay = new FromWayBean();
            fromWay.setSid(uid);
            fromWay.setMethod(SearchWayType.byPhoneSearch.getValue());
            // For a non-friend, a FromWayBean with the found uid and the phone-search method is
            // cached as JSON. ShowContactsActivity reads the same cache slot with getLastKeyword
            // when it builds an add-friend request.
            ImCacheManager.getInstance().setLastKeyword(JSON.toJSONString(fromWay));
            Intent intent = new Intent(
                    this,
                    FriendInfoActivity.class);
            // Unlike the friend branch, the uid is passed here as an int extra.
            intent.putExtra("friendInfoUid", uid);
            intent.putExtra("friendInfoNickName", nickName);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // On code 6, an OK result that has data is passed to this activity's caller and the screen
        // closes. Result code 1 instead sets the cache's deleting and removable flags and keeps
        // the screen open.
        if (requestCode == 6) {
            if (resultCode == RESULT_OK && data != null){
                setResult(RESULT_OK,data);
                finish();
            } else if (resultCode == 1) {
                ImCacheManager.getInstance().setDeleting(true);
                ImCacheManager.getInstance().setRemovable(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels with the same tag the task was created with in searchByPhone.
        TaskCanceller.cancel(searchRequest, SearchFriendActivity.class.getSimpleName());
    }

    /**
     * Reached through the click listener that SearchFriendActivity_ViewBinding puts on rel_select;
     * no other id is handled.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rel_select://区号选择
                //弹出区号选择弹出层
                phoneCodeFragment = new PhoneCodeSelectFragment();
                Bundle bundle = new Bundle();
                // The cast holds because phoneCodeList is created as an ArrayList.
                bundle.putStringArrayList("phoneCodeList", (ArrayList<String>) phoneCodeList);
                phoneCodeFragment.setArguments(bundle);
                phoneCodeFragment.setSelectListener(phoneCodeSelectListener);
                phoneCodeFragment.show(getFragmentManager(), "");
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks dismiss phoneCodeFragment, which is only set once rel_select has been clicked
     * and the picker shown.
     */
    public PhoneCodeSelectFragment.SelectListener phoneCodeSelectListener = new PhoneCodeSelectFragment.SelectListener() {
        @Override
        public void onSelectResult(String text) {
            // The chosen text is shown as is and is parsed by CountryCodeUtil.extractCode only
            // when search is clicked.
            tv_phoneCode_select.setText(text);
            phoneCodeFragment.dismiss();
        }

        @Override
        public void onSelectCancel() {
            phoneCodeFragment.dismiss();
        }
    };

    public void hideKeyboard() {
        // Returns early when the input field is not bound, so the window-token call below never
        // runs on null.
        if (et_phoneNum == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_phoneNum.getWindowToken(), 0);
    }

}
