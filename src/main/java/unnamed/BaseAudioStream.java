package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the audio track of a file from start to end (seconds; an end of 0 or less means the
 * whole track) to PCM and writes it to the sink that createSink gives. The format is read, and the
 * sink made, in the constructor. start() decodes on the calling thread; the listener hears the
 * progress (onMetric) and the track's end (onCode), and finishStream closes the stream once.
 */
public abstract class BaseAudioStream {
    public final MediaExtractor extractor = new MediaExtractor();
    public final MediaFormat format;
    public final int minBufferSize;
    public final long startUs;
    public final long endUs;
    public final ByteSink sink;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ReportListener progressListener;
    public volatile boolean trackEnded;
    public volatile boolean finished;

    public BaseAudioStream(int minBufferSize, String audioPath, float start, float end) throws IOException {
        this.minBufferSize = minBufferSize;
        extractor.setDataSource(audioPath);
        MediaFormat audio = null;
        for (int i = 0; i < extractor.getTrackCount() && audio == null; i++) {
            MediaFormat f = extractor.getTrackFormat(i);
            if (f.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                extractor.selectTrack(i);
                audio = f;
            }
        }
        if (audio == null) {
            throw new IOException("no audio track: " + audioPath);
        }
        format = audio;
        startUs = (long) (start * 1000000L);
        long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : Long.MAX_VALUE;
        endUs = end > 0 ? Math.min((long) (end * 1000000L), duration) : duration;
        sink = createSink();
    }

    public abstract ByteSink createSink() throws IOException;

    public abstract void onStreamStarted();

    public abstract void onStreamFinished();

    public int getSampleRate() {
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    public int getChannelCount() {
        return format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public void setOnProgressChangedListener(ReportListener listener) {
        progressListener = listener;
    }

    public void start() throws IOException {
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        synchronized (this) {
            if (!finished) {
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
        }
        onStreamStarted();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        byte[] chunk = new byte[Math.max(minBufferSize, 1)];
        boolean inputDone = false;
        while (!trackEnded && !finished) {
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    synchronized (this) {
                        if (finished) {
                            break;
                        }
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        long time = extractor.getSampleTime();
                        inputDone = size < 0 || time > endUs;
                        codec.queueInputBuffer(in, 0, inputDone ? 0 : size, inputDone ? 0 : time,
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(info, 10000);
            if (out >= 0) {
                ByteBuffer data = codec.getOutputBuffer(out);
                while (data.remaining() > 0) {
                    int n = Math.min(chunk.length, data.remaining());
                    data.get(chunk, 0, n);
                    sink.write(chunk, 0, n);
                }
                codec.releaseOutputBuffer(out, false);
                if (progressListener != null && endUs > startUs) {
                    long done = Math.max(0, info.presentationTimeUs - startUs);
                    progressListener.onMetric((int) ((endUs - startUs) / 1000), Math.min(1.0, done / (double) (endUs - startUs)), (endUs - startUs - done) / 1000);
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (progressListener != null) {
                        int track;
                        synchronized (this) {
                            if (finished) {
                                break;
                            }
                            track = extractor.getSampleTrackIndex();
                        }
                        progressListener.onCode(track);
                    }
                    break;
                }
            }
        }
        codec.stop();
        codec.release();
    }

    /** Releases the decoder's source and reports the end, once. */
    public synchronized void finishStream() {
        if (finished) {
            return;
        }
        finished = true;
        extractor.release();
        onStreamFinished();
    }
}
