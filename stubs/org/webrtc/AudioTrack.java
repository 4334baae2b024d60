// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): an audio track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}
