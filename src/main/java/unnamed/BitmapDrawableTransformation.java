/*
 * Lets a Bitmap transformation run on Drawable resources. transform turns the drawable into a
 * pooled Bitmap resource through DrawableToBitmap and applies the wrapped transformation. Any new
 * bitmap is wrapped back into a lazily created BitmapDrawable resource. equals, hashCode and
 * updateDiskCacheKey all delegate to the wrapped transformation, so isRequired never affects
 * equality or cache keys. asBitmapDrawable returns this same instance under a narrower type.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.security.MessageDigest;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

public class BitmapDrawableTransformation implements Transformation<Drawable> {

    public final Transformation<Bitmap> bitmapTransformation;
    /**
     * When true, a drawable that DrawableToBitmap cannot convert raises IllegalArgumentException;
     * when false, the untouched input resource is returned instead.
     */
    public final boolean isRequired;

    public BitmapDrawableTransformation(Transformation<Bitmap> wrapped, boolean isRequired) {
        this.bitmapTransformation = wrapped;
        this.isRequired = isRequired;
    }

    @Override
    @NonNull
    public Resource<Drawable> transform(@NonNull Context context, @NonNull Resource<Drawable> resource,
            int outWidth, int outHeight) {
        // The pool is looked up for the given context on every call, and the converted bitmap is
        // drawn from it.
        BitmapPool bitmapPool = ImageRequestManager.get(context).getBitmapPool();
        Drawable drawable = resource.get();

        Resource<Bitmap> bitmapResource = DrawableToBitmap.convert(bitmapPool, drawable, outWidth, outHeight);

        // A null result means the drawable could not be turned into a bitmap, so the wrapped
        // transformation is never reached.
        if (bitmapResource == null) {
            if (isRequired) {
                throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
            } else {
                return resource;
            }
        }

        Resource<Bitmap> transformed = bitmapTransformation.transform(context, bitmapResource, outWidth, outHeight);
        // If the wrapped transformation hands back the very resource it received, nothing changed.
        // The temporary bitmap resource is recycled and the caller's original drawable resource is
        // returned, so nothing is rewrapped.
        if (transformed.equals(bitmapResource)) {
            transformed.recycle();
            return resource;
        } else {
            // A different bitmap resource means a real change, and it becomes owned by the new
            // drawable resource returned to the caller.
            return toDrawableResource(context, transformed);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BitmapDrawableTransformation) {
            BitmapDrawableTransformation other = (BitmapDrawableTransformation) o;
            // Two adapters with equal wrapped transformations are equal even if one has isRequired
            // true and the other false.
            return bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return bitmapTransformation.hashCode();
    }

    @SuppressWarnings("unchecked")
    public final Resource<Drawable> toDrawableResource(Context context, Resource<Bitmap> bitmapResource) {
        // LazyBitmapDrawableResource is a Resource of BitmapDrawable, so the cast goes through the
        // raw Resource type to widen it to Resource of Drawable.
        return (Resource<Drawable>) (Resource) LazyBitmapDrawableResource.obtain(context.getResources(), bitmapResource);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        bitmapTransformation.updateDiskCacheKey(messageDigest);
    }

    @SuppressWarnings("unchecked")
    public Transformation<BitmapDrawable> asBitmapDrawable() {
        // No new object is made; the raw-type double cast only changes the static type of this
        // instance.
        return (Transformation<BitmapDrawable>) (Transformation) this;
    }
}
