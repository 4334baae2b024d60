/*
 * Shows a loaded drawable in a BubbleImageView, then sets the view's RelativeLayout margins by
 * drawable type. A GifDrawable gets a 6dp left and 2dp right margin, and the sibling time row in
 * the same parent also gets a 2dp right margin. Any other drawable gets no left margin, and its
 * right margin is 0dp when the bubble has a triangle and 2dp when it does not.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garsatro.im.R;
import com.garsatro.im.widget.imageview.BubbleImageView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * Target for a BubbleImageView inside a RelativeLayout. The margins it sets depend on whether the
 * image is a GifDrawable.
 */
public class BubbleImageViewTarget extends AnimatableViewTarget<Drawable> {

    public BubbleImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        // Integer.MIN_VALUE is Glide's original-size marker, so the image is reported as wanted at
        // its native size before the base class is asked.
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        super.getSize(cb);
    }

    @Override
    public void setResource(@Nullable Drawable resource) {
        if (resource != null) {
            this.view.setImageDrawable(resource);
            // The casts here assume the view is a BubbleImageView inside a RelativeLayout; any
            // other setup throws a ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.view.getLayoutParams();
            int triangleHeightPx = ((BubbleImageView) view).getTriangleHeightPx();
            int dpToPx = DensityUtil.dpToPx(getView().getContext(), 2.0f);
            if (resource instanceof GifDrawable) {
                layoutParams.leftMargin = DensityUtil.dpToPx(getView().getContext(), 6.0f);
                layoutParams.rightMargin = dpToPx;
                // Any failure while adjusting the time row, such as a missing view or a different
                // parent type, is swallowed, because the image has already been set above.
                try {
                    RelativeLayout rl_layout_image = (RelativeLayout) view.getParent();
                    LinearLayout ll_layout_image_time_parent = (LinearLayout) rl_layout_image.findViewById(R.id.cmv_ll_layout_image_time);
                    RelativeLayout.LayoutParams layoutParamsbb = (RelativeLayout.LayoutParams) ll_layout_image_time_parent.getLayoutParams();
                    layoutParamsbb.rightMargin = dpToPx;
                    ll_layout_image_time_parent.setLayoutParams(layoutParamsbb);
                } catch (Exception ignored) {}
            } else {
                layoutParams.leftMargin = DensityUtil.dpToPx(getView().getContext(), 0.0f);
                if (triangleHeightPx > 0) {
                    layoutParams.rightMargin = DensityUtil.dpToPx(getView().getContext(), 0.0f);
                } else {
                    layoutParams.rightMargin = dpToPx;
                }
            }
            this.view.setLayoutParams(layoutParams);
        }
    }
}
