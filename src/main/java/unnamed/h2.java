package unnamed;

import com.bumptech.glide.load.Options;

/**
 * The options of one load (Glide's Options).
 */
public final class h2 {

    public final Options options;

    public h2(Options options) {
        this.options = options;
    }
}
