/*
 * Handles the result of a thumbnail load from GlideImageUtil.displayThumbnail. While the source
 * has fewer than five retries counted in the shared map, a failure posts a RetryGroupLoad after
 * 1.2 seconds. After that, a failure hides the sibling loading indicator and shows the failure
 * image. A success drops the source's count, hides the indicator and, for sources outside external
 * storage, posts PreloadAfterReady to preload the full image 200 ms later.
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

import java.util.HashMap;

final class GroupLoadListener implements RequestListener<Drawable> {
    final Object source;
    final ImageView view;
    final Context context;
    final int width;
    final int height;
    /**
     * Passed through unchanged to the retry and to the later full-size preload.
     */
    final boolean asBitmap;

    public GroupLoadListener(Object source, ImageView view, Context context, int width, int height, boolean asBitmap) {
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
        LogUtil.warnWithTag("GlideUtil", " onLoadFailed() " + model);
        if (GlideImageUtil.getRetryCounts() == null) {
            GlideImageUtil.setRetryCounts(new HashMap());
        }
        int retry_count = 0;
        // A source with no entry counts as 0. RetryGroupLoad stores 1 before reloading, so the
        // sixth failed load, which finds 5 stored, ends the retries.
        if (source != null && GlideImageUtil.getRetryCounts().containsKey(source)) {
            retry_count = (int) GlideImageUtil.getRetryCounts().get(source);
        }
        if (retry_count < 5) {
            if (view != null) {
                Handler handler = view.getHandler();
                // A detached view has no handler, so no retry is posted and the count stays
                // unchanged.
                if (handler != null) {
                    handler.postDelayed(new RetryGroupLoad(this), 1200);
                }
            }
        } else {
            if (view != null) {
                try {
                    // The loading indicator is a sibling in a RelativeLayout parent under one of
                    // two ids; any cast or lookup exception is ignored.
                    RelativeLayout parent = (RelativeLayout) view.getParent();
                    ImageView load_img = (ImageView) parent.findViewById(R.id.other_content_image_load);
                    if (load_img == null) {
                        load_img = (ImageView) parent.findViewById(R.id.my_content_image_load);
                    }
                    if (load_img != null) {
                        load_img.clearAnimation();
                        load_img.setVisibility(View.GONE);
                    }
                } catch (Exception e2) {

                }
                // The failure image is posted to the view's handler, so a detached view keeps its
                // current image.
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
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model,
                     Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (GlideImageUtil.getRetryCounts() != null && source != null) {
            GlideImageUtil.getRetryCounts().remove(source);
        }
        LogUtil.warnWithTag("GlideUtil", " onResourceReady() " + model);
        if (resource != null)
            LogUtil.warnWithTag("GlideUtil", " onResourceReady() width = " + resource.getMinimumWidth() + " ; height = " + resource.getMinimumHeight());

        if (view != null) {
            try {
                RelativeLayout parent = (RelativeLayout) view.getParent();
                ImageView load_img = (ImageView) parent.findViewById(R.id.other_content_image_load);
                if (load_img == null) {
                    load_img = (ImageView) parent.findViewById(R.id.my_content_image_load);
                }
                if (load_img != null) {
                    load_img.clearAnimation();
                    load_img.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtil.warnWithTag("GlideUtil", " !!! ex = " + e);

            }
            Handler handler = view.getHandler();
            //预加载大图
            if (handler != null && !FileUtil.isInExternalStorage(source.toString())) {
                handler.postDelayed(new PreloadAfterReady(this), 200);
            }
        }

        // Returning false lets Glide go on updating the target itself.
        return false;
    }
}
