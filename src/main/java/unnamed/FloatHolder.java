/*
 * Lets several parts of the code share one float by reference: anyone holding the object reads and
 * writes the public field directly.
 */
package unnamed;

import java.io.Serializable;

/**
 * Mutable holder for a single float value.
 */
public final class FloatHolder implements Serializable {
    /** The held value. */
    public float value;

    /**
     * Returns the value as a {@code String}.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
