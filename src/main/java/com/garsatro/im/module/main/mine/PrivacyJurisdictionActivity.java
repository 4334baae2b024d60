/*
 * Shows the privacy settings screen with three server-backed switches and two rows that open other
 * screens. After view binding, loadSettings fetches all privacy settings and sets each switch the
 * response contains. A toggle sends one field key with 0 or 1 through saveSetting. When the save
 * finishes, a null result turns the switch back through switchFor, and any other result triggers a
 * full reload.
 */
package com.garsatro.im.module.main.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.EditAllPrivacySettingRequestBean;
import com.brasano.app.executor.request.FriendUidBean;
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

public class PrivacyJurisdictionActivity extends AppBaseActivity {
    /**
     * Loader for the full settings fetch. It is replaced on every reload, including each reload
     * after a save.
     */
    public DataLoader loadTask;

    @BindView(R.id.apj_tv_add_my_way)
    public TextView tvAddMyWay;
    @BindView(R.id.apj_tv_friend_info_black_list)
    public TextView tvFriendInfoBlackList;
    @BindView(R.id.apj_sb_group)
    public SwitchButton sbGroup;
    @BindView(R.id.apj_sb_audio_webrtc)
    public SwitchButton sbAudioWebrtc;
    @BindView(R.id.apj_sb_input_status)
    public SwitchButton sbInputStatus;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_privacy_jurisdiction;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Fills the bound view fields. It must run before loadSettings and before the listeners
        // below, which all use those fields.
        ButterKnife.bind(this);

        this.setTitleTextRes(R.string.privacy_jurisdiction);

        // Started before the listeners are attached. Its callback runs later and sets the switches
        // with setOpened.
        this.loadSettings();

        tvAddMyWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrivacyJurisdictionActivity.this, AddMyWayActivity.class);
                startActivity(intent);
            }
        });

        tvFriendInfoBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrivacyJurisdictionActivity.this, BlackFriendListActivity.class);
                startActivity(intent);
            }
        });

        // The save request starts before the switch is updated. When the save completes, the
        // switch is set back or reloaded so that it shows the state the server holds.
        sbGroup.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                // Each switch sends its PrivacyField key with 1 for on and 0 for off.
                saveSetting(PrivacyField.allowInviteToGroup.getKey(), 0);
                sbGroup.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                saveSetting(PrivacyField.allowInviteToGroup.getKey(), 1);
                sbGroup.setOpened(true);
            }
        });

        sbAudioWebrtc.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                saveSetting(PrivacyField.allowToPhoneCall.getKey(),0);
                sb.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                saveSetting(PrivacyField.allowToPhoneCall.getKey(),1);
                sbAudioWebrtc.setOpened(true);
            }
        });

        sbInputStatus.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton sb) {
                saveSetting(PrivacyField.allowToShowWriting.getKey(),0);
                sbInputStatus.setOpened(false);
            }

            @Override
            public void toggleToOn(SwitchButton sb) {
                saveSetting(PrivacyField.allowToShowWriting.getKey(),1);
                sbInputStatus.setOpened(true);
            }
        });
    }

    /**
     * Requests all privacy settings for the current uid. A null result is ignored, and each switch
     * is set only when its field is present, so missing fields keep the switch's current state.
     */
    public final void loadSettings() {
        FriendUidBean request = new FriendUidBean();
        request.setUid(UserPrefs.getUid());

        GetAllPrivacySettingRequest requestObj = new GetAllPrivacySettingRequest(
                request, UserPrefs.getToken(), UserPrefs.getAesKey()
        );
        this.loadTask = new DataLoader(requestObj, new ResultCallback() {
            @Override
            public void onResult(ApiCall call, Object result) {
                if(result == null)
                    return;

                ResponseDataBean networkResponse = (ResponseDataBean)result;
                // Cast without a type check, so the request must yield a
                // GetAllPrivacySettingResponseBean.
                GetAllPrivacySettingResponseBean bean = (GetAllPrivacySettingResponseBean) networkResponse.getData();
                if(bean != null) {
                    if(bean.getAllowInviteToGroup() != null)
                        sbGroup.setOpened(bean.getAllowInviteToGroup().isVal());
                    if(bean.getAllowToPhoneCall() != null)
                        sbAudioWebrtc.setOpened(bean.getAllowToPhoneCall().isVal());
                    if(bean.getAllowToShowWriting() != null)
                        sbInputStatus.setOpened(bean.getAllowToShowWriting().isVal());
                }
            }
        }, this, "PrivacyJurisdictionActivity");
        this.loadTask.start(new Object[0]);
    }

    /**
     * Holds the most recent save task. Each toggle creates a new one.
     */
    public HttpTask saveTask;
    /**
     * Sends one field and value for the current uid. The final parameters let the callback
     * identify which switch to correct.
     */
    public final void saveSetting(final String field, final int val) {
        EditAllPrivacySettingRequestBean request = new EditAllPrivacySettingRequestBean();
        request.setUid(UserPrefs.getUid());
        request.setField(field);
        request.setVal(val);

        EditPrivacySettingRequest requestObj = new EditPrivacySettingRequest(
                request, UserPrefs.getToken(), UserPrefs.getAesKey()
        );
        this.saveTask = new HttpTask(requestObj, new ResultCallback() {
            @Override
            public void onResult(ApiCall call, Object result) {
                // A null result means the switch is reverted to the opposite of the value sent.
                // For example, turning sbGroup on sends 1, and a null result calls setOpened(1 ==
                // 0), which sets it false.
                if (result == null) {
                    SwitchButton sb = switchFor(field);
                    if (sb != null)
                        sb.setOpened(val == 0);
                    return;
                }
                // Any non-null result, even a failed one, reloads every setting so the switches
                // show what the server holds.
                loadSettings();
            }
        }, this, "PrivacyJurisdictionActivity");
        this.saveTask.start(new Object[0]);
    }

    /**
     * Maps a field key back to its switch. An unknown key returns null, and the revert is then
     * skipped.
     */
    private SwitchButton switchFor(String field) {
        if (PrivacyField.allowInviteToGroup.getKey().equals(field))
            return sbGroup;
        if (PrivacyField.allowToPhoneCall.getKey().equals(field))
            return sbAudioWebrtc;
        if (PrivacyField.allowToShowWriting.getKey().equals(field))
            return sbInputStatus;
        return null;
    }

}
