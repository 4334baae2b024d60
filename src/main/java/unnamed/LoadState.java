package unnamed;

/**
 * Transfer state of an uploaded or downloaded file (progress rings, chat file rows, notice and
 * report images). Not negative: ChatAdapter.updateProgress skips values below 0.
 */
public enum LoadState {
    Waiting(0), Loading(1), Pause(2), Finish(3), Error(4);

    private final int value;

    LoadState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
