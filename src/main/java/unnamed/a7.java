package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A bitmap drawable made, when asked for, from a bitmap resource ({@code a(resources, bitmap)}).
 */
public final class a7 implements z3<BitmapDrawable> {

    public final Resources resources;
    public final z3<Bitmap> bitmapResource;

    private a7(Resources resources, z3<Bitmap> bitmapResource) {
        this.resources = resources;
        this.bitmapResource = bitmapResource;
    }

    @Nullable
    public static a7 a(@NonNull Resources resources, @Nullable z3<Bitmap> bitmapResource) {
        return bitmapResource == null ? null : new a7(resources, bitmapResource);
    }

    @NonNull
    @Override
    public Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @NonNull
    @Override
    public BitmapDrawable get() {
        return new BitmapDrawable(resources, bitmapResource.get());
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public void recycle() {
        bitmapResource.recycle();
    }
}
