package unnamed;

/**
 * What a one-to-one call transport (WebSocketCallClient) tells its screen about the call itself,
 * as opposed to the media signalling of CallTransport.CallListener.
 */
public interface CallEvents {

    /**
     * The server took the call request: the ring lasts until expireTime (both times on the server's
     * clock, seconds or milliseconds).
     */
    void onDurationUpdate(long expireTime, long serverTime);

    /** The server refused the call request with this text. */
    void onErrorMessage(String message);

    /** This side ended the call (cancel, hang up, refuse) or the caller cancelled it. */
    void onCallEnd(int recordType);

    /** The call was refused. */
    void onCallRefused(int recordType);

    /** The peer hung up a call that was on. */
    void onCallConnected(int recordType);

    /** The callee is in another call. */
    void onBusyLine();

    /** The callee accepted; its offer came. */
    void onOfferReceived();

    /** The peer's answer (or renegotiating offer) came. */
    void onAnswerReceived();
}
