/*
 * Draws a filled centre circle with rings that grow and fade around it while a press that began
 * over the circle is held, and reports to a listener when the press starts, when it ends, and
 * whether the finger is over the circle. onTouchEvent turns the animation on and off through
 * startSpreadAnimal and switches the paints and the stop ring as the finger moves. While isStart
 * is true, onDraw advances every ring by one step and schedules the next frame. alphas and
 * spreadRadius are parallel lists read and written by the same index, and resetDraw puts them back
 * to a single ring with radius 0 and alpha 120.
 */
package com.garsatro.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garsatro.im.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;

public class CircularSpreadView extends View {
    public static final String TAG = "CircularSpreadView";

    //是否需要绘制提示取消的圆环
    public boolean stopCircle;
    public boolean isStart;
    //点中大圆
    public boolean isInsideCircular;
    //按下时点中大圆
    public boolean isInsideCircularOfDown;
    public Paint centerPaint;
    public Paint spreadPaint;
    public Paint stopPaint;
    public float centerX;
    public float centerY;
    public int radius;
    public int centerColor;
    public int stopColor;
    public int delayMilliseconds = 33;
    public int distance = 5;
    public List<Integer> alphas = new ArrayList<>();
    public List<Integer> spreadRadius = new ArrayList<>();
    public int maxRadius;
    public ICircularSpreadListener listener;

    public CircularSpreadView(Context context) {
        this(context, null);
    }

