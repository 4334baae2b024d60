package unnamed;

/**
 * Hears the loading of the image viewer's pages: started, progress in percent, and failed.
 */
public interface LoadCallback {

    void onStart(int position);

    void onProgress(int position, int progress);

    void onFailed(int position);
}
