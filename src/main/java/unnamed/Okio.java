package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes sinks and sources (Okio).
 */
public final class Okio {

    private Okio() {
    }

    /**
     * A buffered sink that writes through the given sink.
     */
    public static BufferedSink buffer(final Sink sink) {
        if (sink instanceof BufferedSink) {
            return new BufferedSink(okio.Okio.buffer(((BufferedSink) sink).real));
        }
        return new BufferedSink(okio.Okio.buffer(new okio.Sink() {
            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                sink.write(new Buffer(source), byteCount);
            }

            @Override
            public void flush() throws IOException {
                sink.flush();
            }

            @Override
            public okio.Timeout timeout() {
                return okio.Timeout.NONE;
            }

            @Override
            public void close() throws IOException {
                sink.close();
            }
        }));
    }

    public static Source source(InputStream in) {
        return new Source(okio.Okio.source(in));
    }
}
