package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive in the app, oldest first. RioApplication adds each one on create and
 * removes it on destroy.
 */
public class ActivityStack {

    public static final List<Activity> activities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * Finishes every activity on the stack and empties it (logout: nothing of the old session
     * stays behind the login screen).
     */
    public static void clear() {
        finishAll();
    }

    public static void finishAll() {
        List<Activity> all;
        synchronized (ActivityStack.class) {
            all = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
