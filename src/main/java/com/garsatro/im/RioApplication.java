package com.garsatro.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import unnamed.ActivityStack;
import unnamed.ActivityUtils;
import unnamed.AppFileManager;
import unnamed.AppPreferences;
import unnamed.NetworkClient;
import unnamed.NetworkStateMonitor;
import unnamed.UserPrefs;

/**
 * The application: opens the app-wide preferences, the file manager and the network monitor, reopens
 * the last account's preferences, and keeps every activity on the ActivityStack.
 */
public class RioApplication extends Application {

    public static RioApplication instance;
    // Activities started and not yet stopped: none means the app is in the background.
    public int startedActivities;

    public static RioApplication getInstance() {
        return instance;
    }

    public static RioApplication g() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static List<Activity> getActivityStack() {
        return ActivityStack.getActivities();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppPreferences.getInstance().init(this);
        AppFileManager.getInstance().init(this);
        ActivityUtils.getInstance().init(this);
        NetworkStateMonitor.register(this);
        NetworkClient.getInstance().initClient();
        String lastAccount = AppPreferences.getInstance().getPhoneNumber();
        if (!TextUtils.isEmpty(lastAccount)) {
            UserPrefs.getInstance().init(this, lastAccount);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // the app comes back from the background: the app lock is checked again
                if (startedActivities++ == 0 && activity instanceof AppBaseActivity) {
                    ((AppBaseActivity) activity).onResumeCheck();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // the app goes to the background: the lock delay is measured from now
                if (--startedActivities == 0 && activity instanceof AppBaseActivity) {
                    ((AppBaseActivity) activity).recordActiveTime();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.remove(activity);
            }
        });
    }
}
