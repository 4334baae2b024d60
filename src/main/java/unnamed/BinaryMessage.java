package unnamed;

/**
 * The bytes of a binary WebSocket frame (Okio's byte string).
 */
public final class BinaryMessage {

    public final okio.ByteString real;

    public BinaryMessage(okio.ByteString real) {
        this.real = real;
    }

    public int size() {
        return real.size();
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
