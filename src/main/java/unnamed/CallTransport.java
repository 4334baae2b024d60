package unnamed;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.List;

/**
 * The signalling side of a call: carries this side's SDP and ICE candidates to the other party
 * over the app's socket (WebSocketCallClient for a one-to-one call, WebSocketRtcClient for a group
 * call) and reports what arrives from there to a {@link CallListener}.
 * <p>
 * The group actions have no meaning in a one-to-one call; the one-to-one transport does not take
 * them.
 */
public interface CallTransport {

    /**
     * Sends one local ICE candidate to the peer with this id.
     */
    void sendIceCandidate(int peerId, IceCandidate candidate);

    default List<PeerConnection.IceServer> getIceServers() {
        throw new UnsupportedOperationException("no ICE servers kept by this transport");
    }

    default void sendOfferSdp(int peerId, SessionDescription sdp) {
        throw new UnsupportedOperationException("not a group call");
    }

    default void sendAnswerSdp(int peerId, SessionDescription sdp) {
        throw new UnsupportedOperationException("not a group call");
    }

    default void onLocalSdp(SessionDescription sdp) {
        throw new UnsupportedOperationException("not a group call");
    }

    default void sendIceCandidateRemovals(IceCandidate[] candidates) {
        throw new UnsupportedOperationException("not a group call");
    }

    default void agreeToJoin() {
        throw new UnsupportedOperationException("not a group call");
    }

    default void openBiMaiToFriend(int uid) {
        throw new UnsupportedOperationException("not a group call");
    }

    default void closeBiMaiToFriend(int uid) {
        throw new UnsupportedOperationException("not a group call");
    }

    default void kickFriendFromPhoneGroup(String uid) {
        throw new UnsupportedOperationException("not a group call");
    }

    /**
     * What a peer connection needs from the signalling to start: the ICE servers (the TURN server
     * of the url_turn setting), whether this side makes the offer, the call's client id, the remote
     * SDP when one came with the signal, and the remote candidates known so far.
     * <p>
     * The last constructor argument marks a description that answers (or renegotiates) through
     * the SDP command rather than the call's accept: {@link #isAnswer}. A config that makes the
     * offer itself (this side initiates and no remote SDP came) is {@link #isOffer}.
     */
    class CallConfig {
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean initiator;
        public final String roomId;
        public final SessionDescription remoteSdp;
        public final List<IceCandidate> iceCandidates;
        public final boolean isOffer;
        public final boolean isAnswer;
        /**
         * The local description goes to every member rather than to one peer. No signal asks for
         * that yet.
         */
        public boolean sendToAll;

        public CallConfig(List<PeerConnection.IceServer> iceServers, boolean initiator, String roomId,
                          SessionDescription remoteSdp, List<IceCandidate> iceCandidates, boolean isAnswer) {
            this.iceServers = iceServers;
            this.initiator = initiator;
            this.roomId = roomId;
            this.remoteSdp = remoteSdp;
            this.iceCandidates = iceCandidates;
            this.isAnswer = isAnswer;
            this.isOffer = initiator && remoteSdp == null;
        }
    }

    /**
     * Signalling events, delivered on the transport's thread (the screens move them to the UI
     * thread). A screen overrides the events of its kind of call.
     */
    interface CallListener {
        /** The remote SDP (offer or answer) of the peer with this id. */
        void onRemoteDescription(int id, SessionDescription sdp);

        /** A remote ICE candidate of the peer with this id. */
        void onRemoteIceCandidate(int id, IceCandidate candidate);

        /** The peer with this id left; an id of 0 or less ends the whole call. */
        void onChannelClose(int id);

        void showMessage(String message);

        /** One-to-one: the call is set up (accepted by this side, or the callee's offer arrived). */
        default void onCallParamsReady(int id, CallConfig params) {
        }

        /** One-to-one: the peer renegotiates (its new offer), or this side reconnects. */
        default void onRemoteParamsReady(int id, CallConfig params) {
        }

        /** One-to-one: the server refused a call request. */
        default void onRemoteError(int error, String errorMessage) {
        }

        default void onRemoteHangup(int id) {
        }

        default void onRemoteMessage(int id, String message) {
        }

        default void onSignalingRequest(int type, boolean isGroup, String uniqueId, CallConfig params) {
        }

        /** Group: start a peer connection with this member. */
        default void onConnectedToRoom(int uid, CallConfig params) {
        }

        /** Group: a member agreed to join; this side waits for its offer. */
        default void onMemberJoined(int uid, boolean closeMai, String avatar, CallConfig params) {
        }

        /** Group: a request of this side was refused. */
        default void onChannelError(int uid, String description) {
        }

        default void onRoomParametersUpdated(int uid, CallConfig params) {
        }
    }
}
