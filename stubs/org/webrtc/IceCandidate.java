// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): one ICE candidate of a media section (its mid and index) as an SDP "candidate:" line.
package org.webrtc;

public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;
    public final String serverUrl;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
        this.serverUrl = "";
    }

    @Override
    public String toString() {
        return sdpMid + ":" + sdpMLineIndex + ":" + sdp;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IceCandidate)) {
            return false;
        }
        IceCandidate c = (IceCandidate) o;
        return sdpMLineIndex == c.sdpMLineIndex && String.valueOf(sdpMid).equals(String.valueOf(c.sdpMid))
                && String.valueOf(sdp).equals(String.valueOf(c.sdp));
    }

    @Override
    public int hashCode() {
        return (String.valueOf(sdpMid) + sdpMLineIndex + sdp).hashCode();
    }
}
