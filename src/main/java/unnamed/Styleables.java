package unnamed;

import com.garsatro.im.R;

/**
 * Attribute arrays read by position: CircularSpreadView reads 0 centre colour, 1 delay, 2
 * distance, 3 max radius, 4 radius, 5 spread colour.
 */
public final class Styleables {
    public static final int[] CircularSpreadView = R.styleable.CircularSpreadView;
}
