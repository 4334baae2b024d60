// Stand-in for telegramgallery (com.library.tangxiaolv:telegramgallery, not on Maven Central):
// holds the bitmap an image view shows.
package com.tangxiaolv.telegramgallery.Components;

import android.graphics.Bitmap;

public class ImageReceiver {

    private Bitmap bitmap;

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
