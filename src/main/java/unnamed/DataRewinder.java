package unnamed;

import android.support.annotation.NonNull;

/**
 * Gives data back at its start, so it can be read again.
 */
public interface DataRewinder<T> {

    @NonNull
    T getData();

    void rewind();

    /** Makes the rewinder of one data class. */
    interface Factory<T> {
        @NonNull
        DataRewinder<T> build(@NonNull T data);

        @NonNull
        Class<T> getDataClass();
    }
}
