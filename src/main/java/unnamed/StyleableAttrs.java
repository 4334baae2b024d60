package unnamed;

import com.garsatro.im.R;

/**
 * Attribute arrays read by position: RingProgressBarUploadFile reads 0 ring colour, 1 ring size,
 * 2 draw number, 3 progress colour, 4 progress size, 5 progress text colour, 6 radius, 7 upload.
 */
public final class StyleableAttrs {
    public static final int[] RingProgressBarUploadFile = R.styleable.RingProgressBarUploadFile;
}
