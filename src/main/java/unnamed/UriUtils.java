package unnamed;

import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

/**
 * Checks on media store Uris and thumbnail sizes (a = isValidSize, c = is a video Uri).
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static boolean isValidSize(int width, int height) {
        return MediaStoreUtil.isThumbnailSize(width, height);
    }

    public static boolean a(int width, int height) {
        return MediaStoreUtil.isThumbnailSize(width, height);
    }

    public static boolean isLocalContentUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    public static boolean c(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }
}
