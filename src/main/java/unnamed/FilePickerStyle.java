package unnamed;

import com.garsatro.im.R;

/**
 * The file picker's theme and toolbar text style.
 */
public final class FilePickerStyle {

    public static final int LFileTheme = R.style.AppTheme;
    public static final int LFileToolbarTextStyle = android.R.style.TextAppearance_Medium;

    private FilePickerStyle() {
    }
}
