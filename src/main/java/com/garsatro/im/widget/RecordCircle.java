package com.garsatro.im.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The round record button shown over the chat while a voice message is recorded. It grows with
 * "scale" (animated by the input bar) and swells with the microphone amplitude. Dragging the finger
 * up far enough locks the recording: the circle then shows a stop mark, and a tap on it calls
 * onCancelLock. Outside the circle it lets every touch through.
 */
public class RecordCircle extends View {

    public interface OnClickCancelLockRecordListener {
        void onCancelLock();
    }

    /** Upward drag, in dp, that locks the recording. */
    public static final int LOCK_DISTANCE_DP = 57;
    /** setLockTranslation(RESET) clears the drag and the lock. */
    public static final float RESET = 10000f;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final float density;
    public float scale;
    public float amplitude;
    public boolean sendButtonVisible;
    public float startTranslation = -1f;
    public float lockAnimatedTranslation = -1f;
    public OnClickCancelLockRecordListener cancelLockListener;

    public RecordCircle(Activity activity) {
        super(activity);
        density = activity.getResources().getDisplayMetrics().density;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    /**
     * Microphone level, 0 when silent; larger values make the circle swell.
     */
    public void setAmplitude(int value) {
        this.amplitude = Math.min(100f, value) / 100f;
        invalidate();
    }

    public void setLockAnimatedTranslation(float value) {
        this.lockAnimatedTranslation = value;
        invalidate();
    }

    public float getLockAnimatedTranslation() {
        return lockAnimatedTranslation;
    }

    /**
     * Follows the finger's y during a recording. Returns 2 once the recording is locked (now or
     * before), 1 while it is not, and 0 after a reset.
     */
    public int setLockTranslation(float y) {
        if (y == RESET) {
            sendButtonVisible = false;
            startTranslation = -1f;
            lockAnimatedTranslation = -1f;
            invalidate();
            return 0;
        }
        if (sendButtonVisible) {
            return 2;
        }
        if (startTranslation == -1f) {
            startTranslation = y;
        }
        lockAnimatedTranslation = y;
        invalidate();
        if (startTranslation - y >= LOCK_DISTANCE_DP * density) {
            sendButtonVisible = true;
            return 2;
        }
        return 1;
    }

    public boolean isSendButtonVisible() {
        return sendButtonVisible;
    }

    public void setSendButtonInvisible() {
        sendButtonVisible = false;
        invalidate();
    }

    public void setOnClickCancelLockRecordListener(OnClickCancelLockRecordListener listener) {
        this.cancelLockListener = listener;
    }

    public float centerX() {
        return getWidth() / 2f;
    }

    public float centerY() {
        return getHeight() - getWidth() / 2f;
    }

    public float radius() {
        return (12 + 6 * amplitude) * density * scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!sendButtonVisible) {
            return false;
        }
        float dx = event.getX() - centerX();
        float dy = event.getY() - centerY();
        float r = radius();
        if (dx * dx + dy * dy > r * r) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && cancelLockListener != null) {
            cancelLockListener.onCancelLock();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        if (r <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        if (sendButtonVisible) {
            float s = r * 0.35f;
            rect.set(cx - s, cy - s, cx + s, cy + s);
            canvas.drawRect(rect, paint);
        } else {
            float s = r * 0.3f;
            rect.set(cx - s * 0.5f, cy - s, cx + s * 0.5f, cy + s * 0.4f);
            canvas.drawRoundRect(rect, s * 0.5f, s * 0.5f, paint);
            if (startTranslation != -1f && lockAnimatedTranslation != -1f) {
                float lift = Math.max(0f, Math.min(startTranslation - lockAnimatedTranslation, LOCK_DISTANCE_DP * density));
                float ly = cy - r - 24 * density - lift;
                paint.setColor(Color.parseColor("#888888"));
                rect.set(cx - 8 * density, ly - 10 * density, cx + 8 * density, ly + 10 * density);
                canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
            }
        }
    }
}
