// Stand-in for camerafragment (com.github.florent37:camerafragment, not on Maven Central):
// the front/back camera button; it shows the camera in use.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CameraSwitchView extends TextView {

    public CameraSwitchView(Context context) {
        this(context, null);
    }

    public CameraSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF37474F);
        setClickable(true);
        displayBackCamera();
    }

    public void displayFrontCamera() {
        setText("Front");
    }

    public void displayBackCamera() {
        setText("Back");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
