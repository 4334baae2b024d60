/*
 * Null-safe emptiness test; text made only of whitespace still counts as non-empty.
 */
package unnamed;

public class StringUtils2 {

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

}
