package unnamed;

import android.support.annotation.NonNull;

/**
 * Data that can be rewound to its start and released when done.
 */
public interface RewindableData<T> {

    @NonNull
    T rewind();

    void release();

    /** Wraps data of one class. */
    interface Factory<T> {
        @NonNull
        RewindableData<T> create(T data);

        @NonNull
        Class<T> getDataClass();
    }
}
