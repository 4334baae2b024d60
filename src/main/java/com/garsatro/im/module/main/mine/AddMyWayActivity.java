/*
 * Lets the user choose by which routes others may find or add them, with one switch per privacy
 * field. On setup the current values are fetched from the server and copied onto the switches.
 * Flipping any switch sends that one field with 1 for on or 0 for off, and the reply to that edit
 * triggers a fresh fetch. The switch fields are the only state shared between the listeners and
 * the two callbacks, and every request carries the uid, token and AES key from UserPrefs.
 */
package com.garsatro.im.module.main.mine;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.EditAllPrivacySettingRequestBean;
import com.brasano.app.executor.request.FriendUidBean;
import com.brasano.app.executor.response.GetAllPrivacySettingBean;
import com.brasano.app.executor.response.GetAllPrivacySettingResponseBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.widget.SwitchButton;

import unnamed.ApiCall;
import unnamed.DataLoader;
import unnamed.EditPrivacySettingRequest;
import unnamed.GetAllPrivacySettingRequest;
import unnamed.HttpTask;
import unnamed.PrivacyField;
import unnamed.ResultCallback;
import unnamed.UserPrefs;

public class AddMyWayActivity extends AppBaseActivity {
    /**
     * Switch fields are set by ButterKnife.bind, so none can be used before initStatusBar binds
     * them; each maps to one PrivacyField key.
     */
    public SwitchButton sbPhoneNum;
    public SwitchButton sbPhoneName;
    public SwitchButton sbGroup;
    public SwitchButton sbQrCode;
    public SwitchButton sbPersonCard;
    public SwitchButton sbAddressBook;
    public SwitchButton sbFriendApplicationRecord;

    /**
     * Holds only the latest fetch; each loadPrivacySettings call replaces it.
     */
    public DataLoader privacyQueryTask;

    /**
     * Holds only the most recent edit task; each editPrivacy call overwrites it.
     */
    public HttpTask privacyEditTask;

