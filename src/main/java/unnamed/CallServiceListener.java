package unnamed;

/**
 * The call screen's link to the socket service and its call transport: registering the screen
 * for call replies (slot 1004) and the transport's state.
 */
public interface CallServiceListener {

    /** Registers this screen with the service as the receiver of call replies. */
    void sendMessageOnMessenger();

    /** 0: voice. */
    int getCallType();

    default void onServiceUnRegistered() {
    }

    /** Group: the transport reports a state of the call (CallRecordType value). */
    default void onStatusChanged(int state) {
    }

    /** Group: this side left or ended the call; close the screen. */
    default void onCallFinished() {
    }

    default void onLeaveRoom() {
    }

    default void onRoomClosed(int uid) {
    }

    default void onRoomReady() {
    }

    default void onSignalingConnected() {
    }

    default void onSignalingClosed() {
    }
}
