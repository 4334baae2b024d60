/*
 * Builds Drawable requests whose options come from a DrawableCrossFadeFactory; create starts from
 * a factory built by a fresh default Builder.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public final class DrawableRequestBuilder extends BaseRequestBuilder<DrawableRequestBuilder, Drawable> {

    @NonNull
    public static DrawableRequestBuilder create() {
        return new DrawableRequestBuilder().useDefaultOptions();
    }

    @NonNull
    public DrawableRequestBuilder applyOptions(@NonNull DrawableCrossFadeFactory factory) {
        // Overridden only to return this builder's own type, which keeps calls chainable.
        super.applyOptions(factory);
        return this;
    }

    @NonNull
    public DrawableRequestBuilder useDefaultOptions() {
        return applyBuilder(new DrawableCrossFadeFactory.Builder());
    }

    @NonNull
    public DrawableRequestBuilder applyBuilder(
            @NonNull DrawableCrossFadeFactory.Builder builder) {
        return applyOptions(builder.build());
    }
}
