// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): the microphone source of an audio track (there is no microphone: no samples flow).
package org.webrtc;

public class AudioSource {

    private boolean disposed;

    public void dispose() {
        disposed = true;
    }
}
