package com.garsatro.im.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of boxes filled one digit at a time from a number pad. The digits show as typed when
 * display is on, as dots otherwise. When the last box is filled the listener gets the whole code.
 */
public class InputPwdView extends View {

    public interface OnFinishListener {
        void onFinish(String code);
    }

    public int length = 6;
    public final StringBuilder code = new StringBuilder();
    public boolean isdisplay = true;
    public OnFinishListener onFinishListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF box = new RectF();

    public InputPwdView(Context context) {
        super(context);
    }

    public InputPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addPwd(String digit) {
        if (code.length() >= length || digit == null) {
            return;
        }
        code.append(digit);
        invalidate();
        if (code.length() == length && onFinishListener != null) {
            onFinishListener.onFinish(code.toString());
        }
    }

    public void deletePwd() {
        if (code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            invalidate();
        }
    }

    public void reSetView() {
        code.setLength(0);
        invalidate();
    }

    public void setIsdisplay(boolean isdisplay) {
        this.isdisplay = isdisplay;
        invalidate();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    public String getCode() {
        return code.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        float size = Math.min(getHeight(), (getWidth() - gap * (length - 1)) / length);
        float left = (getWidth() - size * length - gap * (length - 1)) / 2f;
        float top = (getHeight() - size) / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size * 0.5f);
        for (int i = 0; i < length; i++) {
            float x = left + i * (size + gap);
            box.set(x, top, x + size, top + size);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.parseColor("#BBBBBB"));
            canvas.drawRoundRect(box, 4 * density, 4 * density, paint);
            if (i < code.length()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#222222"));
                if (isdisplay) {
                    float y = box.centerY() - (paint.descent() + paint.ascent()) / 2f;
                    canvas.drawText(String.valueOf(code.charAt(i)), box.centerX(), y, paint);
                } else {
                    canvas.drawCircle(box.centerX(), box.centerY(), size * 0.12f, paint);
                }
            }
        }
    }
}
