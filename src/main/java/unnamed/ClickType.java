package unnamed;

/**
 * How a forward was started, handed to RelayMsgFragment as its operate status.
 */
public enum ClickType {
    longClick(1);

    private final int value;

    ClickType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
