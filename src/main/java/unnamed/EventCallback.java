/*
 * Callback for errors tagged by source and for events with details.
 */
package unnamed;

public interface EventCallback {

    void onError(String tag, Exception e);

    void onEvent(String key, String group0, String group1, int detail0, String detail1, boolean flag);
}
