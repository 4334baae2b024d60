/*
 * Destination for raw bytes written in ranges, closed when done.
 */
package unnamed;

import java.io.IOException;

public interface ByteSink {
    void close() throws IOException;
    int write(byte[] buffer, int offset, int length) throws IOException;
}
