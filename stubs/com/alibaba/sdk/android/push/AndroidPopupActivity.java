// Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, not on Maven Central): the base of
// the activity a system notification opens. onCreate reads the notice from the intent extras "title",
// "summary" and "extras" (a JSON object of strings) and, when there is one, calls onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && (intent.hasExtra("title") || intent.hasExtra("summary"))) {
            onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    MessageReceiver.toMap(intent.getStringExtra("extras")));
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extras);
}
