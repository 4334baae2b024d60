package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.engine.Resource;

/**
 * A resource that wraps a {@link Bitmap} and a {@link BitmapPool} and returns the bitmap to the
 * pool on {@link #recycle()}.
 */
public class BitmapResource implements Resource<Bitmap>, Initializable {
  public final Bitmap bitmap;
  public final BitmapPool bitmapPool;

  /**
   * Returns a new {@link BitmapResource} wrapping the given {@link Bitmap} if the Bitmap is
   * non-null or
   * null if the Bitmap is null.
   *
   * @param bitmap A Bitmap.
   * @param bitmapPool A non-null {@link BitmapPool}.
   */
  @Nullable
  public static BitmapResource create(
          @Nullable Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
    // A null bitmap gives a null resource instead of the exception the constructor would throw.
    return bitmap == null ? null : new BitmapResource(bitmap, bitmapPool);
  }

  /**
   * Constructor for {@code BitmapResource}.
   *
   * @param bitmap A {@link Bitmap}.
   * @param bitmapPool A {@link BitmapPool}.
   */
  public BitmapResource(@NonNull Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
    Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
    this.bitmap = bitmap;
    Preconditions.checkNotNull(bitmapPool, "BitmapPool must not be null");
    this.bitmapPool = bitmapPool;
  }

  @Override
  public void initialize() {
    // Prepares the wrapped bitmap for drawing before it is first used.
    bitmap.prepareToDraw();
  }

  @NonNull
  @Override
  public Class<Bitmap> getResourceClass() {
    return Bitmap.class;
  }

  @NonNull
  @Override
  public Bitmap get() {
    return bitmap;
  }

  @Override
  public int getSize() {
    return Hashing.of(bitmap);
  }

  @Override
  public void recycle() {
    // This hands the bitmap back to the pool for reuse. The bitmap from get() must not be used
    // after this call.
    bitmapPool.put(bitmap);
  }
}
