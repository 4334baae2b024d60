/*
 * Loads the pictures and videos of a paged viewer from the per-position ImageMessageItem list held
 * by the host's ImageLoadOptions. Thumbnail TransferImage views are built from the caller's
 * ImageView targets and added to the host at child index 1. loadImage picks a source in this
 * order: thumbnail URL, then an existing local file, then an existing cache file. It passes that
 * source to the options' decoder through either the normal or the large-image display call. Video
 * items are bound to the shared VideoPlayerManager singleton, and load events go to an optional
 * LoadCallback and to the host.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.garsatro.im.transferee.view.image.TransferImage;
import com.garsatro.im.widget.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public class RemoteThumbLoader extends TransferDelegate  {

    public RemoteThumbLoader(TransferLayout transferLayout) {
        super(transferLayout);
    }

    @Override
    public void setTransferImage(final TransferImage targetImage, int position) {
        // No callback is passed, so start, progress and failure are not reported for this path;
        // only the host hooks inside loadImage run.
        loadImage(position, targetImage, null);
    }

    @Override
    public void onPageSelected(final int position) {
        ImageLoadOptions options = host.getDataSourceInstance();
        // The view comes from the adapter for the selected page and the callback from the options,
        // so page selection does report start, progress and failure.
        loadImage(position, host.getAdapter().getImageView(position), options.getListener());
    }

    @Override
    public TransferImage getImageAt(int position) {
        ImageLoadOptions options = host.getDataSourceInstance();
        List<ImageView> thumbnailImages = options.getTargets();
        // 获取缩略图控件
        int nextPosition_w;
        // The headers list maps a page position to an index in the thumbnail target list; a
        // missing or null entry becomes -1, which makes the method return null.
        if (options.getHeaders() != null && options.getHeaders().get(position) != null) {
            nextPosition_w = options.getHeaders().get(position);
        } else {
            nextPosition_w = -1;
        }

        TransferImage goalImageView;
        // Bounds check on the mapped index: with three targets, index 3 or -1 returns null and
        // adds nothing to the host.
        if (nextPosition_w >= 0 && nextPosition_w < thumbnailImages.size()) {
            ImageView thumnailView = thumbnailImages.get(nextPosition_w);
            if (thumnailView != null) {
                goalImageView = createTransferImage(thumnailView);
                String goalImageUrl;
                List<ImageMessageItem> imageMessageItem = options.getTransformations();
                // An out-of-range position or a null item falls back to an empty URL rather than
                // null.
                if (position > -1 && imageMessageItem.size() > position &&
                        imageMessageItem.get(position) != null) {
                    ImageMessageItem item = imageMessageItem.get(position);
                    goalImageUrl = item.getThumbnailUrl();
                } else {
                    goalImageUrl = "";
                }

                showImage(goalImageUrl, goalImageView, false);
                // Inserting at child index 1 places the view above the child at index 0 and below
                // any children added after it.
                host.addView(goalImageView, 1);
            } else {
                goalImageView = null;
            }
        } else {
            goalImageView = null;
        }

        return goalImageView;
    }

    @Override
    public void removeImage(int position) {
        // List.get throws IndexOutOfBoundsException when the position is outside the item list.
        ImageMessageItem msg = host.getDataSourceInstance().getTransformations().get(position);
        FrameLayout fl = host.getAdapter().getVideoContainer(position);
        // Same player setup as the video branch of loadImage: init with the host's context, attach
        // the page's container, then set a DataSource built from the item's data, id and tag.
        VideoPlayerManager.getInstance().initPlayer(fl.getContext(), 3);
        VideoPlayerManager.getInstance().attachView(fl);
        DataSource dataSource = new DataSource();
        dataSource.setData(msg.getData());
        String sid = msg.getId();
        dataSource.setSid(sid);
        dataSource.setTag(msg.getTag());
        VideoPlayerManager.getInstance().setDataSource(dataSource);
        MonitorDataProvider monitorData = new MonitorDataProvider(host.getContext());
        // The item id is passed to ImCacheManager before the monitor provider is set on the
        // player.
        ImCacheManager.getInstance().setDraftText(sid);
        VideoPlayerManager.getInstance().setMonitorDataProvider(monitorData);

        // The host is told of the click before playback is toggled below.
        if (host != null)
            host.onItemClicked(position);

        LogUtil.warnWithTag("RemoteThumState", "!!!!!! state = " +
                VideoPlayerManager.getInstance().getState());
        // Acts as a toggle: when not playing, playback starts with argument 0; when playing, only
        // setPlaying(false) is called.
        if (!VideoPlayerManager.getInstance().isPlaying()) {
            VideoPlayerManager.getInstance().startPlayback(0);
        } else {
            VideoPlayerManager.getInstance().setPlaying(false);
        }

    }

    @Override
    public TransferImage getTransferImage(int pos, int position) {
        ImageLoadOptions options = host.getDataSourceInstance();
        List<ImageView> thumbnailImages = options.getTargets();
        int size = thumbnailImages.size();
        // A pos past the end of the target list gives a null view to createTransferImage.
        ImageView thumbnailImage = pos < size ? thumbnailImages.get(pos) : null;
        // 创建跟用户可见范围内的缩略图ImageView
        TransferImage thumbnailTransferImage = createTransferImage(thumbnailImage);
        String goalImageUrl = null;
        String goalImageLocalUrl = null;
        List<ImageMessageItem> imageMessageItem = options.getTransformations();
        // When the item exists, its thumbnail URL and local path become the defaults; otherwise
        // both stay null.
        if ( position < imageMessageItem.size() &&
                imageMessageItem.get(position) != null) {
            ImageMessageItem item = imageMessageItem.get(position);
            goalImageUrl = item.getThumbnailUrl();
            goalImageLocalUrl = item.getLocalPath();
        }

        // showImage runs before the local-file check below, so it always receives the thumbnail
        // URL, never the local path.
        showImage(goalImageUrl, thumbnailTransferImage, true);
        host.addView(thumbnailTransferImage, 1);
        // 本地图片存在时优先使用本地路径
        if (position < imageMessageItem.size()) {
            ImageMessageItem item = imageMessageItem.get(position);
            if (item.hasLocalImage() && item.getLocalPath() != null &&
                    !item.getLocalPath().isEmpty() && new File(item.getLocalPath()).exists()) {
                goalImageLocalUrl = item.getLocalPath();
                goalImageUrl = goalImageLocalUrl;
            }
        }

        // Both listener methods return false and do nothing else.
        options.getDecoder().displayImageWithListener(goalImageUrl, goalImageLocalUrl, thumbnailTransferImage,
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed2(@Nullable GlideException e, Object model,
                                                 Target<Drawable> target,
                                                 boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady2(Drawable resource, Object model,
                                                    Target<Drawable> target,
                                                    com.bumptech.glide.load.DataSource dataSource2, boolean isFirstResource) {
                        return false;
                    }
                });

        return thumbnailTransferImage;
    }

    public final void loadImage(final int position, ImageView view, final LoadCallback listener) {
        ImageLoadOptions options = host.getDataSourceInstance();
        String targetUrl;
        String targetLocalUrl;
        final boolean isGif;
        ImageMessageItem imgMessageItem;
        // The position must be inside the item list, or List.get throws.
        imgMessageItem = options.getTransformations().get(position);
        targetUrl = imgMessageItem.getThumbnailUrl();
        targetLocalUrl = imgMessageItem.getLocalPath();

        // Order matters: the cache check runs after the local check, so when both files exist the
        // cache path wins for both URL values.
        if(imgMessageItem.hasLocalImage()){
            String localPath = imgMessageItem.getLocalPath();
            if (localPath != null && !localPath.isEmpty() && new File(localPath).exists()) {
                targetUrl = localPath;
                targetLocalUrl = targetUrl;
            }
        }

        if (imgMessageItem.hasCache()) {
            String cachePath = imgMessageItem.getCachePath();
            if (cachePath != null && !cachePath.isEmpty() && new File(cachePath).exists() ) {
                targetLocalUrl = cachePath;
                targetUrl = targetLocalUrl;
            }
        }


        // Binding happens before any video setup or decoding, so the adapter item is attached to
        // this position first.
        if (host != null) {
            host.bindItemView(view, position);
        }

        // Player setup runs only when the position equals the options' getTargetHeight value and
        // the item is a video; setPlaying(false) leaves it prepared but not started, and
        // removeImage is what starts it.
        if (position == options.getTargetHeight() && imgMessageItem.isVideo()) {
            // 【视频播放】
            VideoPlayerManager.getInstance().initPlayer(host.getContext(), 3);
            FrameLayout fl = host.getAdapter().getVideoContainer(position);
            VideoPlayerManager.getInstance().attachView(fl);
            DataSource dataSource = new DataSource();
            dataSource.setData(imgMessageItem.getData());
            dataSource.setSid(imgMessageItem.getId());
            dataSource.setTag(imgMessageItem.getTag());

            VideoPlayerManager.getInstance().setDataSource(dataSource);
            MonitorDataProvider monitorData = new MonitorDataProvider(host.getContext());
            ImCacheManager.getInstance().setDraftText(imgMessageItem.getId());
            VideoPlayerManager.getInstance().setMonitorDataProvider(monitorData);

            VideoPlayerManager.getInstance().setPlaying(false);
        }


        // Any video item triggers notifyItemChanged, even when the player branch above was
        // skipped.
        if (imgMessageItem.isVideo() && host != null) {
            host.notifyItemChanged(position);
        }

        // For videos the local value is forced to equal the chosen target, so the decoder gets the
        // same string twice.
        if(imgMessageItem.isVideo()){
            targetLocalUrl = targetUrl;
        }

        isGif = imgMessageItem.isGif();
        // 大图下载
        if (!imgMessageItem.isLargeImage()) {
            options.getDecoder().displayImage(targetUrl, targetLocalUrl, isGif, (TransferImage) view,
                    new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onStart() {
                            if (listener != null) {
                                listener.onStart(position);
                            }
                        }

                        @Override
                        public void onFileSaved(String oldPath, String newPath) {
                        }

                        @Override
                        public void onDelivered(int lodingState) {
                            // Only state 0 counts as failure; any other value is ignored.
                            if (lodingState == 0 ){
                                LogUtil.warnWithTag("RemoteThumState",
                                        " onDelivered() failed !!!!! ");
                            }

                            if (lodingState == 0 && listener != null) {
                                listener.onFailed(position);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            if (listener != null) {
                                listener.onProgress(position, progress);
                            }
                        }

                        @Override
                        public void onImageLoaded(String imageUri, Bitmap loadedImage) {
                            if (host != null) {
                                host.onImageLoaded(imageUri, loadedImage);
                            }

                        }

                    });

            // 超大图下载
        } else {
            // The item id is passed as an extra argument, which the normal display call does not
            // take.
            options.getDecoder().displayLargeImage(targetUrl, targetLocalUrl, imgMessageItem.getId() ,
                    (SubsamplingScaleImageView) view,
                    new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onStart() {
                            if (listener != null) {
                                listener.onStart(position);
                            }
                        }

                        @Override
                        public void onFileSaved(String oldPath, String newPath) {
                            // File-move events are forwarded to the host only in the large-image
                            // path; the normal path leaves this method empty.
                            if (host != null) {
                                host.onFileSaved(oldPath, newPath);
                            }
                        }

                        @Override
                        public void onDelivered(int lodingState) {
                            // Same failure rule as the normal path: state 0 is logged and reported
                            // to the callback when one is set.
                            if (lodingState == 0 ){
                                LogUtil.warnWithTag("RemoteThumState",
                                        " onDelivered() failed !!!!! ");
                            }
                            if (lodingState == 0 && listener != null) {
                                listener.onFailed(position);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            if (listener != null) {
                                listener.onProgress(position, progress);
                            }
                        }

                        @Override
                        public void onImageLoaded(String imageUri, Bitmap loadedImage) {
                        }
                    });
        }
    }
}
