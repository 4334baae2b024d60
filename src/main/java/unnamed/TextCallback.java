/*
 * Single-method callback taking an int event type and a string payload.
 */
package unnamed;

public interface TextCallback {

    /** 事件回调 */
    void onEvent(int type, String content);
}
