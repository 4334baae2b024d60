package unnamed;

/**
 * Types of the MessageEvent posted on the app's event bus.
 */
public enum MessageEventType {
    show_logout_dialog(1), refresh_message_fragment(2), send_emotion(3), collect_emotion(4),
    remove_collect_emotion(5), switch_emotion(6), finish_big_image_activity(7);

    private final int value;

    MessageEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