    public CircularSpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularSpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularSpreadView, defStyleAttr, 0);
        // Both defaults are in pixels: the centre circle's radius falls back to 100 and the
        // threshold for starting a new ring falls back to 50.
        radius = (int) array.getDimension(R.styleable.CircularSpreadView_csv_radius, 100f);
        maxRadius = (int) array.getDimension(R.styleable.CircularSpreadView_csv_max_radius, 50f);
        centerColor = array.getColor(R.styleable.CircularSpreadView_csv_center_color, ContextCompat.getColor(context, R.color.color_text_blue));
        int spreadColor = array.getColor(R.styleable.CircularSpreadView_csv_spread_color, ContextCompat.getColor(context, R.color.color_text_blue));
        // With no attribute, distance keeps its field value of 5, but the frame delay falls back
        // to 30 ms rather than the field's 33.
        distance = array.getInt(R.styleable.CircularSpreadView_csv_distance, distance);
        delayMilliseconds = array.getInt(R.styleable.CircularSpreadView_csv_delay_milliseconds, 30);
        // The stop colour comes only from a resource; there is no attribute for it.
        stopColor = ContextCompat.getColor(context, R.color.color_FF6464);
        array.recycle();

        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);
        spreadPaint = new Paint();
        spreadPaint.setAntiAlias(true);
        // Each ring's own alpha is applied in onDraw just before that ring is drawn.
        spreadPaint.setAlpha(120);
        spreadPaint.setColor(spreadColor);

        stopPaint = new Paint();
        stopPaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 2f));
        stopPaint.setColor(stopColor);
        stopPaint.setStyle(Paint.Style.STROKE);

        // Starts with one ring so the first frame has something to draw, the same state resetDraw
        // restores.
        alphas.add(120);
        spreadRadius.add(0);
    }

    /**
     * Restores the single starting ring, hides the stop ring and sets both paints to centerColor,
     * so the spread paint no longer uses the spread colour read from attributes.
     */
    private void resetDraw() {
        alphas.clear();
        spreadRadius.clear();
        alphas.add(120);
        spreadRadius.add(0);
        setDrawStopCircle(false);
        setCenterPaintColor(centerColor);
        setSpreadPaintColor(centerColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //未开始时重置绘制状态
        if (!isStart) {
            // Resets on every frame drawn while idle, so a stopped view always shows the start
            // state.
            resetDraw();
        }
        for (int i = 0; i < spreadRadius.size(); i++) {
            //透明度
            int alpha = alphas.get(i);
            spreadPaint.setAlpha(alpha);
            //扩散范围
            int currentRadius = spreadRadius.get(i);
            // Rings are drawn before the centre circle, so the centre circle covers their inner
            // part.
            canvas.drawCircle(centerX, centerY, radius + currentRadius, spreadPaint);
            //未扩散到300时，透明度减小、扩散范围增大
            if (alpha > 0 && currentRadius < 300) {
                // With distance 5, alpha goes 120, 115, and so on down to 5; the next step would
                // give 0, so it is clamped to 1. The ring then keeps growing at alpha 1 until its
                // offset reaches 300, which takes 60 frames.
                alpha = alpha - distance > 0 ? alpha - distance : 1;
                alphas.set(i, alpha);
                spreadRadius.set(i, currentRadius + distance);
            }
        }
        // With maxRadius 50 and distance 5, the newest ring passes 50 after 11 frames (offset 55),
        // so a new ring starts about every 11 frames.
        if (spreadRadius.size() > 0 && spreadRadius.get(spreadRadius.size() - 1) > maxRadius) {
            //最后一个扩散圆超过maxRadius时新增一个扩散圆
            spreadRadius.add(0);
            alphas.add(120);
        }
        // At most one ring is added per frame, so dropping the oldest once the list reaches 4
        // keeps it at 3 or fewer.
        if (spreadRadius.size() >= 4) {
            //最多保留3个扩散圆
            alphas.remove(0);
            spreadRadius.remove(0);
        }
        //绘制中间的小圆
        canvas.drawCircle(centerX, centerY, radius, centerPaint);
        if (stopCircle) {
            // The stop ring is a 2dp outline drawn 35dp outside the centre circle.
            canvas.drawCircle(centerX, centerY, radius + DensityUtil.dpToPx(getContext(), 35f), stopPaint);
        }
        //按下开始刷新
        if (isStart) {
            // Each frame schedules the next one, so the loop ends on the first frame drawn after
            // isStart becomes false.
            postInvalidateDelayed(delayMilliseconds);
        }
    }

    /**
     * Called on release or cancel: stops the frame loop, resets the drawing, and passes the last
     * inside or outside state to onStop.
     */
    public void onDrawUp() {
        startSpreadAnimal(false);
        resetDraw();
        if (listener != null) {
            listener.onStop(isInsideCircular);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the value is stored as a float, so a width of 301 gives
        // a centre of 150.
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //必须在圆内按下才生效
            if (x < centerX - radius || x > centerX + radius || y < centerY - radius || y > centerY + radius) {
                isInsideCircularOfDown = false;
            } else {
                isInsideCircularOfDown = true;
            }
            // A press outside the square is ignored, and so are the move and up events that follow
            // it, because isInsideCircularOfDown stays false.
            if (isInsideCircularOfDown) {
                startSpreadAnimal(true);
                isInsideCircular = true;
                if (listener != null) {
                    listener.onStart();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (isInsideCircularOfDown) {
                onDrawUp();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isInsideCircularOfDown) {
            // The listener is told on every move event, not only when the finger crosses the edge.
            if (x < centerX - radius || x > centerX + radius || y < centerY - radius || y > centerY + radius) {
                isInsideCircular = false;
                setDrawStopCircle(true);
                setCenterPaintColor(stopColor);
                setSpreadPaintColor(stopColor);
                if (listener != null) {
                    listener.onInsideCircular(false);
                }
            } else {
                isInsideCircular = true;
                setDrawStopCircle(false);
                setCenterPaintColor(centerColor);
                setSpreadPaintColor(centerColor);
                if (listener != null) {
                    listener.onInsideCircular(true);
                }
            }
        }
        // Always consumes the event, so this view keeps receiving the moves and the release of the
        // gesture.
        return true;
    }

    public void setDrawStopCircle(boolean stopCircle) {
        this.stopCircle = stopCircle;
    }

    public void setOnCircularSpreadListener(ICircularSpreadListener listener) {
        this.listener = listener;
    }

    public void setCenterPaintColor(int color) {
        this.centerPaint.setColor(color);
    }

    public void setSpreadPaintColor(int color) {
        this.spreadPaint.setColor(color);
    }

    public void startSpreadAnimal(boolean start) {
        // invalidate runs only when switching from stopped to started, so repeated starts do not
        // begin a second frame loop. Stopping only clears the flag.
        if (!isStart && start) {
            invalidate();
        }
        this.isStart = start;
    }

    public interface ICircularSpreadListener {
        /**
         * onStop receives whether the finger was over the circle when the press ended.
         */
        void onStart();

        void onStop(boolean insideCircular);

        void onInsideCircular(boolean inside);
    }
}
