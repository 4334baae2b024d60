package unnamed;

/** Whether a stored message still counts (the message table's effective column). */
public enum EffectiveFlag {
    no(0), yes(1);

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
