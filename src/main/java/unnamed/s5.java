package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Key;

/**
 * Turns a model into the data of a load: {@code a(model, w, h, options)} gives the load data,
 * {@code a(model)} tells whether the model is handled.
 */
public interface s5<Model, Data> {

    @Nullable
    a<Data> a(@NonNull Model model, int width, int height, @NonNull h2 options);

    boolean a(@NonNull Model model);

    /** The source key of a load and the fetcher of its data. */
    class a<Data> {
        public final Key sourceKey;
        public final o2<Data> fetcher;

        public a(@NonNull Key sourceKey, @NonNull o2<Data> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }
}
