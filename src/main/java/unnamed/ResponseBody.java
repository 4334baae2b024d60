package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The body of a response, read once from its source.
 */
public abstract class ResponseBody implements Closeable {

    public abstract MediaType contentType();

    /**
     * -1 when the length is not known.
     */
    public abstract long contentLength();

    public abstract BufferSource source();

    public final InputStream byteStream() {
        return source().inputStream();
    }

    /**
     * Reads the whole body as text in the charset of its content type (UTF-8 when none) and
     * closes it.
     */
    public final String string() throws IOException {
        try {
            MediaType type = contentType();
            Charset charset = type != null ? type.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
            return new String(source().readByteArray(), charset);
        } finally {
            close();
        }
    }

    @Override
    public void close() {
        try {
            source().close();
        } catch (IOException ignored) {
        }
    }
}
