/*
 * Retries failed displayUrlImage loads. While the URL has fewer than five retries counted, each
 * failure posts a RetryPreload one second later, and a success removes the URL's count. Once five
 * retries are counted, nothing more is scheduled and the view keeps whatever Glide showed.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;

final class PreloadListener implements RequestListener<Drawable> {
    final String url;
    final ImageView view;
    final Context context;

    public PreloadListener(String url, ImageView view, Context context) {
        this.url = url;
        this.view = view;
        this.context = context;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                     Target<Drawable> target, boolean isFirstResource) {
        LogUtil.warnWithTag("GlideUtil", " onLoadFailed() " + model);
        if (GlideImageUtil.getRetryCounts() == null) {
            GlideImageUtil.setRetryCounts(new HashMap());
        }
        int retry_count = 0;
        // The count is stored under the URL itself, not under the preload key that preloadImage
        // uses.
        if (url != null && GlideImageUtil.getRetryCounts().containsKey(url)) {
            retry_count = (int) GlideImageUtil.getRetryCounts().get(url);
        }
        if (retry_count < 5) {
            if (view != null) {
                // A detached view has no handler, so the retry is dropped without touching the
                // count.
                Handler handler = view.getHandler();
                if (handler != null) {
                    handler.postDelayed(new RetryPreload(this), 1000);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model,
                     Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (GlideImageUtil.getRetryCounts() != null && url != null) {
            GlideImageUtil.getRetryCounts().remove(url);
        }
        return false;
    }
}
