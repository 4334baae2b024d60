// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): the sender of one local track, with its parameters.
package org.webrtc;

public class RtpSender {

    private final String id;
    private MediaStreamTrack track;
    private RtpParameters parameters = new RtpParameters();

    RtpSender(String id, MediaStreamTrack track) {
        this.id = id;
        this.track = track;
        parameters.encodings.add(new RtpParameters.Encoding());
    }

    public String id() {
        return id;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
        this.track = track;
        return true;
    }

    public RtpParameters getParameters() {
        return parameters;
    }

    public boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        return true;
    }
}
