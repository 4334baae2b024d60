/*
 * Chains transformations so that each one receives the previous one's output, in the order given
 * to the constructor. Intermediate results are recycled as soon as a later step replaces them.
 * Equality, hash code and the disk-cache key all derive from the ordered list, so the same steps
 * in a different order count as a different transformation.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;

/**
 * A helper class that allows an arbitrary number of Transformations to be merged.
 */
public class MultiTransformation<T> implements Transformation<T> {
  public final Collection<? extends Transformation<T>> transformations;

  @SafeVarargs
  public MultiTransformation(@NonNull Transformation<T>... transformations) {
    // An empty chain is rejected so that transform always applies at least one step.
    if (transformations.length == 0) {
      throw new IllegalArgumentException("MultiTransformation must contain at least one"
          + " Transformation");
    }
    this.transformations = Arrays.asList(transformations);
  }

  @NonNull
  @Override
  public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth,
      int outHeight) {
    Resource<T> previous = resource;
    for (Transformation<T> transformation : transformations) {
      Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
      // A result is recycled only if it is neither the caller's input nor reused as the next
      // output; with steps A and B, A's output is recycled after B returns a new resource, while
      // the original input is left to the caller.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }

    return previous;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation other = (MultiTransformation) o;
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Each step adds its key in chain order, so the combined key changes if the order does.
    for (Transformation<T> transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }
}