    /**
     * Used here as the setup hook: the super call runs first, then views are bound, the title is
     * set, the fetch is started and the listeners are attached.
     */
    @Override
    public void initStatusBar() {
        super.initStatusBar();

        // Must precede everything below, which reads the switch fields.
        ButterKnife.bind(this);
        setTitleTextRes(R.string.add_my_way);


        // Its result is applied in queryCallback, not here.
        loadPrivacySettings();

        // The switch is flipped locally as soon as the edit is sent. editCallback reloads the
        // settings when the reply comes.
        sbPhoneNum.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                // Example: switching the phone switch off sends the allowFindMeByPhone key with
                // val 0; switching it on sends 1.
                editPrivacy(PrivacyField.allowFindMeByPhone.getKey(), 0);
                sbPhoneNum.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                editPrivacy(PrivacyField.allowFindMeByPhone.getKey(), 1);
                sbPhoneNum.setOpened(true);
            }
        });

        sbPhoneName.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                editPrivacy(PrivacyField.allowFindMeByNick.getKey(), 0);
                sbPhoneName.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                editPrivacy(PrivacyField.allowFindMeByNick.getKey(), 1);
                sbPhoneName.setOpened(true);
            }
        });

        // Same pattern for each remaining switch; only the PrivacyField key differs.
        sbGroup.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                editPrivacy(PrivacyField.allowAddMeFromGroup.getKey(), 0);
                sbGroup.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                editPrivacy(PrivacyField.allowAddMeFromGroup.getKey(), 1);
                sbGroup.setOpened(true);
            }
        });

        sbQrCode.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                editPrivacy(PrivacyField.allowAddMeFromQrcode.getKey(), 0);
                sbQrCode.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                editPrivacy(PrivacyField.allowAddMeFromQrcode.getKey(), 1);
                sbQrCode.setOpened(true);
            }
        });

        sbPersonCard.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                editPrivacy(PrivacyField.allowAddMeFromCard.getKey(), 0);
                sbPersonCard.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                editPrivacy(PrivacyField.allowAddMeFromCard.getKey(), 1);
                sbPersonCard.setOpened(true);
            }
        });

        sbAddressBook.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                editPrivacy(PrivacyField.allowAddMeFromPhoneBook.getKey(), 0);
                sbAddressBook.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                editPrivacy(PrivacyField.allowAddMeFromPhoneBook.getKey(), 1);
                sbAddressBook.setOpened(true);
            }
        });
        sbFriendApplicationRecord.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                // This switch maps to allowAddMeFromHistoryAddLog, the key for the
                // friend-application-record row.
                editPrivacy(PrivacyField.allowAddMeFromHistoryAddLog.getKey(), 0);
                sbFriendApplicationRecord.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                editPrivacy(PrivacyField.allowAddMeFromHistoryAddLog.getKey(), 1);
                sbFriendApplicationRecord.setOpened(true);
            }
        });
    }

    /**
     * Fetches all privacy settings for the current uid and sets each switch whose setting is
     * present in the reply.
     */
    private void loadPrivacySettings() {
        FriendUidBean friendUidBean = new FriendUidBean();
        // The fetch is for the logged-in uid from UserPrefs, wrapped in a FriendUidBean.
        friendUidBean.setUid(UserPrefs.getUid());
        GetAllPrivacySettingRequest getAllPrivacySettingRequest = new GetAllPrivacySettingRequest(friendUidBean, UserPrefs.getToken(), UserPrefs.getAesKey());

        ResultCallback<ResponseDataBean> queryCallback = new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean result) {
                // A null result or null data leaves every switch as it is, so a failed fetch keeps
                // whatever state the switches already had.
                if (null == result) {
                    return;
                }
                // Data of any other type would throw ClassCastException here.
                GetAllPrivacySettingResponseBean allPrivacySettingBean = (GetAllPrivacySettingResponseBean) result.getData();
                if (null == allPrivacySettingBean) {
                    return;
                }
                // Each setting is checked on its own; a missing one leaves only its switch
                // unchanged, so a reply without allowAddMeFromCard still updates the other six.
                GetAllPrivacySettingBean allowFindMeByPhone = allPrivacySettingBean.getAllowFindMeByPhone();
                if (null != allowFindMeByPhone) {
                    // isVal true opens the switch, and false closes it.
                    sbPhoneNum.setOpened(allowFindMeByPhone.isVal());
                }
                GetAllPrivacySettingBean allowFindMeByNick = allPrivacySettingBean.getAllowFindMeByNick();
                if (null != allowFindMeByNick) {
                    sbPhoneName.setOpened(allowFindMeByNick.isVal());
                }
                GetAllPrivacySettingBean allowAddMeFromGroup = allPrivacySettingBean.getAllowAddMeFromGroup();
                if (null != allowAddMeFromGroup) {
                    sbGroup.setOpened(allowAddMeFromGroup.isVal());
                }
                GetAllPrivacySettingBean allowAddMeFromQrcode = allPrivacySettingBean.getAllowAddMeFromQrcode();
                if (null != allowAddMeFromQrcode) {
                    sbQrCode.setOpened(allowAddMeFromQrcode.isVal());
                }
                GetAllPrivacySettingBean allowAddMeFromCard = allPrivacySettingBean.getAllowAddMeFromCard();
                if (null != allowAddMeFromCard) {
                    sbPersonCard.setOpened(allowAddMeFromCard.isVal());
                }
                GetAllPrivacySettingBean allowAddMeFromPhoneBook = allPrivacySettingBean.getAllowAddMeFromPhoneBook();
                if (null != allowAddMeFromPhoneBook) {
                    sbAddressBook.setOpened(allowAddMeFromPhoneBook.isVal());
                }
                GetAllPrivacySettingBean allowAddMeFromHistoryAddLog = allPrivacySettingBean.getAllowAddMeFromHistoryAddLog();
                if (null != allowAddMeFromHistoryAddLog) {
                    sbFriendApplicationRecord.setOpened(allowAddMeFromHistoryAddLog.isVal());
                }
            }
        };

        // The tag passed here is the same one editPrivacy uses for its HttpTask.
        privacyQueryTask = new DataLoader<>(getAllPrivacySettingRequest, queryCallback, this, "PrivacyJurisdictionActivity");
        privacyQueryTask.execute(new Object[0]);
    }

    /**
     * Sends one field change: field is a PrivacyField key and val is 1 for on or 0 for off, as the
     * listeners pass.
     */
    private void editPrivacy(String field, int val) {
        EditAllPrivacySettingRequestBean data = new EditAllPrivacySettingRequestBean();
        data.setUid(UserPrefs.getUid());
        data.setField(field);
        data.setVal(val);
        EditPrivacySettingRequest editAllPrivacySettingRequest = new EditPrivacySettingRequest(data, UserPrefs.getToken(), UserPrefs.getAesKey());
        // Any reply reloads the settings, so the switches show what the server saved.
        ResultCallback<ResponseDataBean> editCallback = new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean result) {
                loadPrivacySettings();
            }
        };
        // Edits go through HttpTask while fetches go through DataLoader; both get this activity
        // and the same tag.
        privacyEditTask = new HttpTask<>(editAllPrivacySettingRequest, editCallback, this, "PrivacyJurisdictionActivity");
        privacyEditTask.execute(new Object[0]);
    }

    /**
     * Layout holding the seven switches the binding class looks up.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_my_way;
    }
}
