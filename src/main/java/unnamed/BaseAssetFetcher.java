package unnamed;

import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.Priority;

/**
 * A base class for loading data from an android {@link AssetManager}.
 *
 * @param <T> The type of data that will be loaded (InputStream, FileDescriptor, etc).
 */
public abstract class BaseAssetFetcher<T> implements DataFetcher<T> {
    public final String assetPath;
    public final AssetManager assetManager;
    /**
     * Holds the last loaded value so cleanup can close it. It stays null until a read succeeds.
     */
    public T data;

    public BaseAssetFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    /**
     * Reads on the calling thread and reports one callback: onLoadFailed for an IOException,
     * otherwise onDataReady. Priority is ignored, and other exceptions propagate without any
     * callback.
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
        try {
            data = readData(assetManager, assetPath);
        } catch (IOException e) {
            if (Log.isLoggable("AssetPathFetcher", Log.DEBUG)) {
                Log.d("AssetPathFetcher", "Failed to load data from asset manager", e);
            }
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(data);
    }

    /**
     * Closes the data loaded in {@link #loadData(Priority, DataCallback)}, if any.
     */
    @Override
    public void cleanup() {
        // There is nothing to close if loadData was never called or its read failed.
        if (data == null) {
            return;
        }

        try {
            closeData(data);
        } catch (IOException e) {
            // Ignored.
        }
    }

    /**
     * Loading finishes inside loadData, so nothing is left in flight to cancel.
     */
    @Override
    public void cancel() {
        // Do nothing.
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public abstract T readData(AssetManager assetManager, String path) throws IOException;

    public abstract void closeData(T data) throws IOException;
}
