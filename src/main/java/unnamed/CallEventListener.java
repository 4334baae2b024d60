package unnamed;

/**
 * The call screen's side of a call's events. It takes a one-to-one transport's {@link CallEvents}
 * through its own handlers: the ring deadline schedules the timeout, a refused request shows the
 * server's text, an ended or refused call ends the screen with the hang-up tone, and a busy callee
 * ends it the same way. A screen overrides the handlers of its kind of call.
 */
public interface CallEventListener extends CallEvents {

    void showMessage(String message);

    /** One-to-one: end the screen with the hang-up tone. */
    default void onCallFailed(int recordType) {
    }

    default void onPeerHangup() {
    }

    /** One-to-one: the ring ends at expireTime, on the server's clock like serverTime. */
    default void scheduleCallTimeout(long expireTime, long serverTime) {
    }

    /** Group: the invitation ends at expireTime, on the server's clock like serverTime. */
    default void onInviteExpireTime(long expireTime, long serverTime) {
    }

    default void onCameraError() {
    }

    default void onDisconnectedEvent() {
    }

    default void onMediaStateChanged(int modeType) {
    }

    @Override
    default void onDurationUpdate(long expireTime, long serverTime) {
        scheduleCallTimeout(expireTime, serverTime);
    }

    @Override
    default void onErrorMessage(String message) {
        showMessage(message);
    }

    @Override
    default void onCallEnd(int recordType) {
        onCallFailed(recordType);
    }

    @Override
    default void onCallRefused(int recordType) {
        onCallFailed(recordType);
    }

    @Override
    default void onCallConnected(int recordType) {
        onCallFailed(recordType);
    }

    @Override
    default void onBusyLine() {
        onPeerHangup();
    }

    @Override
    default void onOfferReceived() {
    }

    @Override
    default void onAnswerReceived() {
    }
}
