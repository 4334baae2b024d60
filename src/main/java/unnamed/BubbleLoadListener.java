/*
 * Handles the outcome of a chat-bubble image load started by GlideImageUtil.displayBubbleImage and
 * retries failures through the shared retry map. On failure it tells the ready listener the image
 * was cleared. It then either posts a RetryBubbleLoad one second later or, once five retries are
 * counted for the source, shows the load-failure image. On success it drops the source's count, so
 * a later failure starts again from zero, and forwards the drawable to the ready listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garsatro.im.R;
import com.garsatro.im.widget.imageview.BubbleImageView;

import java.util.HashMap;

final class BubbleLoadListener implements RequestListener<Drawable> {
    final DrawableReadyListener listener;
    final Object source;
    final BubbleImageView view;
    final Context context;
    /**
     * These are the sizes displayBubbleImage settled on, already non-zero, so a retry reuses them
     * and skips size detection.
     */
    final int width;
    final int height;

    public BubbleLoadListener(DrawableReadyListener listener, Object source, BubbleImageView view, Context context, int width, int height) {
        this.listener = listener;
        this.source = source;
        this.view = view;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                     Target<Drawable> target, boolean isFirstResource) {
        if (listener != null) {
            listener.onCleared();
        }

        if (GlideImageUtil.getRetryCounts() == null) {
            GlideImageUtil.setRetryCounts(new HashMap());
        }
        // The first failure finds no entry, so the count is 0 and a retry is scheduled.
        // RetryBubbleLoad stores 1 before reloading, and once 5 is stored the next failure takes
        // the else branch.
        int retry_count = 0;
        if (source != null && GlideImageUtil.getRetryCounts().containsKey(source)) {
            retry_count = (int) GlideImageUtil.getRetryCounts().get(source);
        }
        if (retry_count < 5) {
            if (view != null) {
                Handler handler = view.getHandler();
                // A view not attached to a window has no handler, so no retry is posted and the
                // count stays unchanged.
                if (handler != null) {
                    handler.postDelayed(new RetryBubbleLoad(this), 1000);
                }
            }
        } else {
            if (view != null) {
                Handler handler = view.getHandler();
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageResource(R.mipmap.load_fail);
                        }
                    });
                }
            }
        }

        // Returning false lets Glide go on with its own handling of the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model,
                     Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (GlideImageUtil.getRetryCounts() != null && source != null) {
            GlideImageUtil.getRetryCounts().remove(source);
        }
        if (listener != null) {
            listener.onResourceReady(resource, model, isFirstResource);
        }

        return false;
    }

}
