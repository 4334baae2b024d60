/*
 * Receives callbacks from the Alibaba push SDK and turns call-related payloads into UI actions
 * around MainActivity. Notifications carrying a "voip" extra go to processCustomMessage, which
 * first throttles bursts using a last-call timestamp kept in UserPrefs. Other notifications, and
 * pass-through messages whose text contains "type", are parsed as JSON and handed to
 * processNotificationMessage. In both paths, types 11 and 63 bring up MainActivity or a prompt,
 * and types 12 and 64 send a cancel broadcast. The remaining callbacks only log.
 */
package com.garsatro.im.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.garsatro.im.R;
import com.garsatro.im.RioApplication;
import com.garsatro.im.module.main.MainActivity;

import java.util.List;
import java.util.Map;

import unnamed.LogUtil;
import unnamed.UserPrefs;

public class AlyPushReceiver extends MessageReceiver {
    public static final String REC_TAG = "receiver";
    public static final String TAG = "AlyPushReceiver";

    /**
     * Minimum gap, in milliseconds (2000), between two accepted voip payloads; checked against the
     * timestamp persisted in UserPrefs.
     */
    public final int CALL_INTERVAL = 2 * 1000;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context here is a receiver context, not an
     * Activity, and Android refuses to start an activity from such a context without it.
     */
    private void jumpMainActivity(Context context){
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Handles the JSON string taken from the "voip" extra; only the "type" field decides what
     * happens.
     */
    private void processCustomMessage(Context context, String extras) {
        long callConnectionTime = System.currentTimeMillis();
        long  lastCallConnectionTime = UserPrefs.getLastCallTime();
        LogUtil.warnWithTag(TAG , " lastCallConnectionTime = " + lastCallConnectionTime );
        // Example: stored 10000, now 11500, gap 1500 < 2000, so the payload is dropped. The
        // timestamp still moves to 11500, so pushes that keep arriving less than 2 s apart keep
        // being dropped. A stored value of 0 or less never blocks.
        if (lastCallConnectionTime > 0 && (callConnectionTime - lastCallConnectionTime) < CALL_INTERVAL){
            UserPrefs.setLastCallTime(callConnectionTime);
            return;
        }
        // Saved before parsing, so even a malformed payload starts a new 2 s window.
        UserPrefs.setLastCallTime(callConnectionTime);

        LogUtil.warnWithTag(TAG , " extras = " + extras );
        try {
            JSONObject jsonObject = JSON.parseObject(extras);
            String nickName = "";
            int type = 0;
            int uid = 0;
            String uniqueId = null;
            // A null parse result leaves type at 0, which matches no branch below, so nothing
            // happens.
            if (jsonObject != null) {
                nickName = jsonObject.getString("nickname");
                type = jsonObject.getIntValue("type");//通话类型 单聊11  群聊63
                uid = jsonObject.getIntValue("uid");
                uniqueId = jsonObject.getString("uniqueId");
            }
            // Unlike processNotificationMessage, this path opens MainActivity directly whatever
            // the OS version or activity stack.
            if (type == 11 || type == 63) {
                LogUtil.warnWithTag(TAG ," jumpCallActivity() = " );
                jumpMainActivity(context);
            }else if (type == 12 || type == 64){
                Intent broadcast = new Intent();
                broadcast.setAction("com.garsatro.im.module.main.MainActivity.call.notification.cancel");
                context.sendBroadcast(broadcast);
            }
        } catch (Exception e) {
            // Parse failures are logged and swallowed; the timestamp stays updated.
            LogUtil.warnWithTag(TAG , "Unexpected: extras is not a valid json" + " Exception = " +  e);
            return;
        }
    }

    /**
     * 处理通话通知
     * @param context
     * @param type
     * @param nickName
     */
    private void processNotificationMessage(Context context, int type , String nickName) {
        LogUtil.warnWithTag(TAG , "processNotificationMessage" );
        if (type == 11 || type == 63) {
            // Set if any MainActivity is on the stack kept by RioApplication; a null stack counts
            // as absent.
            boolean isMainActivityExist = false;
            List<Activity> activityList = RioApplication.getActivityStack();
            if (activityList != null) {
                for (Activity activity : activityList) {
                    if (activity instanceof MainActivity) {
                        isMainActivityExist = true;
                    }
                }
            }
            LogUtil.warnWithTag(TAG , " hasMainActivity = " + isMainActivityExist);
            /**
             * 9.0以上并且主界面存在时发广播弹窗提示，否则直接打开主界面
             */
            if (Build.VERSION.SDK_INT > 28 && isMainActivityExist) {
                Intent broadcast = new Intent();
                broadcast.setAction("com.garsatro.im.module.main.MainActivity.call.notification");
                broadcast.putExtra("call_nickName", nickName);

                // Only types 11 and 63 reach here; 11 gets the voice-call invite text, 63 the
                // group-call text.
                if (type == 11){
                    broadcast.putExtra("call_content", context.getResources().getString(R.string.invite_you_to_a_voice_call));
                }else if(type == 63) {
                    broadcast.putExtra("call_content", context.getResources().getString(R.string.join_group_phone));

                }
                context.sendBroadcast(broadcast);

            }else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }else if (type == 12 || type == 64) {
            // Below API 29 no cancel broadcast is sent.
            if (Build.VERSION.SDK_INT > 28) {
                Intent broadcast = new Intent();
                broadcast.setAction("com.garsatro.im.module.main.MainActivity.call.notification.cancel");
                context.sendBroadcast(broadcast);
            }
        }

    }

    /**
     * 推送通知的回调方法
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogUtil.warnWithTag(TAG, "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);

        //处理收到的通知
        if (extraMap.containsKey("voip")){//拨打电话
            String voip = extraMap.get("voip");
            processCustomMessage(context, voip);
        }else {
            // Substring check before parsing; a summary that contains "type" but is not JSON is
            // logged and dropped.
            if (summary.indexOf("type") >= 0) {
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(summary);
                } catch (Exception e) {
                    LogUtil.warnWithTag(TAG , "Unexpected: summary is not a valid json" + " Exception = " +  e);
                    return;
                }
                int type = jsonObject.getIntValue("type");
                // The notification title is used as the caller name shown in the prompt.
                processNotificationMessage(context, type , title);
            }
        }
    }

    /**
     * 推送消息的回调方法
     * @param context
     * @param cPushMessage
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        LogUtil.warnWithTag(TAG,
                "onMessage, messageId: "+ cPushMessage.getMessageId() +
                        ", title: " + cPushMessage.getTitle() +
                        ", content:" + cPushMessage.getContent());
        String content = cPushMessage.getContent();
        // Same routing as the non-voip branch of onNotification, with the message title as the
        // name; there is no voip path or throttling here.
        if (content.indexOf("type") >= 0) {
            JSONObject jsonObject;
            try {
                jsonObject = JSON.parseObject(content);
            } catch (Exception e) {
                LogUtil.warnWithTag(TAG , "Unexpected: content is not a valid json" + " Exception = " +  e);
                return;
            }
            int type  =  jsonObject.getIntValue("type");
            processNotificationMessage(context,type , cPushMessage.getTitle());
        }
    }

    /**
     * 应用内收到通知的回调方法
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     * @param errorCode
     * @param errorMessage
     * @param noticeId
     */
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int errorCode, String errorMessage, String noticeId) {
        // Only logs; no in-app handling.
        LogUtil.warnWithTag(TAG,
                "onNotificationReceivedInApp, title: " + title +
                        ", summary: " + summary +
                        ", extraMap:" + extraMap +
                        ", openType:" + errorCode +
                        ", openActivity:" + errorMessage +
                        ", openUrl:" + noticeId);
    }

    /**
     * 通知点击回调方法
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotificationOpened(Context context, String title,String summary, String extraMap) {
        // Only logged; no app state changes.
        LogUtil.warnWithTag(TAG,
                "onNotificationOpened, title: " + title +
                        ", summary: " + summary +
                        ", extraMap:" + extraMap);
    }

    /**
     *  通知点击的回调方法
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // Only logged; no app state changes.
        LogUtil.warnWithTag(TAG,
                "onNotificationClickedWithNoAction, title: " + title +
                        ", summary: " + summary +
                        ", extraMap:" + extraMap);
    }

    /**
     * 删除通知回调
     * @param context
     * @param messageId
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        // Only logged.
        LogUtil.warnWithTag(TAG, "onNotificationRemoved");
    }
}
