package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source with a buffer in front (Okio's buffered source); response bodies read from it.
 */
public class BufferSource extends Source {

    public final okio.BufferedSource real;

    public BufferSource(okio.BufferedSource real) {
        super(real);
        this.real = real;
    }

    public void skip(long byteCount) throws IOException {
        real.skip(byteCount);
    }

    public byte[] readByteArray() throws IOException {
        return real.readByteArray();
    }

    public InputStream inputStream() {
        return real.inputStream();
    }
}
