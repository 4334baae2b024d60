package unnamed;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Drawable transitions: {@code d()} cross-fades the new image in.
 */
public final class m7 {

    private m7() {
    }

    public static DrawableTransitionOptions d() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
