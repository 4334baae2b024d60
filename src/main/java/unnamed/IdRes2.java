package unnamed;

import com.garsatro.im.R;

/**
 * Ids of the uibase module: the views of layout_base, and the parts of base_title_bar that
 * BaseTitleBar holds (left and right groups with their image and text, and the title).
 */
public final class IdRes2 {
    public static final int overall_view = R.id.overall_view;
    public static final int base_titlebar = R.id.base_titlebar;
    public static final int layout_vs = R.id.layout_vs;
    public static final int base_title_left = R.id.base_title_left;
    public static final int base_title_left_image = R.id.base_title_left_image;
    public static final int base_title_left_text = R.id.base_title_left_text;
    public static final int base_title_text = R.id.base_title_text;
    public static final int base_title_right = R.id.base_title_right;
    public static final int base_title_right_image = R.id.base_title_right_image;
    public static final int base_title_right_text = R.id.base_title_right_text;
}
