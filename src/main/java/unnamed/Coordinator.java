package unnamed;

/**
 * Decides for a group of requests (a request and its thumbnail or error request) which one may
 * show its image, and hears their results.
 */
public interface Coordinator {

    boolean canSetImage(Request request);

    boolean canNotifyStatusChanged(Request request);

    boolean canNotifyCleared(Request request);

    boolean isAnyResourceSet();

    void onRequestSuccess(Request request);

    void onRequestFailed(Request request);
}
