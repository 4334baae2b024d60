package unnamed;

import java.io.IOException;

/**
 * A sink with a buffer in front (Okio's buffered sink).
 */
public class BufferedSink implements Sink {

    public final okio.BufferedSink real;

    public BufferedSink(okio.BufferedSink real) {
        this.real = real;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        real.write(source.real, byteCount);
    }

    /**
     * Moves everything the source holds into this sink and returns the byte count.
     */
    public long writeAll(Source source) throws IOException {
        return real.writeAll(source.real);
    }

    @Override
    public void flush() throws IOException {
        real.flush();
    }

    @Override
    public void close() throws IOException {
        real.close();
    }
}
