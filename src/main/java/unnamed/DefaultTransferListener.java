package unnamed;

import android.util.SparseIntArray;

/**
 * The image viewer's default load listener: keeps the progress of each page (-1 once its load
 * has failed).
 */
public class DefaultTransferListener implements LoadCallback {

    public final SparseIntArray progress = new SparseIntArray();

    @Override
    public void onStart(int position) {
        progress.put(position, 0);
    }

    @Override
    public void onProgress(int position, int percent) {
        progress.put(position, percent);
    }

    @Override
    public void onFailed(int position) {
        progress.put(position, -1);
    }

    /** The last progress of the page, 0 before it started, -1 after its load failed. */
    public int getProgress(int position) {
        return progress.get(position, 0);
    }
}
