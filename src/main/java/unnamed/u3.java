package unnamed;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Why a load failed, as the app's listeners ({@link q9}) receive it; the cause is Glide's
 * exception with the root causes.
 */
public class u3 extends Exception {

    public u3(GlideException cause) {
        super(cause.getMessage(), cause);
    }

    public GlideException getGlideException() {
        return (GlideException) getCause();
    }
}
