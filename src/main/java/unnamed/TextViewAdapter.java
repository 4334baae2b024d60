package unnamed;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text size for a TextView, in sp. The font size level the user picks is itself a size in sp.
 */
public class TextViewAdapter implements ViewAdapter {

    public final TextView textView;
    public int textSize;

    public TextViewAdapter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void setFontSizeLevel(int sp) {
        this.textSize = sp;
    }

    @Override
    public void setTextSize(int sp) {
        this.textSize = sp;
    }

    @Override
    public void apply() {
        if (textView != null && textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }
}
