// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): a source of media (microphone or camera frames).
package org.webrtc;

public class MediaSource {

    private boolean disposed;

    public void dispose() {
        disposed = true;
    }
}
