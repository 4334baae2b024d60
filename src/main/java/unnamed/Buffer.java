package unnamed;

/**
 * A byte buffer (Okio's buffer).
 */
public final class Buffer {

    public final okio.Buffer real;

    public Buffer() {
        this(new okio.Buffer());
    }

    public Buffer(okio.Buffer real) {
        this.real = real;
    }

    public long size() {
        return real.size();
    }
}
