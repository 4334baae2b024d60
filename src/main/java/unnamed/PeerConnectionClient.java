package unnamed;

import android.content.Context;
import android.util.Log;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One WebRTC peer connection of a call (one per peer in a group call): makes the local offer or
 * answer, takes the remote description and candidates, and reports the local description, the
 * local candidates and the ICE state to the call screen through {@link PeerConnectionEvents},
 * tagged with the peer's uid (see {@link #setFriendUid}). Audio only: the screens pass no video
 * capturer.
 * <p>
 * Remote candidates that arrive before the remote description is set are kept and added once it
 * is, as WebRTC refuses them until then.
 */
public class PeerConnectionClient {
    private static final String TAG = "PeerConnectionClient";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String STREAM_ID = "ARDAMS";

    public final Context context;
    public final EglBase eglBase;
    public final PeerConnectionConfig config;
    public final PeerConnectionEvents events;
    public int friendUid;

    public PeerConnectionFactory factory;
    public PeerConnection peerConnection;
    public AudioSource audioSource;
    public AudioTrack localAudioTrack;
    public DataChannel dataChannel;
    public VideoCapturer videoCapturer;
    public boolean videoCapturerStopped;
    public MediaConstraints sdpMediaConstraints;
    public boolean isInitiator;
    public SessionDescription localSdp;
    public boolean localSdpReported;
    public List<IceCandidate> queuedRemoteCandidates;
    public Timer statsTimer;
    public boolean closed;
    public final SdpObserver sdpObserver = new SdpHandler();

    public PeerConnectionClient(Context context, EglBase eglBase, PeerConnectionConfig config, PeerConnectionEvents events) {
        this.context = context;
        this.eglBase = eglBase;
        this.config = config;
        this.events = events;
    }

    /**
     * The id the events carry: the peer's uid in a group call.
     */
    public void setFriendUid(int friendUid) {
        this.friendUid = friendUid;
    }

