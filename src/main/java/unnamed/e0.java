package unnamed;

import android.view.View;

/**
 * Short name of {@link ViewFinder} used by some bindings: {@code b} is findRequiredViewAsType.
 */
public final class e0 {

    private e0() {
    }

    public static <T extends View> T b(View source, int id, String who, Class<T> cls) {
        return ViewFinder.findRequiredViewAsType(source, id, who, cls);
    }
}
