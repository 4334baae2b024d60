package unnamed;

import android.support.annotation.NonNull;

/**
 * Builds the model loader ({@link s5}) of one model class; {@code a()} tears down.
 */
public interface t5<Model, Data> {

    @NonNull
    s5<Model, Data> a(@NonNull w5 registry);

    void a();
}
