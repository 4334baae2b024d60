/*
 * Message delivery states, each with a fixed code from 9 (wait) to 13 (draft); getCode and
 * getValue return the same number.
 */
package unnamed;

public enum MessageStatus{
    wait(9), sending(10), success(11),failed(12),draft(13);

    public int code;

    MessageStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return code;
    }
}
