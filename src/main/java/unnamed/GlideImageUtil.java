/*
 * Static entry points that load images into views with Glide, choosing the cache strategy,
 * placeholders and size for each call. Avatar and group-avatar calls prefer a cached local file,
 * fall back to the given URL and go through displayWithTimestamp, whose timestamp signature makes
 * a new last-seen time bypass earlier cached results. Bubble, thumbnail and URL loads attach
 * listener classes; on failure these post Retry runnables that raise a per-key count in the shared
 * retryCounts map and call the same display method again, for up to five retries. Preloads retry
 * at once under a separate key, the path plus "preload".
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.garsatro.im.R;
import com.garsatro.im.widget.imageview.BubbleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GlideImageUtil {
    /**
     * Default for generic images: a rotating placeholder while loading and the failure image on
     * error.
     */
    public static RequestOptions loadingOptions = new RequestOptions()
            .placeholder(R.drawable.rotate_loading)
            .error(R.mipmap.load_fail);

    public static RequestOptions groupOptions = new RequestOptions()
            .placeholder(R.mipmap.group_default)
            .error(R.mipmap.group_default);

    /**
     * Used by displayAvatarOrUrl when the caller passes null options, and by the own-avatar loads;
     * groupOptions plays the same role for displayGroupAvatarOrUrl.
     */
    public static RequestOptions avatarOptions = new RequestOptions()
            .placeholder(R.mipmap.avatar_default)
            .error(R.mipmap.avatar_default);

    // Names the callers also use for the same options and loads.
    public static RequestOptions userAvatarOptions = avatarOptions;
    public static RequestOptions AVATAR_OPTIONS = avatarOptions;
    public static RequestOptions AVATAR_TYPE = avatarOptions;
    public static RequestOptions groupAvatarOptions = groupOptions;

    /**
     * The two group wrappers and the three avatar wrappers below only forward their arguments
     * unchanged to displayGroupAvatarOrUrl or displayAvatarOrUrl.
     */
    public static void displayGroupOrUrl(Context context, int groupId, String imgUrl, RequestOptions options, ImageView target) {
        displayGroupAvatarOrUrl(context, groupId, imgUrl, options, target);
    }

    public static void loadGroupAvatar(Context context, int groupId, String imgUrl, RequestOptions options, ImageView target) {
        displayGroupAvatarOrUrl(context, groupId, imgUrl, options, target);
    }

    public static void loadUserAvatar(Context context, int uid, String imgUrl, RequestOptions options, ImageView target) {
        displayAvatarOrUrl(context, uid, imgUrl, options, target);
    }

    public static void loadAvatar(Context context, int uid, String imgUrl, RequestOptions options, ImageView target) {
        displayAvatarOrUrl(context, uid, imgUrl, options, target);
    }

    public static void displayAvatar(Context context, int uid, String imgUrl, RequestOptions options, ImageView target) {
        displayAvatarOrUrl(context, uid, imgUrl, options, target);
    }

    /**
     * Shared retry counter. Keys are a bubble or thumbnail source object, a URL for
     * displayUrlImage, or a path with "preload" appended for preloadImage, and values count the
     * retries already started for that key. The map is public and replaceable, so every reader
     * null-checks it and installs a new HashMap when needed. The success callbacks of the four
     * display listeners remove their key.
     */
    public static Map<Object, Integer> retryCounts;

    static {
        RequestOptions sysOption = new RequestOptions()
                .placeholder(R.mipmap.sys_info)
                .error(R.mipmap.sys_info);
        // Starting with an empty map means getRetryCounts returns non-null until null is passed to
        // setRetryCounts.
        retryCounts = new HashMap<>();
    }

    /**
     * The map is returned raw, and callers cast its values to int, which relies on every stored
     * value being an Integer.
     */
    public static Map getRetryCounts() {
        return retryCounts;
    }

    /**
     * Replaces the shared map and returns the new one; the listeners call it with a fresh HashMap
     * when they find null.
     */
    public static Map setRetryCounts(Map retryCounts) {
        return GlideImageUtil.retryCounts = retryCounts;
    }

    /**
     * Empties the map in place, so every key gets its full five retries again; a null map is left
     * as it is.
     */
    public static void clearRetryCounts() {
        if (retryCounts != null) {
            retryCounts.clear();
        }
    }

    /**
     * 显示图片
     */
    public static void displayImage(Context context, Object source, ImageView target) {
        // A null context or view ends the call silently, as in most display methods below.
        if (context == null) {
            return;
        }

        if (target == null) {
            return;
        }
        // Passing loadingOptions gives callers the spinner placeholder and the failure image.
        displayWithOptions(context, source, loadingOptions, target);
    }

    /**
     * 显示图片
     */
    public static void displayWithOptions(Context context, Object source, RequestOptions options, ImageView target) {
        if (context == null) {
            return;
        }

        if (target == null) {
            return;
        }

        // Disk caching is off for this request, so nothing is read from or written to Glide's disk
        // cache. GIFs get a FitCenter transform, and the options' placeholder and error still
        // apply.
        Glide.with(context)
                .load(source)
                .apply(options)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new FitCenter())))
                .into(target);
    }

    /**
     * 显示群头像或图片
     *
     * @param imgUrl  (群头像=本地文件路径，则使用本地文件，否则下载远程URL)
     */
    public static void displayGroupAvatarOrUrl(Context context, int groupId, String imgUrl, RequestOptions options, ImageView target) {
        if (context == null) {
            return;
        }

        if (target == null) {
            return;
        }

        String path=null;
        // A cached local file named g plus the group id plus .jpg takes precedence; imgUrl is used
        // only when no such file exists.
        path = getGroupImagePath(groupId);
        if (TextUtils.isEmpty(path)) {
            path = imgUrl;
        }

        // With neither a local file nor a URL there is nothing to load, and the view keeps
        // whatever it already showed.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        //判断是URL或文件存在
        boolean http_url = FileUtil.isHttpUrl(path);
        // Paths that are neither http URLs nor in external storage are skipped without touching
        // the view.
        if (http_url || FileUtil.isInExternalStorage(path)) {
            if (options == null) {
                options = groupOptions;
            }

            long lastTime;
            // The group's last-seen time becomes the request signature in displayWithTimestamp, so
            // a changed time forces a fresh load instead of a cached one.
            lastTime= ImCacheManager.getInstance().getLastSeenTime(groupId);
            displayWithTimestamp(context, path, lastTime, options, target);
        }
    }

    /**
     * 显示图片
     */
    public static void displayDefault(Context context, Object source, ImageView target) {
        if (context == null) {
            return;
        }

        if (target == null) {
            return;
        }

        // Starts a bitmap decode of the same source ahead of the visible load below; the preload's
        // result is not used directly.
        Glide.with(context)
                .asBitmap()
                .load(source)
                .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new FitCenter())))
                .preload();

        // DiskCacheStrategy.ALL keeps both the original data and the transformed result on disk.
        Glide.with(context)
                .load(source)
                .apply(loadingOptions)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new FitCenter())))
                .into(target);
    }

    /**
     * 显示自己头像
     */
    public static void displayMyAvatar(Context context, final String imagePath, ImageView target) {
        if (context == null)
            return;
        if (target == null) {
            return;
        }

        // The user's own avatar is cached at the head path. The default avatar is set first so the
        // view shows it while either load runs.
        String path = ImageCacheManager.getInstance().getHeadPath();
        File headFile = new File(path);

        target.setImageResource(R.mipmap.default_avatar);

        // When the cached file exists it is loaded with disk caching off, since the file itself
        // already serves as the cache.
        if (headFile.exists()) {
            LogUtil.warnWithTag("GlideUtil", "  showMeHeadPhoto() 111 headPath = " + path);
            Glide.with(context)
                    .asBitmap()
                    .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new FitCenter())))
                    .load(path)
                    .apply(avatarOptions)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(target);
        } else {
            LogUtil.warnWithTag("GlideUtil", "showMeHeadPhoto()  222  path = " + imagePath);
            // With no cached file and no URL, the default avatar set above stays.
            if (imagePath == null) return;
            // A signature built from the current time gives each call a new cache key, so the URL
            // is fetched again instead of being served from memory.
            Glide.with(context)
                    .asBitmap()
                    .load(imagePath)
                    .apply(avatarOptions)
                    .apply(RequestOptions.signatureOf(new ObjectKey(System.currentTimeMillis())))
                    .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new CenterCropTransformation())))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                         Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                         DataSource dataSource, boolean isFirstResource) {
                            // Writing the decoded bitmap to the head path means the next call
                            // takes the cached-file branch above.
                            FileUtil.saveBitmap(ImageCacheManager.getInstance().getHeadPath(), resource);
                            return false;
                        }
                    })
                    .into(target);

        }
    }

    /**
     * 显示气泡图片
     */
    public static void displayBubbleImage(Context context, Object source, BubbleImageView target, int writeWidth, int writeHeight, final DrawableReadyListener listener) {
        if (context == null) {
            return;
        }

        if (target == null) {
            return;
        }

        if (source == null) {
            return;
        }

        // Any exception while sizing or starting the load is swallowed, which leaves the view as
        // it was and schedules no retry.
        try {
            int width = writeWidth;
            int height = writeHeight;
            // A zero in either size makes the method derive both. Local files are measured and
            // scaled by ImageUtil.computeCompressSize, and remote ones get a third of the screen;
            // for example, a 1080 by 1920 screen gives 360 by 640.
            if (width == 0 || height == 0) {
                if (!FileUtil.isHttpUrl(source.toString())) {
                    int realSize[] = readImageSize(source.toString());
                    // readImageSize returns an empty array for an empty path and can return
                    // non-positive sizes when decoding fails, so both cases are filtered here.
                    if (realSize.length == 2 && realSize[0] > 0 && realSize[1] > 0) {
                        int[] size = ImageUtil.computeCompressSize(context, realSize[0], realSize[1]);
                        if (size.length == 2) {
                            width = size[0];
                            height = size[1];
                        }
                    }

                    // Falls back to a third of the screen when measuring or compression gave no
                    // usable size.
                    if (width == 0 || height == 0) {
                        width = DensityUtil.getScreenWidth(context) / 3;
                        height = DensityUtil.getScreenHeight(context) / 3;
                    }
                } else {
                    width = DensityUtil.getScreenWidth(context) / 3;
                    height = DensityUtil.getScreenHeight(context) / 3;
                }
            }

            // The view is resized before the load so the bubble reserves its final space, and
            // override decodes the image to exactly that size.
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            target.setLayoutParams(layoutParams);
            BubbleImageViewTarget into = new BubbleImageViewTarget(target);
            // DATA caching keeps the original bytes on disk. BubbleLoadListener receives the
            // settled width and height, so a retry repeats this call with the same size.
            Glide.with(context)
                    .asDrawable()
                    .load(source)
                    .apply(new RequestOptions().override(width, height))
                    .apply(new RequestOptions().dontAnimate())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                    .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new CenterCropTransformation())))
                    .listener(new BubbleLoadListener(listener, source, target, context, width, height)
                    ).into(into);
        } catch (Exception e) {

        }
    }

    /**
     * 暂停图片加载
     */
    public static boolean pauseLoading(Context context) {
        // Pauses only when called on the main thread and then returns true. From any other thread,
        // or on an exception, it returns false without pausing.
        try {
            Looper currentLooper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            if (currentLooper == mainLooper) {
                Glide.with(context.getApplicationContext()).pauseRequests();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获取群头像路径
     */
    public static String getGroupImagePath(int groupId) {
        // Returns the absolute path of g plus the group id plus .jpg in the image cache directory
        // only if that file exists; any exception yields null.
        try {
            String name = "g" + groupId + ".jpg";
            File file = new File(ImageCacheManager.getInstance().getImageDir(), name);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * 显示自动缩放图片缩略图
     */
    public static void displayThumbnail(Context context, final Object source, int minWidth, int minHeight, final boolean asBitmap, ImageView target) {
        if (context == null) {
            return;
        }

        if (target == null) {
            return;
        }

        String path = source.toString();

        boolean http_url = FileUtil.isHttpUrl(path);

        if (http_url || FileUtil.isInExternalStorage(path)) {

            // Each missing size falls back on its own. For example, minWidth 200 with minHeight 0
            // on a 1080 by 1920 screen gives 200 by 640.
            int width = minWidth != 0 ? minWidth : DensityUtil.getScreenWidth(context) / 3;
            int height = minHeight != 0 ? minHeight : DensityUtil.getScreenHeight(context) / 3;

            final ViewTarget viewTarget;
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            // A blank square is shown and the view resized before the request, and waitForLayout
            // makes the target wait for a layout pass before it reads the size.
            target.setImageResource(R.mipmap.square_white);
            target.setLayoutParams(layoutParams);
            viewTarget = new BubbleImageViewTarget(target);
            viewTarget.waitForLayout();

            //预加载大图
            try {
                // Remote images get a full-size preload started alongside the thumbnail; local
                // files are not preloaded here.
                if (!FileUtil.isInExternalStorage(path)) {
                    preloadImage(context, path, asBitmap, null);
                }
                // Clearing the target first cancels any earlier request on this view, so a stale
                // result cannot replace the new one.
                Glide.with(context).clear(viewTarget);
                Glide.with(context)
                        .asDrawable()
                        .load(path)
                        .apply(new RequestOptions().override(width, height))
                        .apply(new RequestOptions().dontAnimate())
                        .apply(new RequestOptions().placeholder(R.mipmap.square_white))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new CenterCropTransformation())))
                        .listener(new GroupLoadListener(source, target, context, width, height, asBitmap)
                        ).into(viewTarget);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示气泡图片<缩略图>
     */
    public static void displayBubbleThumbnail(Context context, final Object source, int minWidth, int minHeight, final boolean asBitmap, final BubbleImageView target, final DrawableReadyListener readyListener) {
        if (context == null) {
            return;
        }

        if (target == null) {
            return;
        }

        if (source == null) {
            return;
        }

        String path = source.toString();

        boolean http_url = FileUtil.isHttpUrl(path);

        // Unlike displayThumbnail, this method uses the sizes as given, with no fallback to the
        // screen size.
        if (http_url || FileUtil.isInExternalStorage(path)) {
            BubbleImageViewTarget viewTarget;
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.width = minWidth;
            layoutParams.height = minHeight;
            target.setImageResource(R.mipmap.square_white);
            target.setLayoutParams(layoutParams);
            viewTarget = new BubbleImageViewTarget(target);

            try {
                // preloadImage is called for local and remote paths alike, because it filters
                // paths itself.
                preloadImage(context, path, asBitmap, null);
                Glide.with(context).clear(viewTarget);
                Glide.with(context).asDrawable()
                        .load(path)
                        .apply(new RequestOptions().override(minWidth, minHeight))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new CenterCropTransformation())))
                        .listener(new VideoBubbleLoadListener(readyListener, source, target, context, minWidth, minHeight, asBitmap)
                        ).into(viewTarget);
            } catch (Exception e) {
            }
        }
    }

    /* 预加载图片 */
    public static void preloadImage(Context context, String path, final boolean asBitmap, final String contentType) {
        // Null or empty paths are ignored, as are paths that are neither http URLs nor in external
        // storage.
        if (path == null || path.isEmpty()) return;

        boolean http_url = FileUtil.isHttpUrl(path);

        if (http_url || FileUtil.isInExternalStorage(path)) {

            try {
                // A content type containing gif or webp takes the drawable branch. Otherwise both
                // branches preload a bitmap, and asBitmap only decides whether
                // DiskCacheStrategy.RESOURCE is set.
                if (contentType != null && (contentType.indexOf("gif") >= 0 || contentType.indexOf("webp") >= 0)) {
                    Glide.with(context).load(path)
                            .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new FitCenter())))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                 Target<Drawable> target, boolean isFirstResource) {
                                    if (GlideImageUtil.getRetryCounts() == null) {
                                        GlideImageUtil.setRetryCounts(new HashMap());
                                    }
                                    // Preload retries use the path plus "preload" as their key,
                                    // separate from the display counts for the same path, and
                                    // restart immediately with no delay. The first failure stores
                                    // 1 and preloads again; once 5 is stored, a further failure
                                    // stops.
                                    int retry_count = 0;
                                    String url = (String) model;
                                    if (url != null && GlideImageUtil.getRetryCounts().containsKey(url + "preload")) {
                                        retry_count = (int) GlideImageUtil.getRetryCounts().get(url + "preload");
                                    }
                                    if (retry_count < 5) {
                                        GlideImageUtil.getRetryCounts().put(url + "preload", ++retry_count);
                                        GlideImageUtil.preloadImage(context, url, asBitmap, contentType);
                                    }

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                 Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .preload();
                } else if (asBitmap) {
                    Glide.with(context).asBitmap()
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                            .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new FitCenter())))
                            .load(path)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                 Target<Bitmap> target, boolean isFirstResource) {
                                    if (GlideImageUtil.getRetryCounts() == null) {
                                        GlideImageUtil.setRetryCounts(new HashMap());
                                    }
                                    // Uses the same immediate retry under the preload key as the
                                    // gif branch above.
                                    int retry_count = 0;
                                    String url = (String) model;
                                    if (url != null && GlideImageUtil.getRetryCounts().containsKey(url + "preload")) {
                                        retry_count = (int) GlideImageUtil.getRetryCounts().get(url + "preload");
                                    }
                                    if (retry_count < 5) {
                                        GlideImageUtil.getRetryCounts().put(url + "preload", ++retry_count);
                                        GlideImageUtil.preloadImage(context, url, asBitmap, contentType);
                                    }

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model,
                                                 Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .preload();
                } else {
                    Glide.with(context).asBitmap()
                            .load(path)
                            .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new FitCenter())))
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                 Target<Bitmap> target, boolean isFirstResource) {
                                    if (GlideImageUtil.getRetryCounts() == null) {
                                        GlideImageUtil.setRetryCounts(new HashMap());
                                    }
                                    // Uses the same immediate retry under the preload key as the
                                    // branches above.
                                    int retry_count = 0;
                                    String url = (String) model;
                                    if (url != null && GlideImageUtil.getRetryCounts().containsKey(url + "preload")) {
                                        retry_count = (int) GlideImageUtil.getRetryCounts().get(url + "preload");
                                    }
                                    if (retry_count < 5) {
                                        GlideImageUtil.getRetryCounts().put(url + "preload", ++retry_count);
                                        GlideImageUtil.preloadImage(context, url, asBitmap, contentType);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model,
                                                 Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    if (model != null) {
                                        File diskCachedFile = ImageUtil.getCachedImageFile(context, model.toString());
                                        if (diskCachedFile != null) {
                                            diskCachedFile.exists();
                                        }
                                    }
                                    return false;
                                }
                            })
                            .preload();
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * 显示原生图片
     */
    public static void displayUrlImage(Context context, final String path, ImageView target) {
        if (context == null) {
            return;
        }

        if (target == null) {
            return;
        }

        if (path == null) {
            return;
        }


        boolean http_url = FileUtil.isHttpUrl(path);

        // Remote URLs are not requested while offline, and the call then returns without a
        // placeholder or a retry. Local paths load regardless of the network.
        if(http_url) {
            if (!NetworkStateMonitor.getInstance().isOnline()) {
                return;
            }

        }

        try {
            Glide.with(context)
                    .asDrawable()
                    .load(path)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                    .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new FitCenter())))
                    .listener(new PreloadListener(path, target, context))
                    .into(target);
        } catch (Exception e) {
        }
    }


    /**
     * Returns width and height as displayed, reading EXIF tags first and falling back to decoding
     * only the bounds; an empty path gives an empty array.
     */
    public static int[] readImageSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return new int[0];
        }

        int width = 0, height = 0, rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag yields 0, so the bounds decode below reads the real size.
            width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees; any other value leaves
            // the rotation at 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            if (orientation == 3) {
                rotation = 180;
            } else if (orientation == 6) {
                rotation = 90;
            } else if (orientation == 8) {
                rotation = 270;
            }
        } catch (Exception e) {

        }

        // Quarter turns swap the axes, so a 4000 by 3000 photo tagged with orientation 6 is
        // reported as 3000 by 4000.
        if (rotation == 90 || rotation == 270) {
            int temp = height;
            height = width;
            width = temp;
        }

        if (width != 0 && height != 0) {
            return new int[]{width, height};
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding only the bounds reads the header without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            return new int[]{options.outWidth, options.outHeight};
        }
    }

    //获取头像地址
    public static String getAvatarPath(int uid) {
        try {
            String name;
            // The signed-in user's avatar is head.jpg and any other user's is u plus the uid plus
            // .jpg, both in the image cache directory. The result is null when the file is absent
            // or the lookup throws.
            if (uid == UserPrefs.getUid()) {
                name = "head.jpg";
            } else {
                name = "u" + uid + ".jpg";
            }
            File file = new File(ImageCacheManager.getInstance().getImageDir(), name);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * 恢复图片加载
     */
    public static boolean resumeLoading(final Context context) {
        // On the main thread, the resume runs on a new background thread and true is returned
        // before it happens; on other threads it resumes directly. Only an exception while
        // starting returns false.
        try {
            Looper currentLooper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            if (currentLooper == mainLooper) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context.getApplicationContext()).resumeRequests();
                    }
                }).start();
            } else {
                Glide.with(context.getApplicationContext()).resumeRequests();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 显示头像或图片
     *
     * @param imgUrl  (头像=本地文件路径，则使用本地文件，否则下载远程URL)
     */
    public static void displayAvatarOrUrl(Context context, int uid, String imgUrl, RequestOptions options, ImageView target) {
        if (context == null) {
            return;
        }

        if (target == null) {
            return;
        }

        String path=null;
        // Uses the same precedence as the group version: a cached local avatar file first, then
        // imgUrl.
        path = getAvatarPath(uid);
        if (TextUtils.isEmpty(path)) {
            path = imgUrl;
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }

        //判断是URL或文件存在
        boolean http_url = FileUtil.isHttpUrl(path);
        if (http_url || FileUtil.isInExternalStorage(path)) {
            if (options == null) {
                options = avatarOptions;
            }

            long lastTime;
                // The user's last-seen time keys the request, so a changed time reloads the avatar
                // instead of reusing a cached one.
                lastTime= ImCacheManager.getInstance().getLastSeenTime(uid);
            displayWithTimestamp(context, path, lastTime, options, target);
        }
    }


    /**
     * Loads the path with the timestamp as Glide signature, so a request with the same timestamp
     * can reuse memory-cached results and a new timestamp forces a fresh load, with disk caching
     * off. The context and view must be non-null, and both avatar callers check them before
     * calling.
     */
    public static void displayWithTimestamp(Context context, String path, long timestamp, RequestOptions options, ImageView imageTarget) {
        //判断是URL或文件存在
        boolean ok = FileUtil.isHttpUrl(path) || FileUtil.isInExternalStorage(path);

        if (!ok) return;

        // Clearing first cancels a pending request on the view, so an older load cannot land after
        // this one.
        Glide.with(context).clear(imageTarget);
        Glide.with(context)
                .load(path)
                .apply(options)
                .apply(RequestOptions.signatureOf(new ObjectKey(timestamp)))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(new RequestOptions().transform(GifDrawable.class, new GifDrawableTransformation(new FitCenter())))
                .into(imageTarget);
    }
}
