// Stand-in for MotionLayout of constraint-layout 2.0 (the support-namespace 2.0 line is not served; 1.1.3
// is on the class path): a ConstraintLayout with a transition progress that animates between 0 (start) and
// 1 (end). There is no MotionScene, so the children keep their constraints.
package android.support.constraint.motion;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

public class MotionLayout extends ConstraintLayout {

    private float progress;
    private ValueAnimator animator;

    public MotionLayout(Context context) {
        super(context);
    }

    public MotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void transitionToEnd() {
        animateTo(1f);
    }

    public void transitionToStart() {
        animateTo(0f);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        if (animator != null) {
            animator.cancel();
        }
        progress = value;
        requestLayout();
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration((long) (Math.abs(target - progress) * 300));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }
}
