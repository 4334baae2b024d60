// Stand-in for Google's cameraview sample library (com.google.android.cameraview, never published; a camera
// is a device, none here): a camera preview panel that is dark while the camera is closed and lit while
// it is open.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    private boolean opened;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void start() {
        opened = true;
        setBackgroundColor(0xFF1B5E20);
    }

    public void stop() {
        opened = false;
        setBackgroundColor(Color.BLACK);
    }

    public boolean isCameraOpened() {
        return opened;
    }
}
