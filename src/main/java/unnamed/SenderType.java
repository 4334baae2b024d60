package unnamed;

/** Who sent a stored message (the message table's isSend column). */
public enum SenderType {
    me(10), friend(11);

    private final int value;

    SenderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }
}
