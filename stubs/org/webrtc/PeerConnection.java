// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): a peer connection that does the signalling part of WebRTC for real and moves
// no media. createOffer/createAnswer write SDP with one section per local track kind (or per section of the
// remote offer), ICE credentials and a DTLS fingerprint; setLocalDescription/setRemoteDescription follow the
// offer/answer state machine; setting the local description gathers one host candidate (127.0.0.1) per
// section; once both descriptions are set and a remote candidate is known, ICE goes CHECKING -> CONNECTED.
// A remote section of audio or video brings a remote track (onAddTrack / onAddStream). The observers are
// called on the factory's signalling thread, as WebRTC does.
package org.webrtc;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class PeerConnection {

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    /** Events of the connection; every method has an empty default. */
    public interface Observer {
        default void onSignalingChange(SignalingState newState) {
        }

        default void onIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onIceConnectionReceivingChange(boolean receiving) {
        }

        default void onIceGatheringChange(IceGatheringState newState) {
        }

        default void onIceCandidate(IceCandidate candidate) {
        }

        default void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        default void onAddStream(MediaStream stream) {
        }

        default void onRemoveStream(MediaStream stream) {
        }

        default void onDataChannel(DataChannel dataChannel) {
        }

        default void onRenegotiationNeeded() {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                this.urls = new ArrayList<>(urls);
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** One m= section: its kind ("audio", "video", "application") and mid. */
    private static class Section {
        final String kind;
        final String mid;

        Section(String kind, String mid) {
            this.kind = kind;
            this.mid = mid;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Executor signaling;
    private final Observer observer;
    private final List<IceServer> iceServers;
    private final String iceUfrag = token(4);
    private final String icePwd = token(24);
    private final String fingerprint = fingerprint();
    private final long sessionId = Math.abs(RANDOM.nextLong() >> 1);
    private int sessionVersion = 1;
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<RtpReceiver> receivers = new ArrayList<>();
    private final List<DataChannel> dataChannels = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final List<IceCandidate> localCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceGatheringState gatheringState = IceGatheringState.NEW;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private PeerConnectionState connectionState = PeerConnectionState.NEW;

    PeerConnection(Executor signaling, RTCConfiguration config, Observer observer) {
        this.signaling = signaling;
        this.observer = observer;
        this.iceServers = config != null && config.iceServers != null ? config.iceServers : new ArrayList<IceServer>();
    }

    public synchronized RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender("sender-" + track.kind() + "-" + senders.size(), track);
        senders.add(sender);
        signaling.execute(() -> observer.onRenegotiationNeeded());
        return sender;
    }

    public synchronized List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public synchronized List<RtpReceiver> getReceivers() {
        return new ArrayList<>(receivers);
    }

    public synchronized DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, init);
        dataChannels.add(channel);
        signaling.execute(() -> observer.onRenegotiationNeeded());
        return channel;
    }

    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        signaling.execute(() -> {
            String sdp;
            synchronized (this) {
                if (signalingState == SignalingState.CLOSED) {
                    sdpObserver.onCreateFailure("CreateOffer called on a closed connection");
                    return;
                }
                sdp = writeSdp(offerSections(constraints), "actpass");
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        signaling.execute(() -> {
            String sdp;
            synchronized (this) {
                if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER
                        || signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                    sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription with an offer");
                    return;
                }
                sdp = writeSdp(sections(remoteDescription.description), "active");
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp));
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        signaling.execute(() -> {
            SignalingState next = next(sdp.type, true);
            if (next == null) {
                sdpObserver.onSetFailure("Called in wrong state: " + signalingState + " for local " + sdp.type.canonicalForm());
                return;
            }
            synchronized (this) {
                localDescription = sdp;
            }
            changeSignaling(next);
            sdpObserver.onSetSuccess();
            gather();
            checkConnected();
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        signaling.execute(() -> {
            SignalingState next = next(sdp.type, false);
            if (next == null) {
                sdpObserver.onSetFailure("Called in wrong state: " + signalingState + " for remote " + sdp.type.canonicalForm());
                return;
            }
            if (sections(sdp.description).isEmpty()) {
                sdpObserver.onSetFailure("Failed to parse SessionDescription: no media section");
                return;
            }
            synchronized (this) {
                remoteDescription = sdp;
            }
            changeSignaling(next);
            addRemoteTracks(sdp.description);
            sdpObserver.onSetSuccess();
            checkConnected();
        });
    }

    /** False when the remote description is not set yet, as WebRTC answers. */
    public boolean addIceCandidate(final IceCandidate candidate) {
        synchronized (this) {
            if (remoteDescription == null || signalingState == SignalingState.CLOSED) {
                return false;
            }
            remoteCandidates.add(candidate);
        }
        signaling.execute(this::checkConnected);
        return true;
    }

    public synchronized boolean removeIceCandidates(IceCandidate[] candidates) {
        for (IceCandidate c : candidates) {
            remoteCandidates.remove(c);
        }
        return true;
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /** A report of the candidate pair in use (addresses, whether active) and the ICE servers configured. */
    public boolean getStats(final StatsObserver statsObserver, MediaStreamTrack track) {
        signaling.execute(() -> {
            StatsReport[] reports;
            synchronized (this) {
                double now = System.currentTimeMillis();
                String local = localCandidates.isEmpty() ? "" : address(localCandidates.get(0).sdp);
                String remote = remoteCandidates.isEmpty() ? "" : address(remoteCandidates.get(0).sdp);
                boolean active = iceState == IceConnectionState.CONNECTED || iceState == IceConnectionState.COMPLETED;
                reports = new StatsReport[]{
                        new StatsReport("Conn-audio-1-0", "googCandidatePair", now, new StatsReport.Value[]{
                                new StatsReport.Value("googActiveConnection", String.valueOf(active)),
                                new StatsReport.Value("googLocalAddress", local),
                                new StatsReport.Value("googRemoteAddress", remote),
                                new StatsReport.Value("googTransportType", "udp"),
                                new StatsReport.Value("bytesSent", "0"),
                                new StatsReport.Value("bytesReceived", "0")}),
                        new StatsReport("ice-servers", "iceServers", now, new StatsReport.Value[]{
                                new StatsReport.Value("servers", String.valueOf(iceServers))})};
            }
            statsObserver.onComplete(reports);
        });
        return true;
    }

    public void close() {
        boolean changed;
        synchronized (this) {
            changed = signalingState != SignalingState.CLOSED;
            signalingState = SignalingState.CLOSED;
            iceState = IceConnectionState.CLOSED;
            connectionState = PeerConnectionState.CLOSED;
            for (DataChannel d : dataChannels) {
                d.close();
            }
        }
        if (changed) {
            signaling.execute(() -> {
                observer.onSignalingChange(SignalingState.CLOSED);
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
                observer.onConnectionChange(PeerConnectionState.CLOSED);
            });
        }
    }

    public void dispose() {
        close();
    }

    // ---- signalling work, on the signalling thread

    private synchronized SignalingState next(SessionDescription.Type type, boolean local) {
        switch (signalingState) {
            case STABLE:
                return type == SessionDescription.Type.OFFER
                        ? (local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER) : null;
            case HAVE_LOCAL_OFFER:
                if (local && type == SessionDescription.Type.OFFER) {
                    return SignalingState.HAVE_LOCAL_OFFER;
                }
                return !local && type != SessionDescription.Type.OFFER
                        ? (type == SessionDescription.Type.ANSWER ? SignalingState.STABLE : SignalingState.HAVE_REMOTE_PRANSWER) : null;
            case HAVE_REMOTE_OFFER:
                if (!local && type == SessionDescription.Type.OFFER) {
                    return SignalingState.HAVE_REMOTE_OFFER;
                }
                return local && type != SessionDescription.Type.OFFER
                        ? (type == SessionDescription.Type.ANSWER ? SignalingState.STABLE : SignalingState.HAVE_LOCAL_PRANSWER) : null;
            case HAVE_REMOTE_PRANSWER:
                return !local && type == SessionDescription.Type.ANSWER ? SignalingState.STABLE : null;
            case HAVE_LOCAL_PRANSWER:
                return local && type == SessionDescription.Type.ANSWER ? SignalingState.STABLE : null;
            default:
                return null;
        }
    }

    private void changeSignaling(SignalingState next) {
        boolean changed;
        synchronized (this) {
            changed = next != signalingState;
            signalingState = next;
        }
        if (changed) {
            observer.onSignalingChange(next);
        }
    }

    private void gather() {
        List<Section> sections;
        synchronized (this) {
            if (gatheringState != IceGatheringState.NEW || localDescription == null) {
                return;
            }
            gatheringState = IceGatheringState.GATHERING;
            sections = sections(localDescription.description);
        }
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        int port = 40000 + RANDOM.nextInt(20000);
        for (int i = 0; i < sections.size(); i++) {
            String line = "candidate:" + (1000000000L + RANDOM.nextInt(1000000000)) + " 1 udp 2122260223 127.0.0.1 "
                    + (port + i) + " typ host generation 0 ufrag " + iceUfrag + " network-id 1";
            IceCandidate candidate = new IceCandidate(sections.get(i).mid, i, line);
            synchronized (this) {
                localCandidates.add(candidate);
            }
            observer.onIceCandidate(candidate);
        }
        synchronized (this) {
            gatheringState = IceGatheringState.COMPLETE;
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void checkConnected() {
        synchronized (this) {
            boolean ready = localDescription != null && remoteDescription != null
                    && signalingState == SignalingState.STABLE && gatheringState == IceGatheringState.COMPLETE
                    && (!remoteCandidates.isEmpty() || remoteDescription.description.contains("a=candidate:"));
            if (!ready || iceState != IceConnectionState.NEW) {
                return;
            }
            iceState = IceConnectionState.CONNECTED;
            connectionState = PeerConnectionState.CONNECTED;
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        observer.onIceConnectionReceivingChange(true);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
    }

    private void addRemoteTracks(String sdp) {
        List<RtpReceiver> added = new ArrayList<>();
        MediaStream stream = new MediaStream("remote-stream");
        synchronized (this) {
            if (!receivers.isEmpty()) {
                return;
            }
            for (Section s : sections(sdp)) {
                MediaStreamTrack track;
                if (MediaStreamTrack.AUDIO_TRACK_KIND.equals(s.kind)) {
                    AudioTrack audio = new AudioTrack("remote-audio-" + s.mid);
                    stream.addTrack(audio);
                    track = audio;
                } else if (MediaStreamTrack.VIDEO_TRACK_KIND.equals(s.kind)) {
                    VideoTrack video = new VideoTrack("remote-video-" + s.mid);
                    stream.addTrack(video);
                    track = video;
                } else {
                    continue;
                }
                RtpReceiver receiver = new RtpReceiver("receiver-" + s.mid, track);
                receivers.add(receiver);
                added.add(receiver);
            }
        }
        if (added.isEmpty()) {
            return;
        }
        observer.onAddStream(stream);
        for (RtpReceiver r : added) {
            observer.onAddTrack(r, new MediaStream[]{stream});
        }
    }

    /** The sections of an offer: one per kind of local track, plus those the constraints ask to receive. */
    private List<Section> offerSections(MediaConstraints constraints) {
        boolean audio = "true".equals(constraints == null ? null : constraints.find("OfferToReceiveAudio"));
        boolean video = "true".equals(constraints == null ? null : constraints.find("OfferToReceiveVideo"));
        for (RtpSender s : senders) {
            audio |= s.track() != null && MediaStreamTrack.AUDIO_TRACK_KIND.equals(s.track().kind());
            video |= s.track() != null && MediaStreamTrack.VIDEO_TRACK_KIND.equals(s.track().kind());
        }
        List<Section> sections = new ArrayList<>();
        if (audio) {
            sections.add(new Section("audio", String.valueOf(sections.size())));
        }
        if (video) {
            sections.add(new Section("video", String.valueOf(sections.size())));
        }
        if (!dataChannels.isEmpty()) {
            sections.add(new Section("application", String.valueOf(sections.size())));
        }
        return sections;
    }

    private String writeSdp(List<Section> sections, String setup) {
        StringBuilder b = new StringBuilder();
        b.append("v=0\r\n");
        b.append("o=- ").append(sessionId).append(' ').append(sessionVersion++).append(" IN IP4 127.0.0.1\r\n");
        b.append("s=-\r\nt=0 0\r\n");
        b.append("a=group:BUNDLE");
        for (Section s : sections) {
            b.append(' ').append(s.mid);
        }
        b.append("\r\na=msid-semantic: WMS local-stream\r\n");
        for (Section s : sections) {
            if ("audio".equals(s.kind)) {
                b.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n");
            } else if ("video".equals(s.kind)) {
                b.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\n");
            } else {
                b.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n");
            }
            b.append("c=IN IP4 0.0.0.0\r\n");
            b.append("a=ice-ufrag:").append(iceUfrag).append("\r\n");
            b.append("a=ice-pwd:").append(icePwd).append("\r\n");
            b.append("a=ice-options:trickle\r\n");
            b.append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n");
            b.append("a=setup:").append(setup).append("\r\n");
            b.append("a=mid:").append(s.mid).append("\r\n");
            if ("audio".equals(s.kind)) {
                b.append("a=sendrecv\r\na=rtcp-mux\r\na=rtpmap:111 opus/48000/2\r\na=fmtp:111 minptime=10;useinbandfec=1\r\n");
            } else if ("video".equals(s.kind)) {
                b.append("a=sendrecv\r\na=rtcp-mux\r\na=rtpmap:96 VP8/90000\r\n");
            } else {
                b.append("a=sctp-port:5000\r\n");
            }
        }
        return b.toString();
    }

    private static List<Section> sections(String sdp) {
        List<Section> result = new ArrayList<>();
        String kind = null;
        String mid = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                if (kind != null) {
                    result.add(new Section(kind, mid != null ? mid : String.valueOf(result.size())));
                }
                kind = line.substring(2, line.indexOf(' ') > 2 ? line.indexOf(' ') : line.length());
                mid = null;
            } else if (line.startsWith("a=mid:") && kind != null) {
                mid = line.substring(6).trim();
            }
        }
        if (kind != null) {
            result.add(new Section(kind, mid != null ? mid : String.valueOf(result.size())));
        }
        return result;
    }

    /** "ip:port" of a "candidate:" line. */
    private static String address(String candidate) {
        String[] parts = candidate.split(" ");
        return parts.length > 5 ? parts[4] + ":" + parts[5] : "";
    }

    private static String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return b.toString();
    }

    /** The SHA-256 of a fresh random key, as colon-separated hex. */
    private static String fingerprint() {
        byte[] key = new byte[64];
        RANDOM.nextBytes(key);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                b.append(i > 0 ? ":" : "").append(String.format("%02X", digest[i] & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
