/*
 * Turns two-finger touch events into rotation callbacks. The slope of the line through the first
 * two pointers is recorded when a pointer goes down or up. Each move compares the angle of the new
 * slope with the last one and reports the difference, plus the midpoint of the two pointers, to
 * the listener.
 */
package unnamed;

import android.view.MotionEvent;

public class RotateGestureDetector {
    public RotateGestureListener listener;
    public float x0;
    public float y0;
    public float x1;
    public float y1;
    public float previousSlope;
    public float currentSlope;

    public RotateGestureDetector(RotateGestureListener listener) {
        this.listener = listener;
    }

    public final float computeSlope(MotionEvent event) {
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);

        return (y1 - y0) / (x1 - x0);
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 多于两只手指时不管
                if (event.getPointerCount() == 2) {
                    previousSlope = computeSlope(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentSlope = computeSlope(event);

                    // 角度
                    double angle = Math.toDegrees(Math.atan(currentSlope))
                            - Math.toDegrees(Math.atan(previousSlope));
                    // 角度变化过大时忽略
                    if (Math.abs(angle) <= 120) {
                        listener.onRotate((float) angle,
                                (x1 + x0) / 2, (y1 + y0) / 2);
                    }

                    // The baseline advances even when a step is dropped, so the next step is
                    // measured from the current line.
                    previousSlope = currentSlope;
                }
                break;
        }
    }
}
