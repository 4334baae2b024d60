// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// touch gestures on the video view, handed to the receivers that implement this.
package com.kk.taurus.playerbase.receiver;

import android.view.MotionEvent;

public interface OnTouchGestureListener {
    void onSingleTapUp(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onDown(MotionEvent event);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onEndGesture();
}
