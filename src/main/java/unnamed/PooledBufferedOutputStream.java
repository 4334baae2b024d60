/*
 * Buffers writes to a wrapped stream in a byte array borrowed from a MemoryCache pool, sized 65536
 * unless a size is given. The array is sent to the wrapped stream whenever it fills, on flush and
 * on close. A write at least as long as the array goes straight through when nothing is pending.
 * close flushes, closes the wrapped stream and then hands the array back to the pool, after which
 * the buffer field is null.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import java.io.IOException;
import java.io.OutputStream;

public final class PooledBufferedOutputStream extends OutputStream {
    @NonNull
    public final OutputStream out;
    public MemoryCache bytePool;
    public byte[] buffer;
    public int bufferOffset;

    public PooledBufferedOutputStream(@NonNull OutputStream out, @NonNull MemoryCache bytePool) {
        this(out, bytePool, 65536);
    }

    @VisibleForTesting
    public PooledBufferedOutputStream(@NonNull OutputStream out, MemoryCache bytePool, int bufferSize) {
        this.out = out;
        this.bytePool = bytePool;
        this.buffer = bytePool.fetch(bufferSize, byte[].class);
    }

    @Override
    public void write(@NonNull byte[] bytes) throws IOException {
        write(bytes, 0, bytes.length);
    }

    @Override
    public void write(@NonNull byte[] bytes, int start, int length) throws IOException {
        int written = 0;
        do {
            int currentLength = length - written;
            int currentStart = start + written;

            // Direct output only when nothing is pending keeps byte order. For example, with a
            // 65536-byte buffer, 10 bytes pending and a 70000-byte write, 65526 bytes fill the
            // buffer and are flushed, then the remaining 4474 are buffered; the same write with an
            // empty buffer goes straight out.
            if (bufferOffset == 0 && currentLength >= buffer.length) {
                out.write(bytes, currentStart, currentLength);
                return;
            }
            int bytesToWrite = Math.min(currentLength, buffer.length - bufferOffset);
            System.arraycopy(bytes, currentStart, buffer, bufferOffset, bytesToWrite);
            bufferOffset += bytesToWrite;
            written += bytesToWrite;
            flushIfFull();
        } while (written < length);
    }

    @Override
    public void write(int oneByte) throws IOException {
        // This relies on flushIfFull after every byte, so bufferOffset is always below
        // buffer.length when the next write starts.
        buffer[bufferOffset++] = (byte) oneByte;
        flushIfFull();
    }

    public final void flushBuffer() throws IOException {
        if (bufferOffset > 0) {
            out.write(buffer, 0, bufferOffset);
            bufferOffset = 0;
        }
    }

    public final void flushIfFull() throws IOException {
        if (bufferOffset == buffer.length) {
            flushBuffer();
        }
    }

    @Override
    public void flush() throws IOException {
        flushBuffer();
        out.flush();
    }

    @Override
    public void close() throws IOException {
        //noinspection TryFinallyCanBeTryWithResources
        try {
            flush();
        } finally {
            out.close();
        }
        // The array returns to the pool only when flush and out.close both complete; if either
        // throws, this line is not reached.
        releaseBuffer();
    }

    public final void releaseBuffer() {
        // The null check makes repeated calls hand the array back to the pool only once.
        if (buffer != null) {
            bytePool.put(buffer);
            buffer = null;
        }
    }
}
