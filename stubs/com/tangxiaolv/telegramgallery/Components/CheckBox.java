// Stand-in for telegramgallery (com.library.tangxiaolv:telegramgallery, not on Maven Central):
// the round check box of the picker: an empty ring when off, a filled circle in its colour with the
// check drawable (or the pick number) when on.
package com.tangxiaolv.telegramgallery.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tangxiaolv.telegramgallery.Utils.AndroidUtilities;

public class CheckBox extends View {

    private final Drawable checkDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size = 22;
    private int checkOffset;
    private boolean drawBackground;
    private int color = 0xff007aff;
    private boolean checked;
    private int number = -1;

    public CheckBox(Context context, int resId) {
        super(context);
        checkDrawable = resId != 0 ? context.getResources().getDrawable(resId) : null;
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    public void setCheckOffset(int offset) {
        checkOffset = offset;
        invalidate();
    }

    public void setDrawBackground(boolean value) {
        drawBackground = value;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean animated) {
        setChecked(-1, checked, animated);
    }

    /** num, when 0 or more, is drawn in the circle instead of the check drawable. */
    public void setChecked(int num, boolean checked, boolean animated) {
        this.number = num;
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(AndroidUtilities.dp(size), Math.min(getWidth(), getHeight())) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (drawBackground || checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(checked ? color : 0x44000000);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AndroidUtilities.dp(1.5f));
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius - paint.getStrokeWidth(), paint);
        if (!checked) {
            return;
        }
        if (number >= 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius);
            canvas.drawText(String.valueOf(number + 1), cx, cy + radius / 3, paint);
        } else if (checkDrawable != null) {
            int half = (int) (radius * 0.7f);
            checkDrawable.setBounds((int) cx - half, (int) cy - half + checkOffset, (int) cx + half, (int) cy + half + checkOffset);
            checkDrawable.draw(canvas);
        } else {
            paint.setStrokeWidth(AndroidUtilities.dp(2));
            canvas.drawLine(cx - radius / 2, cy + checkOffset, cx - radius / 8, cy + radius / 3 + checkOffset, paint);
            canvas.drawLine(cx - radius / 8, cy + radius / 3 + checkOffset, cx + radius / 2, cy - radius / 3 + checkOffset, paint);
        }
    }
}
