// Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, not on Maven Central; no push
// service runs here): the receiver the SDK hands pushes to. onReceive decodes a broadcast into the callbacks:
//   ACTION_RECEIVE with "type" = "message" (extras "msgId", "title", "content") -> onMessage;
//                  "notification" ("title", "summary", "extras": a JSON object of strings) -> onNotification;
//                  "notificationInApp" (the same plus "openType", "openActivity", "openUrl") -> onNotificationReceivedInApp;
//   ACTION_OPENED ("title", "summary", "extras"; "type" = "noAction" for a click with no action) -> onNotificationOpened
//                  or onNotificationClickedWithNoAction;
//   ACTION_REMOVED ("msgId") -> onNotificationRemoved.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extras = intent.getStringExtra("extras");
        if (ACTION_RECEIVE.equals(action)) {
            if ("message".equals(type)) {
                onMessage(context, new CPushMessage(intent.getStringExtra("msgId"), title, intent.getStringExtra("content")));
            } else if ("notification".equals(type)) {
                onNotification(context, title, summary, toMap(extras));
            } else if ("notificationInApp".equals(type)) {
                onNotificationReceivedInApp(context, title, summary, toMap(extras), intent.getIntExtra("openType", 0),
                        intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
            }
        } else if (ACTION_OPENED.equals(action)) {
            if ("noAction".equals(type)) {
                onNotificationClickedWithNoAction(context, title, summary, extras);
            } else {
                onNotificationOpened(context, title, summary, extras);
            }
        } else if (ACTION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("msgId"));
        }
    }

    /** The string values of a JSON object; empty for null or bad JSON. */
    static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, o.optString(key));
            }
        } catch (JSONException ignored) {
            map.clear();
        }
        return map;
    }

    public abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    public abstract void onMessage(Context context, CPushMessage message);

    public abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    public abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    public abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    public abstract void onNotificationRemoved(Context context, String messageId);
}
