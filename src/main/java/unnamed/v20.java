package unnamed;

import com.bumptech.glide.Priority;

/**
 * Load priorities: a IMMEDIATE, b HIGH, c NORMAL, d LOW.
 */
public final class v20 {

    public static final Priority a = Priority.IMMEDIATE;
    public static final Priority b = Priority.HIGH;
    public static final Priority c = Priority.NORMAL;
    public static final Priority d = Priority.LOW;

    private v20() {
    }
}
