package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsatro.im.transferee.view.image.TransferImage;
import com.garsatro.im.widget.subscaleview.SubsamplingScaleImageView;

import java.util.List;

/**
 * The pages of the image viewer: each page holds the image (a {@link SubsamplingScaleImageView}
 * for a large image, else a {@link TransferImage}), a container the video player attaches to,
 * and a hint text the load progress is written into. The listener hears each page bound, the
 * first page shown (onComplete) and a tap on a video page (onItemSelected).
 */
public class TransferPagerAdapter extends PagerAdapter {

    public final TransferLayout host;
    public final int size;
    public final int showIndex;
    public boolean completed;
    public Listener listener;
    public final SparseArray<FrameLayout> pages = new SparseArray<>();

    public TransferPagerAdapter(TransferLayout host, int size, int showIndex) {
        this.host = host;
        this.size = size;
        this.showIndex = showIndex;
    }

    public void setOnInstantListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        FrameLayout page = pages.get(position);
        if (page == null) {
            page = newPage(container.getContext(), position);
            pages.put(position, page);
        }
        container.addView(page);
        return page;
    }

    /** The pager has made the shown page and its neighbours: the viewer is ready. */
    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (pages.get(showIndex) != null && !completed) {
            completed = true;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    public final FrameLayout newPage(Context context, final int position) {
        List<ImageMessageItem> items = host.getDataSourceInstance().getTransformations();
        ImageMessageItem item = items != null && position < items.size() ? items.get(position) : null;
        FrameLayout page = new FrameLayout(context);
        ImageView image = item != null && item.isLargeImage()
                ? new SubsamplingScaleImageView(context) : new TransferImage(context);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout video = new FrameLayout(context);
        video.setVisibility(item != null && item.isVideo() ? View.VISIBLE : View.GONE);
        page.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView hint = new TextView(context);
        hint.setTextColor(Color.WHITE);
        page.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (item != null && item.isVideo()) {
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });
        }
        // the listener looks the page's image view up by position
        pages.put(position, page);
        if (listener != null) {
            listener.onItemViewBound(hint, position);
        }
        return page;
    }

    /** The image view of the page, or null while the page is not made. */
    public ImageView getItemView(int position) {
        FrameLayout page = pages.get(position);
        return page == null ? null : (ImageView) page.getChildAt(0);
    }

    public ImageView getImageView(int position) {
        return getItemView(position);
    }

    /** The container the video player of the page attaches to, or null while the page is not made. */
    public FrameLayout getVideoContainer(int position) {
        FrameLayout page = pages.get(position);
        return page == null ? null : (FrameLayout) page.getChildAt(1);
    }

    /** Hears the pages of the adapter. */
    public interface Listener {
        void onItemViewBound(TextView tvHint, int position);

        void onComplete();

        void onItemSelected(int position);
    }
}
