/*
 * Supplies the callback used when a Drawable result arrives. Results from the memory cache get the
 * shared EmptyCodec instance. Every other data source reuses one CrossFadeTransition built from
 * this factory's duration and crossFade flag. The nested Builder defaults the duration to 300 and
 * leaves crossFade false.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;

/**
 * A class for creating new {@link CrossFadeTransition}s that skip the transition if the data
 * source is {@link DataSource#MEMORY_CACHE}.
 */
public class DrawableCrossFadeFactory implements ResultEncoderFactory<Drawable> {
  public final int duration;
  public final boolean crossFade;
  public CrossFadeTransition transition;

  public DrawableCrossFadeFactory(int duration, boolean crossFade) {
    this.duration = duration;
    this.crossFade = crossFade;
  }

  @Override
  public ResourceCallback<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    // Only the data source picks the branch; isFirstResource is not consulted.
    if (dataSource == DataSource.MEMORY_CACHE) {
      return EmptyCodec.getInstance();
    }

    return getTransition();
  }

  public final ResourceCallback<Drawable> getTransition() {
    // The transition is created on first use and then cached, so each later non-memory result gets
    // the same instance.
    if (transition == null) {
      transition = new CrossFadeTransition(duration, crossFade);
    }
    return transition;
  }

  public static class Builder {
    public final int duration;
    public boolean crossFade;

    public Builder() {
      this(300);
    }

    public Builder(int duration) {
      this.duration = duration;
    }

    public DrawableCrossFadeFactory build() {
      return new DrawableCrossFadeFactory(duration, crossFade);
    }
  }
}
