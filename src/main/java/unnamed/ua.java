package unnamed;

import android.support.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

/**
 * Argument checks: {@code a(arg)} gives the argument, failing when it is null.
 */
public final class ua {

    private ua() {
    }

    @NonNull
    public static <T> T a(T arg) {
        return Preconditions.checkNotNull(arg);
    }
}
