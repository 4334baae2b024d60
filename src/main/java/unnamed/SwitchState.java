/*
 * Two-state switch whose value is 1 for open and 0 for close.
 */
package unnamed;

public enum SwitchState {
    open(1),
    close(0);

    public int value = 0;

    public int getValue() {
        return this.value;
    }

    SwitchState(int value) {
        this.value = value;
    }

}
