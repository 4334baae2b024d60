package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide: {@code e(context)} and {@code a(activity)} give the request manager of
 * that context ({@link ue}); {@code b(context)} gives one whose requests can be paused
 * ({@code b()}) and resumed ({@code a()}).
 */
public final class j0 {

    private final RequestManager requests;

    private j0(RequestManager requests) {
        this.requests = requests;
    }

    public static ue e(Context context) {
        return (ue) Glide.with(context);
    }

    public static ue a(Activity activity) {
        return (ue) Glide.with(activity);
    }

    public static j0 b(Context context) {
        return new j0(Glide.with(context));
    }

    /** Resumes the paused requests. */
    public void a() {
        requests.resumeRequests();
    }

    /** Pauses the requests that have not finished. */
    public void b() {
        requests.pauseRequests();
    }
}
