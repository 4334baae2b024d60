package unnamed;

/**
 * Outcome of a voice call, kept in the call record it leaves in the chat (described by
 * WebSocketCallClient.describeCallState).
 */
public enum CallRecordType {
    connected(1), cancel_me(2), cancel_friend(3), refuse_me(4), refuse_friend(5), non_response(6),
    busy_line(7), busy_non_response(8), network_disconnection(9);

    private final int value;

    CallRecordType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }
}
