/*
 * Runs on the viewer layout's handler to show a progress count and, on completion, to mark the
 * list item as loaded and hide the counter.
 */
package unnamed;

import android.view.View;

public class ImageProgressRunnable implements Runnable{
    public final int progress;

    public final ImageProgressCallback progressCallback;

    public ImageProgressRunnable(ImageProgressCallback callback, int progress) {
        this.progressCallback = callback;
        this.progress = progress;
    }


    @Override
    public void run() {
        progressCallback.textView.setText(progress + " / " + 100 + " ");
        // Example: progress 100 shows "100 / 100 ", then the item at position is cast to
        // ImageMessageItem, set loaded and the text hidden.
        if (progress >= 100) {
            ImageMessageItem imageItem = ((ImageMessageItem) progressCallback.items.get(progressCallback.position));
            imageItem.setLoaded(true);
            progressCallback.items.set(progressCallback.position, imageItem);
            progressCallback.textView.setVisibility(View.GONE);
        }
    }
}
