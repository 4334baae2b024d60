package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Implementations may return null, so callers must check the result.
 */
public interface ValueTransformer<Z, R> {
  @Nullable
  Resource2<R> transform(@NonNull Resource2<Z> toTransform, @NonNull Options options);
}
