/*
 * Swipe listener that shifts the previous page's content horizontally as the host page is dragged,
 * and puts it back at 0 when the swipe resets. setRegistered attaches it to or detaches it from
 * the host. All movement is skipped on API level 11 and below.
 */
package unnamed;

import android.os.Build;
import android.widget.FrameLayout;

public class SlidingPanelListener implements SwipeListener {
    public EmojiPageListener host;
    public boolean animationEnabled;
    public int slideDistance = 500;

    public SlidingPanelListener(EmojiPageListener host) {
        this.host = host;
        // Fixed at construction from the running platform's API level.
        this.animationEnabled = (Build.VERSION.SDK_INT > 11);
    }

    public void setSlideDistance(int slideDistance) {
        this.slideDistance = slideDistance;
    }

    public void setRegistered(boolean registered) {
        if (registered) {
            this.host.addSwipeListener(this);
        } else {
            this.host.removeSwipeListener(this);
        }
    }

    @Override
    public void onSlide(float percent, int slideOffset) {
        if (animationEnabled) {
            EmojiPageListener direction = SwipeBackHelper.getPreviousPage(host);
            if (direction != null) {
                FrameLayout contentLayout = direction.getContentLayout();
                // The offset is min(100 - slideDistance*(1-percent), 0). With a distance of 500,
                // percent 0.5 gives -150. From percent 0.8 onward it is 100 - 100 = 0, so the page
                // reaches 0 before the drag completes.
                float slideTX = Math.min(100 + -slideDistance * Math.max(1 - percent, 0), 0);
                contentLayout.setX(slideTX);
                // At percent 0 the formula gives -400, so this line pins the page at 0 instead.
                if (percent == 0) {
                    contentLayout.setX(0);
                }
            }
        }
    }

    @Override
    public void onSlideFinished() {
    }

    @Override
    public void onSlideReset() {
        // The previous page is looked up on each reset, so no reference to it is kept between
        // swipes.
        EmojiPageListener direction = SwipeBackHelper.getPreviousPage(host);
        if (animationEnabled && direction != null) {
            FrameLayout contentLayout = direction.getContentLayout();
            contentLayout.setX(0);
        }
    }
}
