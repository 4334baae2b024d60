/*
 * Names three playback states, each with a fixed integer code.
 */
package unnamed;

public enum PlaybackState {
    player(1),
    stop(2),
    complete(3);


    private int value;

    PlaybackState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
