/*
 * Callbacks for a finished ResourceJob, given its key and, in the second form, a Transformation
 * too.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;

public interface ResourceCallback2 {
  void onComplete(ResourceJob<?> job, Key key);

  void onCompleteWithResult(ResourceJob<?> job, Key key,
      Transformation<?> transformation);
}
