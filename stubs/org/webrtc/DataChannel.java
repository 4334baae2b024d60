// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): a data channel of a peer connection (label, settings, state); it is negotiated in the SDP
// as an "application" section. No transport runs here, so it stays CONNECTING until closed.
package org.webrtc;

public class DataChannel {

    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated;
        public int id = -1;
    }

    public enum State {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    private final String label;
    private final int id;
    private State state = State.CONNECTING;

    DataChannel(String label, Init init) {
        this.label = label;
        this.id = init != null ? init.id : -1;
    }

    public String label() {
        return label;
    }

    public int id() {
        return id;
    }

    public State state() {
        return state;
    }

    public void close() {
        state = State.CLOSED;
    }

    public void dispose() {
        close();
    }
}
