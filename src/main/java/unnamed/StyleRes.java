package unnamed;

import com.garsatro.im.R;

/**
 * Style of the uibase module: the dialog theme of BottomDialogFragment.
 */
public final class StyleRes {
    public static final int BottomDialogFragment = R.style.BottomDialogFragment;
}
