/*
 * Glide bitmap transformation that center-crops to the requested size. It has no parameters, so
 * every instance is interchangeable, and equality, the hash and the disk cache key all derive from
 * one fixed ID string.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.security.MessageDigest;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.Key;

/**
 * Crops the bitmap around its center to the requested width and height.
 */
public class CenterCropTransformation extends BitmapTransformation {
  /**
   * Written into the digest by updateDiskCacheKey, so cached output of this crop is keyed by this
   * ID.
   */
  public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(
      Key.CHARSET);

  @Override
  public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
      int outHeight) {
    return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
  }

  @Override
  public boolean equals(Object o) {
    // Any two instances compare equal because the crop carries no settings.
    return o instanceof CenterCropTransformation;
  }

  @Override
  public int hashCode() {
    return "com.bumptech.glide.load.resource.bitmap.CenterCrop".hashCode();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }
}
