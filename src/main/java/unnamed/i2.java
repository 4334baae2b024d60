package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

/**
 * Decodes data into a resource: {@code a(data, options)} tells whether it can,
 * {@code a(data, w, h, options)} decodes.
 */
public interface i2<T, Z> {

    boolean a(@NonNull T source, @NonNull h2 options) throws IOException;

    @Nullable
    z3<Z> a(@NonNull T source, int width, int height, @NonNull h2 options) throws IOException;
}
