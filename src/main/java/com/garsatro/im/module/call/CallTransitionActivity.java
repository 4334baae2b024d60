/*
 * Reads the call details from the launching intent, starts the matching call screen, and then
 * finishes itself so that it leaves no screen of its own. The boolean extra "groupCall" picks the
 * path. The group path passes the group id, creator, name, flags and member list to
 * CallGroupActivity through startCallGroupActivity. The one-to-one path goes to CallActivity,
 * either directly with only uid and name, or through startCallActivity with the full set of
 * extras. Both helper methods set the connected flag in ImCacheManager before they start the next
 * screen.
 */
package com.garsatro.im.module.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.garsatro.im.module.main.bean.PhoneGroupMemberBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImCacheManager;
import unnamed.LogUtil;

/**
 * Description：音视频通话接通时，用来处理界面转跳的Activity
 */
public class CallTransitionActivity extends Activity {
    /**
     * Set only when the intent carries the matching extra; otherwise it stays null and
     * startCallActivity passes it on as null.
     */
    public String myClientId;
    public String friendClientId;
    public String uniqueId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        boolean isGroupCall = intent.getBooleanExtra("groupCall", false);
        if (isGroupCall) {//群聊
            // Missing int extras default to 0, so a call without "groupGid" or "createUid" reaches
            // CallGroupActivity with id 0.
            int createUid = intent.getIntExtra("createUid", 0);
            int groudId = intent.getIntExtra("groupGid", 0);
            // The group name travels under the "friendName" key, and startCallGroupActivity writes
            // it back under the same key.
            String groudName = intent.getStringExtra("friendName");
            List<PhoneGroupMemberBean> groupFriendInfoList = intent.getParcelableArrayListExtra("groupFriendInfoList");

            boolean isCoveCall = false;
            boolean isLaterJoin = false;
            if (intent.hasExtra("isCoveCall")) {
                isCoveCall = intent.getBooleanExtra("isCoveCall", false);
            }
            if (intent.hasExtra("isLaterJoin")) {
                isLaterJoin = intent.getBooleanExtra("isLaterJoin", false);
            }
            startCallGroupActivity(groudId, groudName, createUid, isCoveCall, isLaterJoin,groupFriendInfoList);
        } else {//单聊
            //判断是各自的音视频界面
            boolean isMeCall = intent.getBooleanExtra("isMeCall", false);
            int friendUid = intent.getIntExtra("friendUid", 0);
            String friendName = intent.getStringExtra("friendName");
            long serviceTime = intent.getLongExtra("serverTime", 0);
            long callTime = intent.getLongExtra("callTime", 0);
            if (intent.hasExtra("myClientId")) {
                myClientId = intent.getStringExtra("myClientId");
            }
            if (intent.hasExtra("friendClientId")) {
                friendClientId = intent.getStringExtra("friendClientId");
            }
            if (intent.hasExtra("uniqueId")) {
                uniqueId = intent.getStringExtra("uniqueId");
            }
            // When isMeCall is true, only uid and name are passed on, and the connected flag in
            // ImCacheManager is left as it was.
            if (isMeCall) {
                Intent callIntent = new Intent(getBaseContext(), CallActivity.class);
                callIntent.putExtra("friendUid", friendUid);
                callIntent.putExtra("friendName", friendName);
                startActivity(callIntent);
            } else {
                this.startCallActivity(friendUid, friendName, myClientId, friendClientId, uniqueId, callTime, serviceTime);
            }
        }
        // Finishing right after starting the next activity takes this one off the back stack, so
        // going back from the call screen skips it.
        finish();
        super.onCreate(savedInstanceState);
    }

    /**
     * Copies each argument into an extra of the same name, except serviceTime, which goes out as
     * "serverTime" to match the key read in onCreate.
     */
    public final void startCallActivity(int friendUid, String friendName, String myClientId, String friendClientId, String uniqueId, long callTime, long serviceTime) {
        LogUtil.warnWithTag("CallTransitionActivity", "jumpCallActivity()");
        ImCacheManager.getInstance().setConnected(true);
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra("friendUid", friendUid);
        intent.putExtra("friendName", friendName);
        intent.putExtra("myClientId", myClientId);
        intent.putExtra("friendClientId", friendClientId);
        intent.putExtra("uniqueId", uniqueId);
        intent.putExtra("callTime", callTime);
        intent.putExtra("serverTime", serviceTime);
        startActivity(intent);
    }

    public void startCallGroupActivity(int groupId, String groupName, int createUid,
                            boolean isCoveCall, boolean isLaterJoin,List<PhoneGroupMemberBean> groupFriendInfoList) {
        ImCacheManager.getInstance().setConnected(true);
        Intent intent = new Intent(getBaseContext(), CallGroupActivity.class);
        intent.putExtra("groupGid", groupId);
        intent.putExtra("isCoveCall", isCoveCall);
        intent.putExtra("isLaterJoin", isLaterJoin);
        intent.putExtra("createUid", createUid);
        intent.putExtra("friendName", groupName);
        // When called from onCreate, the list came from getParcelableArrayListExtra, so it is an
        // ArrayList or null and the cast holds.
        intent.putParcelableArrayListExtra("groupFriendInfoList", (ArrayList<? extends Parcelable>) groupFriendInfoList);
        startActivity(intent);
    }
}
