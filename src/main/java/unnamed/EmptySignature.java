/*
 * A Glide cache-key signature that writes nothing into the disk cache key, shared as one stateless
 * singleton, so the cache key depends only on its other inputs.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.security.MessageDigest;
import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
  public static final EmptySignature INSTANCE = new EmptySignature();

  @NonNull
  public static EmptySignature getInstance() {
    return INSTANCE;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
