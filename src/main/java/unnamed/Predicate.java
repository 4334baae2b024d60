/*
 * Single-method test that reports whether a possibly null input is accepted.
 */
package unnamed;

import android.support.annotation.Nullable;

public interface Predicate {
  boolean accept(@Nullable Object input);
}
