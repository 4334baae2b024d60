package unnamed;

/**
 * Base of the app's bitmap transformations (Glide's BitmapTransformation): subclasses give
 * transform(pool, bitmap, width, height), equals, hashCode and updateDiskCacheKey.
 */
public abstract class BitmapTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
}
