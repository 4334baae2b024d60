package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A source of bytes (Okio's source).
 */
public class Source implements Closeable {

    public final okio.Source real;

    public Source(okio.Source real) {
        this.real = real;
    }

    @Override
    public void close() throws IOException {
        real.close();
    }
}
