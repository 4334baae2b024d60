/*
 * Streams audio from the base stream between start and end into an AsyncWriter at filePath, using
 * the stream's sample rate and channel count. It also acts as its own progress listener and
 * forwards metrics and messages to the WriteCallback. On a track-end code it finishes the stream
 * on a new thread. onStreamFinished then finishes the file and posts success or failure to the
 * handler. A callback must be set before events arrive, because every forward calls it without a
 * null check.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

public class SoundStreamFileWriter extends BaseAudioStream implements ReportListener {
    /**
     * Assigned in createSink and used as the sink.
     */
    public AsyncWriter fileWriter;
    public String filePath;

    public long endTime;
    public long startTime;
    public WriteCallback callback;


    public SoundStreamFileWriter(int minBufferSize, String audioPath, String filePath, float start, float end) throws IOException {
        super(minBufferSize, audioPath, start, end);
        this.filePath = filePath;
        fileWriter.writeString(filePath);
        // Registering itself sends the base stream's progress through onMetric, onCode and
        // onMessage.
        setOnProgressChangedListener(this);
    }

    @Override
    public ByteSink createSink() throws IOException {
        fileWriter = new AsyncWriter(filePath, getSampleRate(), getChannelCount());
        return fileWriter;
    }

    @Override
    public void onStreamStarted() {
        startTime = System.nanoTime();
    }

    /**
     * Finishes the file and reports completion on the handler.
     */
    @Override
    public void onStreamFinished() {
        try {
            // An IOException from finish turns the posted result into false instead of
            // propagating.
            fileWriter.finish();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWriteFinished(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWriteFinished(false);
                }
            });
        }
        // Recorded after the result is posted, on both the success and failure paths, paired with
        // startTime from onStreamStarted.
        endTime = System.nanoTime();
    }

    public void setCallback(WriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onMetric(int totalCus, double progress, long remainingTimeCus) {
        callback.onMetric(totalCus, progress, remainingTimeCus);
    }

    @Override
    public void onCode(int trackEnd) {
        // Sets the flag first, then runs finishStream on a separate thread so the calling thread
        // is not blocked by it.
        trackEnded = true;
        Log.w("SoundStreamFileWriter", "  onTrackEnd()  track = " + trackEnd);
        new Thread(new Runnable() {
            @Override
            public void run() {
                finishStream();
            }
        }).start();
    }

    @Override
    public void onMessage(String message) {
        callback.onMessage(message);
    }


    /**
     * Extends ReportListener, so the same callback also receives the forwarded metrics and
     * messages.
     */
    public interface WriteCallback extends ReportListener {
        void onWriteFinished(boolean success);
    }
}
