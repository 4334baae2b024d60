// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): a sink that records the frames it receives to a file. The app makes none and only
// releases the one it would hold, so release() has nothing to close.
package org.webrtc;

public class VideoFileRenderer implements VideoSink {

    public void release() {
    }
}
