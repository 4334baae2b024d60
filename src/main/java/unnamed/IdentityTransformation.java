/*
 * Passes each Resource through unchanged: transform returns its argument, so getIdentity can cast
 * the one stateless shared instance to any type parameter and hand it out on every call.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public class IdentityTransformation<Z> implements ValueTransformer<Z, Z> {
  public static final IdentityTransformation<?> IDENTITY = new IdentityTransformation<Object>();

  @SuppressWarnings("unchecked")
  public static <Z> ValueTransformer<Z, Z> getIdentity() {
    return (ValueTransformer<Z, Z>) IDENTITY;
  }

  @Nullable
  @Override
  public Resource<Z> transform(@NonNull Resource<Z> resource, @NonNull Options option) {
    return resource;
  }
}
