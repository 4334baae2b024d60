package unnamed;

/**
 * An HTTP response (OkHttp's response): status, headers and body.
 */
public class Response implements java.io.Closeable {

    public final okhttp3.Response real;
    public final HttpResponseBody body;

    public Response(okhttp3.Response real) {
        this.real = real;
        okhttp3.ResponseBody realBody = real.body();
        if (realBody == null) {
            this.body = null;
        } else {
            okhttp3.MediaType type = realBody.contentType();
            this.body = new StreamResponseBody(type == null ? null : type.toString(),
                    realBody.contentLength(), new BufferSource(realBody.source()));
        }
    }

    public int code() {
        return real.code();
    }

    /**
     * True for codes 200 to 299.
     */
    public boolean isSuccessful() {
        return real.isSuccessful();
    }

    public HttpResponseBody body() {
        return body;
    }

    public String header(String name) {
        return real.header(name);
    }

    public HeaderSet headers() {
        HeaderSet.Builder builder = new HeaderSet.Builder();
        okhttp3.Headers headers = real.headers();
        for (int i = 0; i < headers.size(); i++) {
            builder.addHeader(headers.name(i), headers.value(i));
        }
        return builder.build();
    }

    @Override
    public void close() {
        if (body != null) {
            body.close();
        }
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
