/*
 * Draws a circular upload/download status indicator on top of Android's ProgressBar, choosing its
 * picture from mStatus: an arrow in a full ring while waiting, a progress arc with a square or a
 * percentage while loading, the arc with two bars when paused, a full arc with a square when
 * finished, and a red ring with a mark on error. Sizes and colors come from styled attributes in
 * the constructor, and onMeasure sizes the view from the radius and stroke widths. All draw
 * helpers share one Paint, and only setStatus triggers a redraw.
 */
package com.garsatro.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.garsatro.im.R;

import unnamed.DensityUtil;
import unnamed.LoadState;

/**
 * 上传文件的圆圈进度条
 */
public class RingProgressBarUploadFile extends ProgressBar {

    /**
     * Reused by every draw helper, so each helper sets the properties it needs; anything it leaves
     * unset carries over from the helper that ran before it in onDraw.
     */
    public Paint mPaint;

    //半径
    public float mRadius;
    //是否显示中间的进度
    public boolean isDrawNum;
    /**
     * Not read from attributes, so it stays 0 until setProgressTextSize is called; the percentage
     * text shown while loading depends on it.
     */
    public int mProgressTextSize;
    public float mRingDefaultSize;
    public int mRingDefaultColor;
    public float mProgressSize;
    public int mProgressTextColor;
    public int mProgressColor;
    public int mCenterIconColor;
    /**
     * Starts as Waiting, so a new view shows the arrow until setStatus changes it; a value
     * matching no LoadState draws only the ProgressBar base.
     */
    public int mStatus = LoadState.Waiting.getValue();
    /**
     * Stroke width of the waiting arrow, 2dp in pixels unless setLoadWidth overrides it.
     */
    public int loadWidth;
    public boolean isUpload;

    public RingProgressBarUploadFile(Context context) {
        this(context, null);
    }

