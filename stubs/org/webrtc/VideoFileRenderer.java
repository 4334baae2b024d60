// Stand-in for WebRTC's Android API (org.webrtc; the served AAR holds only native libraries for Android ABIs,
// which do not load on the JVM): a sink that records the frames it receives to a Y4M file of the given size (the stand-in
// frames carry no pixels, so each frame is written as mid-grey).
package org.webrtc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class VideoFileRenderer implements VideoSink {

    private final FileOutputStream out;
    private final byte[] frameBytes;

    public VideoFileRenderer(String outputFile, int outputFileWidth, int outputFileHeight, EglBase.Context sharedContext)
            throws IOException {
        if (outputFileWidth % 2 == 1 || outputFileHeight % 2 == 1) {
            throw new IllegalArgumentException("Does not support uneven width or height");
        }
        out = new FileOutputStream(outputFile);
        out.write(("YUV4MPEG2 C420 W" + outputFileWidth + " H" + outputFileHeight + " Ip F30:1 A1:1\n")
                .getBytes(StandardCharsets.US_ASCII));
        frameBytes = new byte[outputFileWidth * outputFileHeight * 3 / 2];
        Arrays.fill(frameBytes, (byte) 128);
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        try {
            out.write("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            out.write(frameBytes);
        } catch (IOException e) {
            throw new RuntimeException("Error writing video to disk", e);
        }
    }

    public synchronized void release() {
        try {
            out.close();
        } catch (IOException e) {
            throw new RuntimeException("Error closing output file", e);
        }
    }
}
