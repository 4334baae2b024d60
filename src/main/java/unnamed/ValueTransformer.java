/*
 * Lets a Glide transcoder be written as one transform method: the default transcode passes each
 * resource and its options straight to transform.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ValueTransformer<Z, R> extends com.bumptech.glide.load.resource.transcode.ResourceTranscoder<Z, R> {
  @Nullable
  Resource<R> transform(@NonNull Resource<Z> toTransform, @NonNull Options options);

    @Nullable
    @Override
    default Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
        return transform(toTranscode, options);
    }
}
