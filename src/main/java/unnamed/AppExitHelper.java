package unnamed;

import com.brasano.uibase.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the base screens that finished their start, so they can all be closed when the app exits.
 */
public class AppExitHelper {

    public static final List<BaseActivity> activities = new ArrayList<>();

    public static synchronized void register(BaseActivity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void unregister(BaseActivity activity) {
        activities.remove(activity);
    }
}
