/*
 * Base for the strategies that build and show TransferImage views inside a TransferLayout during
 * an image transfer animation. Subclasses supply access to images by position and handle page
 * selection. The shared code creates a full-size TransferImage placed at the source ImageView's
 * window location and picks the host's small- or large-image listener by aspect ratio. It fills
 * the image from the decoder's cache or a placeholder, then runs transformIn or transformOut. All
 * settings come from the host's ImageLoadOptions.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garsatro.im.transferee.view.image.TransferImage;

import java.lang.reflect.Field;

public abstract class TransferDelegate {
    public TransferLayout host;

    public TransferDelegate(TransferLayout host) {
        this.host = host;
    }

    public abstract TransferImage getImageAt(int pos);

    public abstract void removeImage(int pos);

    public abstract TransferImage getTransferImage(int pos, int wantPos);

    public abstract void setTransferImage(TransferImage image, int pos);

    public abstract void onPageSelected(int pos);

    /**
     * Fit the height influenced by the status bar.
     */
    public int adjustForStatusBar(int y) {
        // Above KitKat the window y is used as is; on KitKat and below the status bar height is
        // subtracted. Example: y 300 with a 75px bar gives 225.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return y;
        } else {
            return y - getStatusBarHeight();
        }
    }

    public boolean isExtremeAspect(ImageView curImg) {
        if (null == curImg) return false;

        final Drawable drawable = curImg.getDrawable();
        if (drawable == null) return false;

        int dw = drawable.getBounds().width();
        int dh = drawable.getBounds().height();

        // Extreme means one side is at least five times the other: 100x500 qualifies and 100x499
        // does not. The drawable's bounds are used, not the view's size.
        return (dh >= dw * 5) || (dw >= dh * 5);
    }

    public int getStatusBarHeight() {
        int height = 0;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection and
            // resolves it to pixels. Any failure leaves 0, and adjustForStatusBar then leaves y
            // unchanged.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(obj);
            height = host.getContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        return height;
    }

    public void showImage(String url, TransferImage transImg, boolean loadFirstCache) {
        ImageLoadOptions options = host.getDataSourceInstance();
        ImageLoader decoder = options.getDecoder();

        // For RemoteThumbLoader delegates, an uncached URL skips setting a drawable and only runs
        // the transform on the image already set. Every other delegate always goes through
        // loadDrawable.
        if (this instanceof RemoteThumbLoader) {
            if (decoder.isCached(url)) {
                loadDrawable(url, transImg, loadFirstCache);
            } else {
                if (loadFirstCache) transImg.transformIn();
                else transImg.transformOut();
            }
        } else {
            loadDrawable(url, transImg, loadFirstCache);
        }
    }

    public final void loadDrawable(String url, TransferImage transImg, boolean loadFirstCache) {
        ImageLoadOptions options = host.getDataSourceInstance();
        ImageLoader decoder = options.getDecoder();
        // Only the cache is consulted here, with no load started; a miss shows the placeholder
        // instead.
        Drawable drawable = decoder.getCachedDrawable(url);
        if (null == drawable) {
            transImg.setImageDrawable(options.getPlaceholder(host.getContext()));
        } else {
            transImg.setImageDrawable(drawable);
        }

        // loadFirstCache picks the direction: true runs transformIn and false runs transformOut.
        if (loadFirstCache) transImg.transformIn();
        else transImg.transformOut();
    }

    public int[] getLocationInWindow(View view) {
        // Stays {0,0} when view is null.
        int[] location = new int[2];
        if (null != view) view.getLocationInWindow(location);
        return location;
    }

    /**
     * Create {@link TransferImage} for {@link TransferLayout}
     */
    @NonNull
    public TransferImage createTransferImage(ImageView imageView) {
        ImageLoadOptions options = host.getDataSourceInstance();

        TransferImage transImg = new TransferImage(host.getContext());
        transImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (null != imageView) {
            int[] location = getLocationInWindow(imageView);
            // The origin is the view's window position, with y adjusted for the status bar, plus
            // its current size, and the transform animates from there.
            if (null != location && location.length > 0) {
                transImg.setOriginalInfo(
                        location[0],
                        adjustForStatusBar(location[1]),
                        imageView.getWidth(),
                        imageView.getHeight()
                );
            }
        }

        transImg.setBackgroundColor(options.getBackgroundColor());
        transImg.setDuration(options.getDuration());
        transImg.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        );

        // isExtremeAspect returns false for a null view or drawable, so those cases get the
        // large-image listener.
        if (isExtremeAspect(imageView)) {
            transImg.setOnTransferListener(host.getSmallImageListener());
        } else {
            transImg.setOnTransferListener(host.getLargeImageListener());
        }

        // Use the source view's drawable if present, otherwise the placeholder
        if (null != imageView && null != imageView.getDrawable()) {
            transImg.setImageDrawable(imageView.getDrawable());
        } else {
            transImg.setImageDrawable(options.getPlaceholder(host.getContext()));
        }

        return transImg;
    }
}
