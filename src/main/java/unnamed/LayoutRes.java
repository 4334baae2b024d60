package unnamed;

import com.garsatro.im.R;

/**
 * Layouts of the uibase module: the base screen (overall_view with the title and content stubs)
 * and the title bar that CBYBaseActivity puts in the title stub.
 */
public final class LayoutRes {
    public static final int layout_base = R.layout.layout_base;
    public static final int base_title_bar = R.layout.base_title_bar;
}
