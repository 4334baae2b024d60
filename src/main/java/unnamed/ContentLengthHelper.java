package unnamed;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.ThumbFetcher;


/**
 * Fetchers of the media store's thumbnails: of an image, or ({@code b}) of a video.
 */
public final class ContentLengthHelper {

    private ContentLengthHelper() {
    }

    public static ThumbFetcher buildFetcher(Context context, Uri uri) {
        return ThumbFetcher.buildImageFetcher(context, uri);
    }

    public static ThumbFetcher b(Context context, Uri uri) {
        return ThumbFetcher.buildVideoFetcher(context, uri);
    }
}
