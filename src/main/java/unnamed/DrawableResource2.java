/*
 * Resource wrapper for any Drawable. Its size is estimated from the intrinsic dimensions, and its
 * recycle does nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link Resource} for Drawables.
 */
public final class DrawableResource2 extends DrawableResource<Drawable> {

  @Nullable
  public static Resource<Drawable> create(@Nullable Drawable drawable) {
    if (drawable != null) {
      return new DrawableResource2(drawable);
    }
    return null;
  }

  public DrawableResource2(Drawable drawable) {
    super(drawable);
  }

  @Override
  public int getSize() {
    // Assumes four bytes per pixel: 100 by 50 gives 20000. A drawable with no intrinsic size
    // reports -1, so -1 by 50 gives -200, which is clamped to 1.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public Class<Drawable> getResourceClass() {
    // Returns the runtime subclass rather than Drawable itself, which requires the unchecked cast.
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
