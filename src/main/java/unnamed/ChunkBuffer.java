package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A ConnectionStream that writes to a file: connect names the file, read takes the next bytes and
 * keeps them in a buffer of bufferSize, written out in blocks of blockSize; open writes what is left.
 */
public class ChunkBuffer implements ConnectionStream {
    public final byte[] buffer;
    public final int blockSize;
    public int count;
    public FileOutputStream out;

    public ChunkBuffer(int bufferSize, int blockSize) {
        this.blockSize = Math.max(1, blockSize);
        this.buffer = new byte[Math.max(bufferSize, this.blockSize)];
    }

    @Override
    public void connect(String url) throws IOException {
        out = new FileOutputStream(url);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        for (int i = off; i < off + len; i++) {
            if (count == buffer.length) {
                flushBlocks();
            }
            buffer[count++] = b[i];
        }
        if (count >= blockSize) {
            flushBlocks();
        }
        return len;
    }

    public void flushBlocks() throws IOException {
        int whole = count / blockSize * blockSize;
        out.write(buffer, 0, whole);
        System.arraycopy(buffer, whole, buffer, 0, count - whole);
        count -= whole;
    }

    @Override
    public void open() throws IOException {
        out.write(buffer, 0, count);
        count = 0;
        out.flush();
    }

    @Override
    public void close() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
    }
}
