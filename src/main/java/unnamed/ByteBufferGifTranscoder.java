package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * Converts {@link GifDrawable2} into {@code byte[]} by obtaining the original bytes of the gif from the
 * drawable.
 */
public class ByteBufferGifTranscoder implements ValueTransformer<GifDrawable2, byte[]> {

  @Nullable
  @Override
  public Resource<byte[]> transform(@NonNull Resource<GifDrawable2> toTranscode,
      @NonNull Options options) {
    GifDrawable2 gifDrawable = toTranscode.get();
    // The result holds the drawable's original gif bytes, not frames encoded again.
    ByteBuffer byteBuffer = gifDrawable.getBuffer();
    return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
  }

}
