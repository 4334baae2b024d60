package unnamed;

import java.nio.charset.Charset;

/**
 * A content type such as "image/jpeg", handed on to OkHttp's media type.
 */
public class MediaType {

    public final okhttp3.MediaType real;

    public MediaType(okhttp3.MediaType real) {
        this.real = real;
    }

    /**
     * Returns null when the text is not a valid media type.
     */
    public static MediaType parse(String text) {
        okhttp3.MediaType type = text == null ? null : okhttp3.MediaType.parse(text);
        return type == null ? null : new MediaType(type);
    }

    public Charset charset(Charset defaultValue) {
        return real.charset(defaultValue);
    }

    @Override
    public String toString() {
        return real.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaType && ((MediaType) other).real.equals(real);
    }

    @Override
    public int hashCode() {
        return real.hashCode();
    }
}
