// Stand-in for camerafragment (com.github.florent37:camerafragment, not on Maven Central):
// the shutter button; it shows what a click does (take a photo, start or stop a video).
package com.github.florent37.camerafragment.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RecordButton extends TextView {

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF37474F);
        setClickable(true);
        displayPhotoState();
    }

    public void displayPhotoState() {
        setText("Take photo");
        setBackgroundColor(0xFF1565C0);
    }

    public void displayVideoRecordStateReady() {
        setText("Record");
        setBackgroundColor(0xFF2E7D32);
    }

    public void displayVideoRecordStateInProgress() {
        setText("Stop");
        setBackgroundColor(0xFFC62828);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
