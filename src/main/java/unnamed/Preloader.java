package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

/**
 * What Glide's list preloader asks an adapter for, under the names the app's adapters use.
 */
public final class Preloader {

    private Preloader() {
    }

    /** Gives the items at an adapter position and the request that loads one of them. */
    public interface PreloadProvider<U> extends ListPreloader.PreloadModelProvider<U> {

        @NonNull
        List<U> getMembersRange(int position);

        @Nullable
        RequestBuilder<?> buildAvatarRequest(@NonNull U item);

        @NonNull
        @Override
        default List<U> getPreloadItems(int position) {
            return getMembersRange(position);
        }

        @Nullable
        @Override
        default RequestBuilder<?> getPreloadRequestBuilder(@NonNull U item) {
            return buildAvatarRequest(item);
        }
    }

    /** Gives the size to preload an item at, or null while it is not known. */
    public interface SizeReadyCallback<T> extends ListPreloader.PreloadSizeProvider<T> {

        @Nullable
        int[] getSize(@NonNull T item, int adapterPosition, int perItemPosition);

        @Nullable
        @Override
        default int[] getPreloadSize(@NonNull T item, int adapterPosition, int perItemPosition) {
            return getSize(item, adapterPosition, perItemPosition);
        }
    }
}
