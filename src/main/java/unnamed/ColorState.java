package unnamed;

import android.support.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds drawing attributes. children is final and created per instance, so it is never null, while
 * colors starts as null.
 */
public class ColorState {
    public ColorNode parent;

    @ColorInt
    public int[] colors = null;

    public int paddingLeft = 0;
    public int paddingTop = 0;

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int strokeWidth;
    @ColorInt
    public int color;
    public int width, height;
    public int spacing;
    public int gravity;

    public boolean enabled;
    public int alpha;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public final List<ColorNode> children = new ArrayList<>();
}
