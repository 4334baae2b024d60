package unnamed;

import android.support.annotation.NonNull;

/**
 * A lifecycle that listeners join ({@code a}) and leave ({@code b}).
 */
public interface q8 {

    void a(@NonNull r8 listener);

    void b(@NonNull r8 listener);
}
