// Stand-in for camerafragment (com.github.florent37:camerafragment, not on Maven Central):
// the flash button; it shows the flash mode it is in.
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FlashSwitchView extends TextView {

    public FlashSwitchView(Context context) {
        this(context, null);
    }

    public FlashSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF37474F);
        setClickable(true);
        displayFlashAuto();
    }

    public void displayFlashAuto() {
        setText("Flash auto");
    }

    public void displayFlashOn() {
        setText("Flash on");
    }

    public void displayFlashOff() {
        setText("Flash off");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
