// Stand-in for telegramgallery (com.library.tangxiaolv:telegramgallery, not on Maven Central):
// the image view of a picker cell. setImage takes a file path, or "thumb://<id>:<path>" for a photo
// thumbnail and "vthumb://<id>:<path>" for a video frame, and shows it scaled down, or the placeholder
// when the file cannot be read.
package com.tangxiaolv.telegramgallery.Components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

public class BackupImageView extends ImageView {

    private static final int THUMB_SIZE = 256;

    private final ImageReceiver imageReceiver = new ImageReceiver();

    public BackupImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ImageReceiver getImageReceiver() {
        return imageReceiver;
    }

    public void setImage(String path, String filter, Drawable placeholder) {
        Bitmap bitmap = null;
        if (path != null && path.startsWith("vthumb://")) {
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath(path), MediaStore.Images.Thumbnails.MINI_KIND);
        } else if (path != null) {
            bitmap = decode(filePath(path));
        }
        imageReceiver.setBitmap(bitmap);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageDrawable(placeholder);
        }
    }

    /** The file path of "thumb://id:path" or "vthumb://id:path", or the argument itself. */
    static String filePath(String path) {
        if (path.startsWith("thumb://") || path.startsWith("vthumb://")) {
            String rest = path.substring(path.indexOf("://") + 3);
            int colon = rest.indexOf(':');
            return colon >= 0 ? rest.substring(colon + 1) : rest;
        }
        return path;
    }

    /** The image at about THUMB_SIZE pixels on its shorter side. */
    static Bitmap decode(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file, options);
    }
}
