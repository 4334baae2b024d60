package unnamed;

import android.support.annotation.NonNull;

/**
 * Fetches the data of one load: {@code a(priority, callback)} loads, {@code b()} cleans up,
 * {@code a()} is the data class.
 */
public interface o2<T> {

    void a(@NonNull p0 priority, @NonNull a<? super T> callback);

    void b();

    void cancel();

    @NonNull
    Class<T> a();

    @NonNull
    y1 getDataSource();

    /** Receives the fetched data ({@code a(data)}) or the failure ({@code a(exception)}). */
    interface a<T> {
        void a(T data);

        void a(@NonNull Exception e);
    }
}
