package unnamed;

/**
 * Whether a stored message still counts (the message table's effective column). A counted row holds 0, the
 * value WebSocketCallClient writes for its call records.
 */
public enum EffectiveFlag {
    no(1), yes(0);

    private final int value;

    EffectiveFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }
}
