package com.garsatro.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch. A click asks the listener to switch on (toggleToOn) or off (toggleToOff); the
 * listener changes the state with toggleSwitch, so it can also refuse. Without a listener the click
 * switches at once. setOpened sets the state from code without telling anyone.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchButton view);

        void toggleToOff(SwitchButton view);
    }

    public boolean opened;
    public OnStateChangedListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public int onColor = Color.parseColor("#4CD964");
    public int offColor = Color.parseColor("#D0D0D0");

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (opened) {
                        listener.toggleToOff(SwitchButton.this);
                    } else {
                        listener.toggleToOn(SwitchButton.this);
                    }
                } else {
                    toggleSwitch(!opened);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void toggleSwitch(boolean open) {
        setOpened(open);
    }

    public void setOpened(boolean open) {
        if (this.opened != open) {
            this.opened = open;
            refreshDrawableState();
            invalidate();
        }
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public void setChecked(boolean checked) {
        setOpened(checked);
    }

    @Override
    public boolean isChecked() {
        return opened;
    }

    @Override
    public void toggle() {
        setOpened(!opened);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? onColor : offColor);
        paint.setAlpha(isEnabled() ? 255 : 128);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setAlpha(isEnabled() ? 255 : 160);
        float inset = h * 0.08f;
        float cx = opened ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
