/*
 * Draws a loading spinner made of twelve bars spaced 30° apart around the center, each with its
 * own alpha. An infinite linear ValueAnimator rotates it in 30° steps. The bar shape is cached in
 * dotsPath and rebuilt only when the bounds change. start adds this drawable as an update
 * listener, and stop removes all listeners and cancels, so each start registers it again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

public class SpinnerDrawable extends PaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public int lastWidth = 0;
    public int lastHeight = 0;
    public int rotationAngle = 0;
    public Path dotsPath = new Path();
    public ValueAnimator animator;

    public SpinnerDrawable() {
        // Animates 30..3600 over 10 s, so the spinner rotates at about one turn per second.
        animator = ValueAnimator.ofInt(30, 120 * 30);
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rectBounds = getBounds();
        int width = rectBounds.width(), height = rectBounds.height();
        // Bar thickness is a twentieth of the width, at least 1 px. For example, width 100 gives
        // radius 5, and a bar from x 75 to 95 with round caps centered at both ends.
        int radius = Math.max(1, width / 20);
        //如果宽高有变化需要重新计算
        if (lastWidth != width || lastHeight != height) {
            dotsPath.reset();
            dotsPath.addCircle(width - radius, height / 2, radius, Path.Direction.CW);
            dotsPath.addRect(width - radius * 5, height / 2 - radius, width - radius, height / 2 + radius, Path.Direction.CW);
            dotsPath.addCircle(width - radius * 5, height / 2, radius, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        // Rotations add up: the current base angle, then 30° more before each of the 12 bars,
        // which covers the full circle. restore undoes them for the next draw.
        canvas.rotate(rotationAngle, width / 2, height / 2);
        for (int i = 0; i < 12; i++) {
            paint.setAlpha(17 * (5 + i));
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(dotsPath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        // Integer division snaps the value down to a multiple of 30, so the spinner moves bar by
        // bar; for example, 95 becomes 90.
        rotationAngle = (animatedValue / 30) * 30;
        invalidateSelf();
    }
}
