package com.garsatro.im.transferee.view.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The image that flies between its thumbnail in a list and the full-screen viewer:
 * transformIn() grows it from the thumbnail's place and size (setOriginalInfo) to the whole view,
 * transformOut() shrinks it back. The listener hears the start and the end, with the state
 * (STATE_TRANS_IN or STATE_TRANS_OUT), the category CATE_ANIMA_TOGETHER and the stage.
 */
public class TransferImage extends AppCompatImageView {

    public static final int STATE_TRANS_NORMAL = 0;
    public static final int STATE_TRANS_IN = 1;
    public static final int STATE_TRANS_OUT = 2;
    public static final int CATE_ANIMA_TOGETHER = 100;
    public static final int STAGE_TRANSLATE = 201;

    public int state = STATE_TRANS_NORMAL;
    public int originalLeft;
    public int originalTop;
    public int originalWidth;
    public int originalHeight;
    public long duration = 300;
    public OnTransferListener transferListener;

    public TransferImage(Context context) {
        this(context, null);
    }

    public TransferImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalInfo(int left, int top, int width, int height) {
        originalLeft = left;
        originalTop = top;
        originalWidth = width;
        originalHeight = height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getTransferImageState() {
        return state;
    }

    public void setTransferImageState(int state) {
        this.state = state;
    }

    public void setOnTransferListener(OnTransferListener listener) {
        this.transferListener = listener;
    }

    public void transformIn() {
        transform(STATE_TRANS_IN, 0f, 1f);
    }

    public void transformOut() {
        transform(STATE_TRANS_OUT, 1f, 0f);
    }

    /** Animates from the thumbnail's bounds (fraction 0) to the full view (fraction 1). */
    private void transform(final int transState, float from, float to) {
        state = transState;
        if (transferListener != null) {
            transferListener.onTransferStart(transState, CATE_ANIMA_TOGETHER, STAGE_TRANSLATE);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (transferListener != null) {
                    transferListener.onTransferComplete(transState, CATE_ANIMA_TOGETHER, STAGE_TRANSLATE);
                }
            }
        });
        animator.start();
    }

    private void applyFraction(float fraction) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || originalWidth == 0 || originalHeight == 0) {
            return;
        }
        float scaleX = (float) originalWidth / width;
        float scaleY = (float) originalHeight / height;
        setPivotX(0);
        setPivotY(0);
        setScaleX(scaleX + (1f - scaleX) * fraction);
        setScaleY(scaleY + (1f - scaleY) * fraction);
        setTranslationX(originalLeft * (1f - fraction));
        setTranslationY(originalTop * (1f - fraction));
    }

    /** Hears the start and the end of a transfer animation. */
    public interface OnTransferListener {
        void onTransferStart(int state, int cate, int stage);

        void onTransferComplete(int state, int cate, int stage);
    }
}
