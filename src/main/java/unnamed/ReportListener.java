/*
 * Callback for reported codes, timed metric values and text messages.
 */
package unnamed;

public interface ReportListener {
    void onCode(int code);

    void onMetric(int type, double value, long time);

    void onMessage(String message);
}
