package com.garsatro.im.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.SeekBarResponseListener;

/**
 * A bar with evenly spaced marks, a label over each, and a round thumb on the picked mark. A tap
 * or drag moves the thumb; on release it snaps to the nearest mark and the listener gets that
 * mark's position.
 */
public class CustomSeekbar extends View {

    public final List<String> labels = new ArrayList<>();
    public int progress;
    public float dragX = -1f;
    public SeekBarResponseListener responseListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomSeekbar(Context context) {
        super(context);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initData(ArrayList<String> labels) {
        this.labels.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setResponseOnTouch(SeekBarResponseListener listener) {
        this.responseListener = listener;
    }

    public float margin() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    public float markX(int index) {
        int count = Math.max(labels.size() - 1, 1);
        return margin() + (getWidth() - 2 * margin()) * index / count;
    }

    public int nearestMark(float x) {
        int nearest = 0;
        for (int i = 1; i < labels.size(); i++) {
            if (Math.abs(markX(i) - x) < Math.abs(markX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (labels.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragX = Math.max(markX(0), Math.min(markX(labels.size() - 1), event.getX()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                dragX = -1f;
                progress = nearestMark(event.getX());
                invalidate();
                if (responseListener != null) {
                    responseListener.onItemSelected(progress);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragX = -1f;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (labels.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float lineY = getHeight() * 0.65f;
        paint.setColor(Color.parseColor("#BBBBBB"));
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(markX(0), lineY, markX(labels.size() - 1), lineY, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(13 * density);
        for (int i = 0; i < labels.size(); i++) {
            float x = markX(i);
            paint.setColor(Color.parseColor("#BBBBBB"));
            canvas.drawLine(x, lineY - 6 * density, x, lineY + 6 * density, paint);
            paint.setColor(i == progress ? Color.parseColor("#1976D2") : Color.parseColor("#666666"));
            canvas.drawText(labels.get(i), x, lineY - 16 * density, paint);
        }
        int index = Math.max(0, Math.min(labels.size() - 1, progress));
        float thumbX = dragX >= 0 ? dragX : markX(index);
        paint.setColor(Color.parseColor("#1976D2"));
        canvas.drawCircle(thumbX, lineY, 10 * density, paint);
    }
}
