// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): a consumer of video frames (no frames flow here).
package org.webrtc;

public interface VideoSink {
}
