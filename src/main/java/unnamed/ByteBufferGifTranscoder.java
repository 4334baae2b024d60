package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * Converts {@link GifDrawable} into {@code byte[]} by obtaining the original bytes of the gif from the
 * drawable.
 */
public class ByteBufferGifTranscoder implements ValueTransformer<GifDrawable, byte[]> {

  @Nullable
  @Override
  public Resource<byte[]> transform(@NonNull Resource<GifDrawable> toTranscode,
      @NonNull Options options) {
    GifDrawable gifDrawable = toTranscode.get();
    // The result holds the drawable's original gif bytes, not frames encoded again.
    ByteBuffer byteBuffer = gifDrawable.getBuffer();
    return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
  }

}
