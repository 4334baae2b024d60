package unnamed;

import android.app.Activity;

import com.bumptech.glide.Glide;

/**
 * The request manager ({@link ue}) of an activity.
 */
public final class re {

    private re() {
    }

    public static ue a(Activity activity) {
        return (ue) Glide.with(activity);
    }
}
