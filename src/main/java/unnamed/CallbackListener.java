package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Has two callbacks: one takes a GlideException, the other a loaded resource with its
 * DataSource.
 */
public interface CallbackListener {
    void onReply(GlideException exception);

    void onReplyWithError(LoadedResource<?> getBean, DataSource dataSource);
}
