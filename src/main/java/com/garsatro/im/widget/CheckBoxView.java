package com.garsatro.im.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round check mark of list rows (cache, report, transfer lists): the same view as SmoothCheckBox.
 */
public class CheckBoxView extends SmoothCheckBox {

    public CheckBoxView(Context context) {
        super(context);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
