// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): the shared GL context of the renderers. No GL runs here: the app only makes one and
// hands it on.
package org.webrtc;

public class EglBase {

    public static EglBase create() {
        return new EglBase();
    }
}
