package unnamed;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Tries the fetchers of one source of data in turn (startNext) until one starts.
 */
public interface FetcherGenerator {

    /** True when a fetcher was started; false when there is none left to try. */
    boolean startNext();

    void cancel();

    /** Hears what the started fetcher gives. */
    interface FetcherReadyCallback {
        void onDataFetcherReady(Key sourceKey, @Nullable Object data, DataFetcher<?> fetcher,
                                DataSource dataSource, Key attemptedKey);

        void onDataFetcherFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher, DataSource dataSource);
    }
}