    public void createPeerConnectionFactory(PeerConnectionFactory.Options options) {
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());
        factory = PeerConnectionFactory.builder().setOptions(options).createPeerConnectionFactory();
    }

    /**
     * Builds the connection with the signalling's ICE servers and adds the microphone track (and a
     * data channel when the config asks for one). A video capturer, when given, is started while
     * the screen is in front.
     */
    public void createPeerConnection(VideoSink localRender, List<VideoSink> remoteSinks, VideoCapturer capturer,
                                     List<PeerConnection.IceServer> iceServers) {
        if (factory == null || closed) {
            Log.e(TAG, "Peerconnection factory is not created");
            return;
        }
        if (peerConnection != null) {
            peerConnection.close();
        }
        videoCapturer = config.videoCallEnabled ? capturer : null;
        queuedRemoteCandidates = new ArrayList<>();
        localSdp = null;
        localSdpReported = false;
        sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo",
                String.valueOf(videoCapturer != null)));

        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(
                iceServers != null ? iceServers : new ArrayList<PeerConnection.IceServer>());
        peerConnection = factory.createPeerConnection(rtcConfig, new PcObserver());
        if (config.dataChannelConfig != null) {
            DataChannel.Init init = new DataChannel.Init();
            init.ordered = config.dataChannelConfig.ordered;
            init.negotiated = config.dataChannelConfig.negotiated;
            init.maxRetransmits = config.dataChannelConfig.maxRetransmits;
            init.maxRetransmitTimeMs = config.dataChannelConfig.maxRetransmitTimeMs;
            init.id = config.dataChannelConfig.id;
            init.protocol = config.dataChannelConfig.protocol;
            dataChannel = peerConnection.createDataChannel("ApprtcDemo data", init);
        }
        audioSource = factory.createAudioSource(new MediaConstraints());
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        localAudioTrack.setEnabled(true);
        peerConnection.addTrack(localAudioTrack, Collections.singletonList(STREAM_ID));
        if (videoCapturer != null) {
            videoCapturer.startCapture(config.videoWidth, config.videoHeight, config.videoFps);
            videoCapturerStopped = false;
        }
    }

    public void createOffer() {
        if (peerConnection != null && !closed) {
            isInitiator = true;
            peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
        }
    }

    public void createAnswer() {
        if (peerConnection != null && !closed) {
            isInitiator = false;
            peerConnection.createAnswer(sdpObserver, sdpMediaConstraints);
        }
    }

    public void setRemoteDescription(SessionDescription sdp) {
        if (peerConnection != null && !closed) {
            peerConnection.setRemoteDescription(sdpObserver, sdp);
        }
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        if (peerConnection == null || closed) {
            return;
        }
        synchronized (this) {
            if (queuedRemoteCandidates != null) {
                queuedRemoteCandidates.add(candidate);
                return;
            }
        }
        peerConnection.addIceCandidate(candidate);
    }

    public void removeRemoteIceCandidates(IceCandidate[] candidates) {
        if (peerConnection != null && !closed) {
            drainCandidates();
            peerConnection.removeIceCandidates(candidates);
        }
    }

    /**
     * Adds the candidates kept while the remote description was missing.
     */
    public final void drainCandidates() {
        List<IceCandidate> queued;
        synchronized (this) {
            queued = queuedRemoteCandidates;
            queuedRemoteCandidates = null;
        }
        if (queued != null) {
            for (IceCandidate candidate : queued) {
                peerConnection.addIceCandidate(candidate);
            }
        }
    }

    public void startVideoSource() {
        if (videoCapturer != null && videoCapturerStopped) {
            videoCapturer.startCapture(config.videoWidth, config.videoHeight, config.videoFps);
            videoCapturerStopped = false;
        }
    }

    public void stopVideoSource() {
        if (videoCapturer != null && !videoCapturerStopped) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            videoCapturerStopped = true;
        }
    }

    /**
     * Caps the bitrate of the video sender, in kbps; a call without video has none to cap.
     */
    public void setVideoMaxBitrate(Integer maxBitrateKbps) {
        if (peerConnection == null || closed) {
            return;
        }
        for (RtpSender sender : peerConnection.getSenders()) {
            if (sender.track() != null && MediaStreamTrack.VIDEO_TRACK_KIND.equals(sender.track().kind())) {
                RtpParameters parameters = sender.getParameters();
                if (parameters.encodings.isEmpty()) {
                    Log.w(TAG, "RtpParameters are not ready.");
                    return;
                }
                for (RtpParameters.Encoding encoding : parameters.encodings) {
                    encoding.maxBitrateBps = maxBitrateKbps == null ? null : maxBitrateKbps * 1000;
                }
                if (!sender.setParameters(parameters)) {
                    Log.e(TAG, "RtpSender.setParameters failed.");
                }
                return;
            }
        }
        Log.w(TAG, "Sender is not ready.");
    }

    /**
     * Reports the connection's statistics every periodMs while enabled.
     */
    public void startStatsReporting(boolean enable, int periodMs) {
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
        if (!enable || closed) {
            return;
        }
        statsTimer = new Timer("peer-stats", true);
        statsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                PeerConnection pc = peerConnection;
                if (pc == null || closed) {
                    return;
                }
                pc.getStats(new StatsObserver() {
                    @Override
                    public void onComplete(StatsReport[] reports) {
                        events.onPeerStatsReady(friendUid, reports);
                    }
                }, null);
            }
        }, 0, periodMs);
    }

    public void close() {
        closed = true;
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
        if (dataChannel != null) {
            dataChannel.dispose();
            dataChannel = null;
        }
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        stopVideoSource();
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
    }

    public final void reportError(String description) {
        Log.e(TAG, "Peerconnection error: " + description);
        if (!closed) {
            events.onPeerConnectionError(friendUid, description);
        }
    }

    /**
     * Connection events, on the connection's signalling thread.
     */
    public class PcObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            events.onIceCandidateReady(friendUid, candidate);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            events.onIceCandidatesRemoved(friendUid, candidates);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            Log.d(TAG, "IceConnectionState: " + newState);
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                events.onIceConnected(friendUid);
            } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                events.onIceDisconnected(friendUid);
            } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                reportError("ICE connection failed.");
            }
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            Log.d(TAG, "PeerConnectionState: " + newState);
            if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                events.onConnected(friendUid);
            } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                events.onDisconnected(friendUid);
            } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                reportError("DTLS connection failed.");
            }
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Log.d(TAG, "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Log.d(TAG, "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Log.d(TAG, "IceGatheringState: " + newState);
        }

        @Override
        public void onAddStream(MediaStream stream) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
        }

        @Override
        public void onDataChannel(DataChannel dc) {
            Log.d(TAG, "New Data channel " + dc.label());
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            Log.d(TAG, "Remote track: " + receiver.track().kind());
        }
    }

    /**
     * Offer/answer steps: a created description is set as the local one; once set it is reported
     * to the screen, and once the remote one is set the kept candidates are added.
     */
    public class SdpHandler implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            if (localSdp != null) {
                reportError("Multiple SDP create.");
                return;
            }
            localSdp = sdp;
            PeerConnection pc = peerConnection;
            if (pc != null && !closed) {
                pc.setLocalDescription(sdpObserver, sdp);
            }
        }

        @Override
        public void onSetSuccess() {
            PeerConnection pc = peerConnection;
            if (pc == null || closed) {
                return;
            }
            SessionDescription local = pc.getLocalDescription();
            if (local != null && localSdp != null && local.type == localSdp.type && !localSdpReported) {
                localSdpReported = true;
                events.onLocalDescriptionCreated(friendUid, localSdp);
            }
            if (pc.getRemoteDescription() != null) {
                drainCandidates();
            }
        }

        @Override
        public void onCreateFailure(String error) {
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    }

    /**
     * Events of a peer connection, tagged with the peer's id. Both call screens take the local
     * description and candidates and the ICE state; the rest have empty defaults for the screen
     * that does not take them.
     */
    public interface PeerConnectionEvents {
        void onLocalDescriptionCreated(int id, SessionDescription sdp);

        void onIceCandidateReady(int id, IceCandidate candidate);

        void onIceCandidatesRemoved(int id, IceCandidate[] candidates);

        void onIceConnected(int id);

        void onIceDisconnected(int id);

        void onPeerClosed(int id);

        void onPeerStatsReady(int id, StatsReport[] reports);

        default void onConnected(int id) {
        }

        default void onDisconnected(int id) {
        }

        default void onPeerConnectionError(int id, String description) {
        }
    }

    public static class DataChannelConfig {
        public final boolean ordered;
        public final int maxRetransmitTimeMs;
        public final int maxRetransmits;
        public final String protocol;
        public final boolean negotiated;
        public final int id;

        public DataChannelConfig(boolean ordered, int maxRetransmitTimeMs, int maxRetransmits, String protocol,
                                 boolean negotiated, int id) {
            this.ordered = ordered;
            this.maxRetransmitTimeMs = maxRetransmitTimeMs;
            this.maxRetransmits = maxRetransmits;
            this.protocol = protocol;
            this.negotiated = negotiated;
            this.id = id;
        }
    }

    public static class PeerConnectionConfig {
        public final boolean videoCallEnabled;
        public final boolean loopback;
        public final boolean tracing;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoMaxBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final boolean videoFlexfecEnabled;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean aecDump;
        public final boolean saveInputAudioToFile;
        public final boolean useOpenSLES;
        public final boolean disableBuiltInAEC;
        public final boolean disableBuiltInAGC;
        public final boolean disableBuiltInNS;
        public final boolean disableWebRtcAGCAndHPF;
        public final boolean enableRtcEventLog;
        public final boolean useLegacyAudioDevice;
        public final DataChannelConfig dataChannelConfig;

        public PeerConnectionConfig(boolean videoCallEnabled, boolean loopback, boolean tracing, int videoWidth,
                                    int videoHeight, int videoFps, int videoMaxBitrate, String videoCodec,
                                    boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled, int audioStartBitrate,
                                    String audioCodec, boolean noAudioProcessing, boolean aecDump,
                                    boolean saveInputAudioToFile, boolean useOpenSLES, boolean disableBuiltInAEC,
                                    boolean disableBuiltInAGC, boolean disableBuiltInNS, boolean disableWebRtcAGCAndHPF,
                                    boolean enableRtcEventLog, boolean useLegacyAudioDevice,
                                    DataChannelConfig dataChannelConfig) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.tracing = tracing;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.videoFlexfecEnabled = videoFlexfecEnabled;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.aecDump = aecDump;
            this.saveInputAudioToFile = saveInputAudioToFile;
            this.useOpenSLES = useOpenSLES;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInAGC = disableBuiltInAGC;
            this.disableBuiltInNS = disableBuiltInNS;
            this.disableWebRtcAGCAndHPF = disableWebRtcAGCAndHPF;
            this.enableRtcEventLog = enableRtcEventLog;
            this.useLegacyAudioDevice = useLegacyAudioDevice;
            this.dataChannelConfig = dataChannelConfig;
        }
    }
}
