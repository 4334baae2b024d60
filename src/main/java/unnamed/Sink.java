package unnamed;

import java.io.IOException;

/**
 * Receives bytes taken from a buffer.
 */
public interface Sink {

    void write(Buffer source, long byteCount) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
