/*
 * Shows a full-screen image and file viewer in a dialog. The constructor builds a TransferLayout
 * and a translucent dialog; withConfig gathers the source ImageViews and their positions, fills
 * defaults and hands the config to the layout. Showing starts the layout's display. A close from
 * the back key, the layout or a player event calls showItem and clears showing, and the layout's
 * reset callback then dismisses the dialog. Layout item events go to the TransfereeStateListener,
 * and onItemViewBound loads each page while progress is reported into its text.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.garsatro.im.R;
import com.garsatro.im.transferee.view.image.TransferImage;
import com.garsatro.im.widget.subscaleview.ImageSource;
import com.garsatro.im.widget.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片查看类
 */
public class TransfereeDialog implements DialogInterface.OnShowListener, DialogInterface.OnKeyListener,
        DialogInterface.OnDismissListener, TransferLayout.ResetListener, TransferLayout.ItemListener {

    public Context context;
    public Dialog dialog;
    public TransferLayout transfereeView;
    public ImageLoadOptions config;
    public AudioStreamController volumeController;
    /**
     * True between a show and exitTransfer; while set, withConfig, show and showDialog do nothing.
     */
    public boolean showing;
    public NavigationBarStyler statusBarTint;
    public TransfereeStateListener listener;
    /**
     * Maps an item position to its index in the target ImageView list; filled by
     * collectRecyclerImages and handed to the config as headers.
     */
    public Map<Integer, Integer> positionMap;
    public OnReceiverEventListener receiverEventListener;


    public static TransfereeDialog create(Context ctx) {
        return new TransfereeDialog(ctx);
    }

    public static TransfereeDialog create2(Context ctx) {
        return create(ctx);
    }

    /**
     * initView must run before initDialog because the dialog uses transfereeView as its content
     * view.
     */
    public TransfereeDialog(Context context) {
        this.context = context;
        positionMap = new HashMap<>();
        initView();
        initDialog();
    }

    /**
     * Order matters: collectImageViews fills positionMap from the caller's views,
     * applyConfigDefaults then puts that map into the config, and only then does the layout get
     * the config.
     */
    public TransfereeDialog withConfig(ImageLoadOptions config) {
        if (!showing) {
            this.config = config;
            collectImageViews();
            applyConfigDefaults();
            LogUtil .warnWithTag("Transferee", "size = " +config.getTransformations().size());
            transfereeView.setDataSource(config);
        }
        return this;
    }

    /**
     * Unlike showDialog, this replaces the listener and calls onShow on it without a null check,
     * so the argument must be non-null.
     */
    public void show(TransfereeStateListener listener) {
        if (showing) {
            return;
        }
        dialog.show();
        this.listener = listener;
        this.listener.onShow();
        showing = true;
    }

    public void showDialog() {
        if (showing) {
            return;
        }
        dialog.show();
        if (listener != null) {
            listener.onShow();
        }
        showing = true;
    }

    public void setOnTransfereeStateChangeListener(TransfereeStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        VideoPlayerManager.getInstance().addOnReceiverEventListener(receiverEventListener);
        transfereeView.showTransferImage();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pauses shared playback while the viewer closes; reset resumes it after dismissing.
        VideoPlayerManager.getInstance().pause();
        VideoPlayerManager.getInstance().receiverEventListeners.remove(receiverEventListener);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back acts only on a released key that was not canceled, while volume keys act on every
        // event delivered, down and up; every path returns true, so the dialog consumes all key
        // events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            exitTransfer();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The volume controller is created lazily on the first volume key.
            if(volumeController == null) {
                initVolumeController();
            }
            volumeController.decreaseVolume();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if(volumeController == null) {
                initVolumeController();
            }
            volumeController.increaseVolume();
            return true;
        }
        return true;
    }

    @Override
    public void onClose() {
        exitTransfer();
    }

    /**
     * showing is cleared here, but the dialog stays open until the layout calls reset.
     * The guard turns repeated back presses or player events into no-ops.
     */
    public void exitTransfer() {
        if (!showing) {
            return;
        }
        // The layout gets config.getTargetWidth(), the same value collectRecyclerImages uses as
        // the position origin in positionMap.
        transfereeView.showItem(config.getTargetWidth());
        showing = false;
    }

    @Override
    public void reset() {
        // The dialog is only dismissed here, after the layout finishes its exit, and the state
        // listener's onDismiss follows.
        dialog.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
        VideoPlayerManager.getInstance().resume();
    }

    @Override
    public void onItemShown(int position) {
        if (listener != null) {
            listener.onItemShown(position);
        }
    }

    @Override
    public void onItemSelected(int position) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public void onItemDownload(int position) {
        if (listener != null) {
            listener.onItemDownload(position);
        }
    }

    @Override
    public void onImageSaved(String path, Bitmap bitmap) {
        if (listener != null) {
            listener.onImageSaved(path, bitmap);
        }
    }

    @Override
    public void onFileSaved(String path, String name) {
        if (listener != null) {
            listener.onFileSaved(path, name);
        }
    }

    @Override
    public void onItemViewBound(final TextView textView, final int position) {
        final List<ImageMessageItem> items = config.getTransformations();
        ImageMessageItem item = null;
        // With no items, item stays null and FileCacheHelper is given a null URL.
        if (items != null && !items.isEmpty()) {
            item = items.get(position);
        }
        final String imageUrl = item != null ? item.getUrl() : null;
        FileCacheHelper.addCallback(imageUrl, new ImageProgressCallback(this, textView, items, position));

        final ImageView itemView = transfereeView.getAdapter().getItemView(position);
        final ImageMessageItem fileMessageItem = item;
        if (itemView instanceof TransferImage) {
            final TransferImage transImageView  = (TransferImage) itemView;
            BitmapImageTarget target = new BitmapImageTarget(transImageView);
            // Disk caching is turned off for this request and the view's current drawable is the
            // placeholder, so the view keeps its current picture until the new bitmap is set.
            ImageRequests.with(transImageView).asBitmap()
                    .load(imageUrl)
                    .dontTransform()
                    .placeholder(transImageView.getDrawable())
                    .apply( LoadOptions.diskCacheStrategyOf(CacheStrategy.NONE))
                    .listener(new LoadListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed2(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            FileCacheHelper.removeCallback(imageUrl);
                            // Returning false lets the request continue to the target's normal
                            // failure handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady2(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            FileCacheHelper.removeCallback(imageUrl);
                            if (listener != null) {
                                listener.onImageLoaded(imageUrl, resource);
                            }
                            if (transfereeView != null) {
                                Handler handler = transfereeView.getHandler();
                                if (handler != null) {
                                    // Hiding the progress text is posted to the layout's handler
                                    // so it runs on the UI thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            textView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                            // Returning false lets BitmapImageTarget still receive the bitmap.
                            return false;
                        }
                    }).into(target);
        } else {
            // Every view that is not a TransferImage is cast here, so the adapter must return only
            // these two kinds.
            final SubsamplingScaleImageView scaleView = (SubsamplingScaleImageView) itemView;

            ImageRequests.with(scaleView)
                    .load(imageUrl)
                    .downloadOnly(new ImageTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> cb) {
                            FileCacheHelper.removeCallback(imageUrl);
                            if (listener != null) {
                                // fileMessageItem is read here, so the item must exist when this
                                // branch loads.
                                listener.onFileLoaded(resource.getAbsolutePath(), fileMessageItem.getFileName());
                            }
                            scaleView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            if (transfereeView != null) {
                                Handler handler = transfereeView.getHandler();
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            textView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable error) {
                            super.onLoadFailed(error);
                            FileCacheHelper.removeCallback(imageUrl);
                        }
                    });
        }
    }

    /**
     * 收集当前可见的ImageView
     */
    public final void collectImageViews() {
        // Only one source is used, checked in the order RecyclerView, ListView, single ImageView;
        // with none, an empty list becomes the targets.
        List<ImageView> imageList = new ArrayList<>();
        if (config.getRecyclerView() != null) {
            // 获取RecyclerView当前显示子项的ImageView
            collectRecyclerImages(imageList);
        } else if (config.getListView() != null) {
            // 获取ListView当前显示子项的ImageView
            collectListImages(imageList);
        } else if (config.getImageView() != null) {
            // 单一普通的ImageView
            imageList.add(config.getImageView());
        }
        config.setTargets(imageList);
    }

    /**
     * 设置默认配置
     */
    public final void applyConfigDefaults() {
        // A negative value becomes 0, a non-positive error id becomes 1 and a non-positive
        // duration becomes 300; e.g. duration -5 gives 300, while 200 is kept.
        config.setTargetWidth(config.getTargetWidth() < 0 ? 0 : config.getTargetWidth());
        config.setErrorResId(config.getErrorResId() <= 0 ? 1 : config.getErrorResId());
        config.setDuration(config.getDuration() <= 0 ? 300 : config.getDuration());
        config.setListener(config.getListener() == null ? new DefaultTransferListener() : config.getListener());
        config.setDecoder(config.getDecoder() == null ? GlideImageLoader.create(context) : config.getDecoder());
        // Headers are always replaced with positionMap, so a value the caller set is discarded.
        config.setHeaders(positionMap);
    }

    /**
     * 初始化显示视图
     */
    public final void initView() {
        transfereeView = new TransferLayout(context);
        transfereeView.setOnLayoutResetListener(this);
        transfereeView.setOnLayoutItemListener(this);
    }

    /**
     * 初始化展示容器
     */
    public final void initDialog() {
        // The theme comes from getThemeResId, so the viewer is translucent and, above KitKat,
        // fullscreen.
        dialog = new AlertDialog.Builder(context, getThemeResId())
                .setView(transfereeView)
                .create();
        // Bar styling applies only on Android M and later, and any failure, including the cast
        // when context is not an Activity, is swallowed, so the dialog still opens unstyled.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    statusBarTint = NavigationBarStyler.create(
                            (Activity) context,
                            dialog,
                            "Transferee");
                    statusBarTint.setTintColor(R.color.white);
                    statusBarTint.setTintAlpha(true, 0.2f);
                    statusBarTint.setNavigationBarColor(R.color.navigation_bar_color);
                    statusBarTint.apply();
                } catch (IllegalArgumentException e) {
                }
            }
        } catch (Exception ignored) {

        }

        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(this);
        dialog.setOnDismissListener(this);

        // Each new dialog adds its own listener to the shared player; event code -101 exits the
        // viewer. onDismiss takes it off again and onShow puts it back.
        receiverEventListener = new OnReceiverEventListener() {
            @Override
            public void onReceiverEvent(int eventCode, Bundle bundle) {
                if (eventCode == -101) {
                    exitTransfer();
                }
            }
        };
        // Added at construction, so the listener is active before the dialog is first shown.
        VideoPlayerManager.getInstance().addOnReceiverEventListener(receiverEventListener);

    }

    public final int getThemeResId() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        }
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    /**
     * Adds one entry per visible child: the first resource id that finds a view wins, and a child
     * with no match adds null, so the indices stay aligned with the visible rows.
     */
    public final void collectListImages(List<ImageView> imageList) {
        AbsListView listView = config.getListView();
        int visibleCount = listView.getChildCount();

        for (int p = 0; p < visibleCount; p++) {
            int[] imageResIds = config.getResIds();
            ImageView imageView = null;
            for (int imageResId : imageResIds) {
                imageView = (ImageView) listView.getChildAt(p).findViewById(imageResId);
                if (imageView != null) {
                    break;
                }
            }
            imageList.add(imageView);
        }
        // 补充contents中用于ViewPager不可见的项
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();
        // The padding then makes the list span all adapter items, with null for rows off screen.
        fillNullPadding(imageList, listView.getCount(), firstVisibleItem, lastVisibleItem);
    }

    /**
     * Unlike the list version, a candidate must be an ImageView that is VISIBLE and already has a
     * drawable; after that the list is padded with nulls and positionMap is filled.
     */
    public final void collectRecyclerImages(List<ImageView> imageList) {
        RecyclerView recyclerView = config.getRecyclerView();
        int visibleCount = recyclerView.getChildCount();

        for (int i = 0; i < visibleCount; i++) {
            ImageView imageView = null;
            int[] imageResIds = config.getResIds();
            View rootView = recyclerView.getChildAt(i);
            if (rootView != null) {
                for (int j = 0; j < imageResIds.length; j++) {
                    View findView = rootView.findViewById(imageResIds[j]);
                    if (findView instanceof ImageView) {
                        int visibility = findView.getVisibility();
                        if (visibility !=View.VISIBLE){
                            continue;
                        }
                        ImageView candidate = (ImageView) findView;
                        if (candidate.getDrawable() != null) {
                            LogUtil .warnWithTag("Tranferee"," i  =" + i +" ; j = " + j);
                            imageView = candidate;
                            break;
                        }
                    }
                }
            }
            imageList.add(imageView);
        }
        // 填充contents中用于ViewPager不可见的项
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        int firstVisibleItem = 0;
        int lastVisibleItem = 0;
        // With any other layout manager both positions stay 0, so no front padding is added.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }
        // Example: first visible 3, last visible 6, 10 items and 4 children give 3 nulls in front
        // and 10-1-6 = 3 at the end, so there are 10 entries and each index equals an adapter
        // position.
        if (firstVisibleItem > 0) {
            for (int i = firstVisibleItem; i > 0; i--) {
                imageList.add(0, null);
            }
        }
        if (lastVisibleItem < itemCount) {
            for (int i = (itemCount - 1 - lastVisibleItem); i > 0; i--) {
                imageList.add(null);
            }
        }

        // 记录RecyclerView.item与ImageView在imageList中对应的位置
        int pos = 0;
        // config.getLoadingResId() is the start index into imageList and config.getTargetWidth()
        // the position origin; both must be in range, because imageList.get throws otherwise.
        int index = config.getLoadingResId();
        int targetIndex = config.getTargetWidth();
        // Walking back from index, each non-null view is keyed targetIndex, targetIndex-1 and so
        // on. Walking forward, the keys are targetIndex, targetIndex+1 and so on. Example: index
        // 5, targetIndex 2, non-null views at 3 and 5: backward maps 2 to 5 and 1 to 3, and
        // forward maps 2 to 5 again.
        for (int i = index; i >= 0; i--) {
            ImageView imageView = imageList.get(i);
            if (imageView != null) {
                // Items元素在Images中的位置
                positionMap.put((targetIndex - pos), i);
                pos++;
            }
        }
        // 向后查找时位置计数重新从0开始
        int nextPos = 0;
        for (int i = index; i < imageList.size(); i++) {
            ImageView imageView = imageList.get(i);
            if (imageView != null) {
                // Items元素在Images中的位置
                positionMap.put((targetIndex + nextPos), i);
                nextPos++;
            }
        }
    }

    /**
     * 补充contents中用于ViewPager不可见的项
     */
    public final void fillNullPadding(List<ImageView> imageList,
                                 int allItemCount,
                                 int firstVisibleItem,
                                 int lastVisibleItem) {
        // The front padding is capped at allItemCount; e.g. 10 items, first 2 and last 5 add 2
        // nulls in front and 10-1-5 = 4 at the end.
        if (firstVisibleItem > 0) {
            if (firstVisibleItem > allItemCount) {
                firstVisibleItem = allItemCount;
            }
            for (int i = firstVisibleItem; i > 0; i--) {
                imageList.add(0, null);
            }
        }
        if (lastVisibleItem < allItemCount) {
            for (int i = (allItemCount - 1 - lastVisibleItem); i > 0; i--) {
                imageList.add(null);
            }
        }
    }

    public interface ImageViewCallback {
        void onLongClick(ImageView imageView, int position);
    }

    /**
     * 初始化声音控制器
     */
    public final void initVolumeController() {
        // Built from the application context, so the controller's audio manager is not tied to the
        // dialog's context.
        CallAudioManager manager = CallAudioManager.getInstance(context.getApplicationContext());
        volumeController = new AudioStreamController(manager.getAudioManager());
        volumeController.setStreamType(AudioManager.STREAM_MUSIC);
        volumeController.setFlags(0);
    }

    /**
     * Register for state change events.
     */
    public interface TransfereeStateListener {
        /**
         * 打开事件
         */
        void onShow();

        /**
         * 关闭事件
         */
        void onDismiss();

        /**
         * Called when the layout reports a page as selected.
         */
        void onItemSelected(int pos);

        /**
         * 图片完全加载事件
         *
         * @param imageUri    图片地址
         * @param imageBitmap 图片
         */
        void onImageLoaded(String imageUri, Bitmap imageBitmap);

        /**
         * 文件加载完成事件
         */
        void onFileLoaded(String filePath,String fileName);

        /**
         * Item显示事件
         *
         * @param pos 当前位置
         */
        void onItemShown(int pos);

        /**
         * Called when the layout reports a download request for a page.
         */
        void onItemDownload(int pos);

        /**
         * 保存图片事件
         */
        void onImageSaved(String absolutePath,Bitmap bitmap);

        /**
         * 保存文件事件
         */
        void onFileSaved(String absolutePath,String fileName);
    }
}
