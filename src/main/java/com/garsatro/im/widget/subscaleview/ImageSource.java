package com.garsatro.im.widget.subscaleview;

import android.net.Uri;

/**
 * Where a {@link SubsamplingScaleImageView} reads its image from.
 */
public final class ImageSource {

    public final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }
}
