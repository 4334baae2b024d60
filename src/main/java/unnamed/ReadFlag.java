package unnamed;

/** Read state of a stored message (isRead, isOtherRead and isVoiceRead columns). */
public enum ReadFlag {
    notRead(0), read(1);

    private final int value;

    ReadFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }
}
