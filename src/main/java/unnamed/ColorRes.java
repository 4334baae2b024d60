package unnamed;

import com.garsatro.im.R;

/**
 * Colour resource ids of the uibase module. CBYBaseActivity resolves black itself and hands the
 * two bar colours to NavigationBarStyler as resource ids.
 */
public final class ColorRes {
    public static final int black = R.color.black;
    public static final int color_navigation_bar = R.color.color_navigation_bar;
    public static final int navigation_bar_color = R.color.navigation_bar_color;
}
