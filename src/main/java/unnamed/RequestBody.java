package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A request body: its type, its length and the bytes it writes. Sent through OkHttp.
 */
public abstract class RequestBody {

    public abstract MediaType contentType();

    /**
     * -1 when the length is not known before writing.
     */
    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static RequestBody create(MediaType contentType, File file) {
        return new OkHttpBody(okhttp3.RequestBody.create(real(contentType), file));
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return new OkHttpBody(okhttp3.RequestBody.create(real(contentType), content));
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new OkHttpBody(okhttp3.RequestBody.create(real(contentType), content));
    }

    public static okhttp3.MediaType real(MediaType type) {
        return type == null ? null : type.real;
    }

    /**
     * The OkHttp body that sends this one.
     */
    public okhttp3.RequestBody toOkHttp() {
        return new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return real(RequestBody.this.contentType());
            }

            @Override
            public long contentLength() throws IOException {
                return RequestBody.this.contentLength();
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                RequestBody.this.writeTo(new BufferedSink(sink));
            }
        };
    }

    /**
     * A body built by OkHttp (file, bytes, text, form, multipart).
     */
    public static class OkHttpBody extends HttpRequestBody {
        public final okhttp3.RequestBody real;

        public OkHttpBody(okhttp3.RequestBody real) {
            this.real = real;
        }

        @Override
        public MediaType contentType() {
            okhttp3.MediaType type = real.contentType();
            return type == null ? null : new MediaType(type);
        }

        @Override
        public long contentLength() {
            try {
                return real.contentLength();
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            real.writeTo(sink.real);
        }

        @Override
        public okhttp3.RequestBody toOkHttp() {
            return real;
        }
    }
}
