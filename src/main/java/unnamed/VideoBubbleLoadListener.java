/*
 * Handles the result of a bubble thumbnail load from GlideImageUtil.displayBubbleThumbnail and
 * keeps a sibling loading indicator in step with it. A failure tells the ready listener the image
 * was cleared and, while fewer than five retries are counted for the source, posts a
 * RetryVideoBubbleLoad after 1.2 seconds. After that, a failure shows the failure image and hides
 * the indicator. A success clears the count, forwards the drawable to the ready listener, hides
 * the indicator and posts a full-size preload 200 ms later.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garsatro.im.R;
import com.garsatro.im.widget.imageview.BubbleImageView;

import java.util.HashMap;

final class VideoBubbleLoadListener implements RequestListener<Drawable> {
    final DrawableReadyListener listener;
    final Object source;
    final BubbleImageView view;
    final Context context;
    final int width;
    final int height;
    /**
     * Carried only to the retry and to the follow-up preload.
     */
    final boolean asBitmap;

    public VideoBubbleLoadListener(DrawableReadyListener listener, Object source, BubbleImageView view, Context context, int width, int height, boolean asBitmap) {
        this.listener = listener;
        this.source = source;
        this.view = view;
        this.context = context;
        this.width = width;
        this.height = height;
        this.asBitmap = asBitmap;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                     Target<Drawable> target, boolean isFirstResource) {
        // onCleared fires on every failure, including those that will be retried, so the ready
        // listener can see several clears before a result arrives.
        if (listener != null) {
            listener.onCleared();
        }

        if (GlideImageUtil.getRetryCounts() == null) {
            GlideImageUtil.setRetryCounts(new HashMap());
        }
        int retry_count = 0;
        // The first failure sees 0, and RetryVideoBubbleLoad stores 1 before reloading; once 5 is
        // stored, the next failure takes the else branch.
        if (source != null && GlideImageUtil.getRetryCounts().containsKey(source)) {
            retry_count = (int) GlideImageUtil.getRetryCounts().get(source);
        }
        if (retry_count < 5) {
            if (view != null) {
                Handler handler = view.getHandler();
                // A detached view has no handler, which means no retry is posted and the count
                // stays unchanged.
                if (handler != null) {
                    handler.postDelayed(new RetryVideoBubbleLoad(this), 1200);
                }
            }
        } else {
            if (view != null) {
                Handler handler = view.getHandler();
                if (handler != null) {
                    // The failure image and the indicator change are posted together, so both run
                    // through the view's handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageResource(R.mipmap.load_fail);
                            try {
                                // The indicator is looked up by one of two ids in a RelativeLayout
                                // parent; any cast or lookup exception is ignored and the
                                // indicator stays visible.
                                RelativeLayout parent = (RelativeLayout) view.getParent();
                                ImageView load_img = (ImageView) parent.findViewById(R.id.other_content_video_load);
                                if (load_img == null) {
                                    load_img = (ImageView) parent.findViewById(R.id.my_content_video_load);
                                }
                                if (load_img != null) {
                                    load_img.clearAnimation();
                                    load_img.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        }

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

        if (view != null) {
            try {
                RelativeLayout parent = (RelativeLayout) view.getParent();
                ImageView load_img = (ImageView) parent.findViewById(R.id.other_content_video_load);
                if (load_img == null) {
                    load_img = (ImageView) parent.findViewById(R.id.my_content_video_load);
                }
                if (load_img != null) {
                    load_img.clearAnimation();
                    load_img.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
            // Unlike GroupLoadListener, this posts the preload for local and remote sources alike;
            // preloadImage itself skips paths it does not accept.
            Handler handler = view.getHandler();
            if (handler != null) {
                handler.postDelayed(new PreloadAfterVideoReady(this), 200);
            }
        }

        // Returning false lets Glide set the drawable on the target as usual.
        return false;
    }

}