    public RingProgressBarUploadFile(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBarUploadFile(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Dimension defaults are raw pixels, not dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBarUploadFile);

        mRadius = typedArray.getDimension(R.styleable.RingProgressBarUploadFile_rpb_radius, 10.f);
        mRingDefaultSize = typedArray.getDimension(R.styleable.RingProgressBarUploadFile_rpb_bg_size, 2.f);
        mRingDefaultColor = typedArray.getColor(R.styleable.RingProgressBarUploadFile_rpb_bg_color, Color.parseColor("#CCCCCC"));

        mProgressSize = typedArray.getDimension(R.styleable.RingProgressBarUploadFile_rpb_progress_size, 2.f);
        mProgressColor = typedArray.getColor(R.styleable.RingProgressBarUploadFile_rpb_progress_color, getResources().getColor(R.color.chat_voice_record));

        mProgressTextColor = typedArray.getColor(R.styleable.RingProgressBarUploadFile_rpb_progress_text_color, getResources().getColor(R.color.chat_voice_record));
        isDrawNum = typedArray.getBoolean(R.styleable.RingProgressBarUploadFile_rpb_draw_number, false);
        isUpload = typedArray.getBoolean(R.styleable.RingProgressBarUploadFile_rpb_upload, false);
        mCenterIconColor = mProgressColor;

        loadWidth = DensityUtil.dpToPx(getContext(), 2.0F);
        typedArray.recycle();
        initPaint();
        // Fixes the range to 0..100 so getProgress() is a percentage, which the text and the sweep
        // math rely on.
        setMax(100);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(mRingDefaultSize);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Also sets STROKE style, which drawProgressCircle relies on because it sets no style itself,
     * so it must run after this.
     */
    private void drawCircle(Canvas canvas, int circleColor) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingDefaultSize);
        mPaint.setColor(circleColor);
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
    }

    private void drawProgressLoading(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 2.0F));
        mPaint.setColor(mProgressColor);
        // The square is 26 px wide in raw pixels whatever the radius, centered on the ring; with
        // mRadius 20 it spans 7..33 on both axes.
        canvas.drawRect(mRadius - 13, mRadius - 13, mRadius + 13, mRadius + 13, mPaint);
    }

    /**
     * 绘制暂停状态的两条竖线
     */
    private void drawProgressPause(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 2.0F));
        mPaint.setColor(mProgressColor);
        // Bars sit at x = 4R/5 and 6R/5 and run from y = 3R/4 to 5R/4; with R = 20 that is x 16
        // and 24, y 15 to 25.
        canvas.drawLine(mRadius * 4 / 5, mRadius * 3 / 4, mRadius * 4 / 5, mRadius * 2 - (3 * mRadius / 4), mPaint);
        canvas.drawLine(mRadius * 2 - (mRadius * 4 / 5), mRadius * 3 / 4, mRadius * 2 - (mRadius * 4 / 5), mRadius * 2 - (3 * mRadius / 4), mPaint);
    }

    private void drawProgressCircle(Canvas canvas) {
        mPaint.setColor(mProgressColor);
        mPaint.setStrokeWidth(mProgressSize);
        // 1.0f forces float division; progress 25 of 100 gives 90 degrees, drawn clockwise from
        // -90 so the arc grows from the top.
        float sweepAngle = 1.0f * getProgress() / getMax() * 360;
        canvas.drawArc(new RectF(0, 0, 2 * mRadius, 2 * mRadius), -90, sweepAngle, false, mPaint);

    }

    private void drawFail(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingDefaultSize);
        mPaint.setColor(Color.RED);
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
        // The stem runs from half the radius down to the center, y 10 to 20 for R = 20; the filled
        // dot below sits at y = 5R/4 + 5, which is 30 for R = 20.
        canvas.drawLine(mRadius, mRadius * 3 / 6, mRadius, mRadius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mRadius, mRadius * 2 - (3 * mRadius / 4) + 5, DensityUtil.dpToPx(getContext(), 2.0F), mPaint);
    }

    private void drawProgressLoadingNumber(Canvas canvas, int progress) {
        // setFlags replaces every flag, so the dithering set in initPaint is dropped from here on.
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(mProgressTextColor);
        mPaint.setTextSize(mProgressTextSize);
        String text = progress + "% ";
        float textWidth = mPaint.measureText(text);
        // Baseline is the vertical center plus half of (ascent magnitude minus descent), which
        // centers the glyphs vertically; x centers the measured text width.
        float textHeight = getHeight() / 2 + (Math.abs(mPaint.getFontMetrics().ascent) - mPaint.getFontMetrics().descent) / 2;
        canvas.drawText(text, (getWidth() - textWidth) / 2, textHeight, mPaint);
    }

    private void drawProgressWaiting(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(loadWidth);
        mPaint.setColor(mProgressColor);
        // The int casts below bind to mRadius before the multiply, so R/2 uses integer division; R
        // = 20 gives a shaft from (20,10) down to the tip (20,28).
        float centerY = mRadius * 2 - (3 * mRadius / 5);
        if (isUpload) {
            drawALOfUpload(canvas, (int) mRadius, (int) mRadius * 3 / 6, (int) mRadius, (int) centerY);
        } else {
            drawAL(canvas, (int) mRadius, (int) mRadius * 3 / 6, (int) mRadius, (int) centerY);
        }
    }

    /**
     * The head corners come from the shaft vector turned by plus and minus atan(0.5), rescaled to
     * length √125 and subtracted from the tip. For the vertical shaft (0,18) the turned vectors
     * are (-5,10) and (5,10), giving corners (25,18) and (15,18): a head 10 px wide and 10 px deep
     * whatever the shaft length.
     */
    private void drawAL(Canvas canvas, int sX, int sY, int eX, int eY) {
        int x3 = 0;
        int y3 = 0;
        int x4 = 0;
        int y4 = 0;
        double awrad = Math.atan(0.5); // 箭头角度
        double arraow_len = Math.sqrt(125); // 箭头的长度

        double[] arrXY_1 = rotateVec(eX - sX, eY - sY, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVec(eX - sX, eY - sY, -awrad, true, arraow_len);
        double x_3 = eX - arrXY_1[0]; // (x3,y3)是第一端点
        double y_3 = eY - arrXY_1[1];
        double x_4 = eX - arrXY_2[0]; // (x4,y4)是第二端点
        double y_4 = eY - arrXY_2[1];

        // The cast truncates toward zero.
        x3 = (int) x_3;
        y3 = (int) y_3;
        x4 = (int) x_4;
        y4 = (int) y_4;
        // 画线
        canvas.drawLine(sX, sY, eX, eY, mPaint);

        // 画三角形
        Path triangle = new Path();
        triangle.moveTo(eX, eY);
        triangle.lineTo(x3, y3);
        triangle.lineTo(x4, y4);
        triangle.close();
        canvas.drawPath(triangle, mPaint);
    }

    /**
     * Computes and draws the head exactly as drawAL does; drawProgressWaiting calls it when
     * isUpload is true.
     */
    private void drawALOfUpload(Canvas canvas, int sX, int sY, int eX, int eY) {
        int x3 = 0;
        int y3 = 0;
        int x4 = 0;
        int y4 = 0;
        double awrad = Math.atan(0.5); // 箭头角度
        double arraow_len = Math.sqrt(125); // 箭头的长度

        double[] arrXY_1 = rotateVec(eX - sX, eY - sY, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVec(eX - sX, eY - sY, -awrad, true, arraow_len);
        double x_3 = eX - arrXY_1[0]; // (x3,y3)是第一端点
        double y_3 = eY - arrXY_1[1];
        double x_4 = eX - arrXY_2[0]; // (x4,y4)是第二端点
        double y_4 = eY - arrXY_2[1];

        x3 = (int) x_3;
        y3 = (int) y_3;
        x4 = (int) x_4;
        y4 = (int) y_4;
        // 画线
        canvas.drawLine(sX, sY, eX, eY, mPaint);

        // 画三角形
        Path triangle = new Path();
        triangle.moveTo(eX, eY);
        triangle.lineTo(x3, y3);
        triangle.lineTo(x4, y4);
        triangle.close();
        canvas.drawPath(triangle, mPaint);
    }

    //计算
    public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {
        // Rotates (px,py) by ang radians, then scales to newLen when isChLen is true; when it is
        // false both results stay 0. Scaling divides by the rotated length, so px and py must not
        // both be 0.
        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Shifts the origin past the left and top padding so every shape can be placed around
        // (mRadius, mRadius).
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (mStatus == LoadState.Loading.getValue()) {
            //绘制底部的圆圈
            drawCircle(canvas, mRingDefaultColor);
            //绘制当前的进度
            drawProgressCircle(canvas);
            //绘制正在加载
            if (isDrawNum) {
                drawProgressLoadingNumber(canvas, getProgress());
            } else {
                drawProgressLoading(canvas);
            }
        } else if (mStatus == LoadState.Waiting.getValue()) {
            drawCircle(canvas, mProgressColor);
            drawProgressWaiting(canvas);
        } else if (mStatus == LoadState.Pause.getValue()) {
            drawCircle(canvas, mRingDefaultColor);
            drawProgressCircle(canvas);
            drawProgressPause(canvas);
        } else if (mStatus == LoadState.Finish.getValue()) {
            drawCircle(canvas, mRingDefaultColor);
            // Forces progress to 100 so the arc covers the full ring whatever value was last
            // reported.
            setProgress(100);
            drawProgressCircle(canvas);
            drawProgressLoading(canvas);
        } else if (mStatus == LoadState.Error.getValue()) {
            drawCircle(canvas, mRingDefaultColor);
            drawFail(canvas);
        }
        canvas.restore();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // A mode other than EXACTLY is replaced by an exact size of padding plus diameter plus the
        // thicker stroke; R = 10 with 2 px strokes gives 22 px plus padding.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            int max = (int) Math.max(mRingDefaultSize, mProgressSize);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getPaddingLeft() + getPaddingRight() + 2 * mRadius + max), MeasureSpec.EXACTLY);
        }
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            int max = (int) Math.max(mRingDefaultSize, mProgressSize);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + max), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Like the setters below, this only stores the value; nothing is remeasured or redrawn until
     * the next layout or status change.
     */
    public void setRadius(float mRadius) {
        this.mRadius = mRadius;
    }

    public void setRingDefaultSize(float mRingDefaultSize) {
        this.mRingDefaultSize = mRingDefaultSize;
    }

    public void setRingDefaultColor(int mRingDefaultColor) {
        this.mRingDefaultColor = mRingDefaultColor;
    }

    public void setProgressSize(float mProgressSize) {
        this.mProgressSize = mProgressSize;
    }

    public void setProgressColor(int mProgressColor) {
        this.mProgressColor = mProgressColor;
    }

    public void setProgressTextSize(int mProgressTextSize) {
        this.mProgressTextSize = mProgressTextSize;
    }

    public void setProgressTextColor(int mProgressTextColor) {
        this.mProgressTextColor = mProgressTextColor;
    }

    public void setDrawNum(boolean drawNum) {
        isDrawNum = drawNum;
    }

    public void setStatus(int status) {
        // An unchanged status returns early, so repeated calls cause no invalidate.
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        invalidate();
    }

    public void setLoadWidth(int loadWidth) {
        this.loadWidth = loadWidth;
    }

    public int getStatus() {
        return mStatus;
    }
}
