/*
 * Wraps a ByteBuffer so that rewinding moves its position back to zero and hands back the same
 * buffer; release frees nothing.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A {@link RewindableData} that wraps a {@link ByteBuffer}.
 */
public class RewindableByteBuffer implements RewindableData<ByteBuffer> {
    public final ByteBuffer buffer;

    public RewindableByteBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @NonNull
    @Override
    public ByteBuffer rewind() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * Nothing is freed here; the wrapped buffer remains usable.
     */
    @Override
    public void release() {
        // Do nothing.
    }

    /**
     * The factory to produce {@link RewindableByteBuffer} from {@link ByteBuffer}s.
     */
    public static class Factory implements RewindableData.Factory<ByteBuffer> {

        @Override
        @NonNull
        public RewindableData<ByteBuffer> create(ByteBuffer data) {
            return new RewindableByteBuffer(data);
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
