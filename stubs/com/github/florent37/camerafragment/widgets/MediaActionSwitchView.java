// Stand-in for camerafragment (com.github.florent37:camerafragment, not on Maven Central):
// the photo/video switch; it shows the mode a click switches to.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MediaActionSwitchView extends TextView {

    public MediaActionSwitchView(Context context) {
        this(context, null);
    }

    public MediaActionSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF37474F);
        setClickable(true);
        displayActionWillSwitchVideo();
    }

    public void displayActionWillSwitchPhoto() {
        setText("Photo");
    }

    public void displayActionWillSwitchVideo() {
        setText("Video");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
