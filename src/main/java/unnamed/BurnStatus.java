package unnamed;

/**
 * Burn-after-reading state of a chat in a local burn notice: open or closed.
 */
public enum BurnStatus {
    open(1), close(0);

    private final int value;

    BurnStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
