package unnamed;

/**
 * An HTTP request (OkHttp's request): url, method, headers, body and tag.
 */
public class HttpRequest {

    public final okhttp3.Request real;

    public HttpRequest(okhttp3.Request real) {
        this.real = real;
    }

    public String url() {
        return real.url().toString();
    }

    public String method() {
        return real.method();
    }

    public String header(String name) {
        return real.header(name);
    }

    @Override
    public String toString() {
        return real.toString();
    }

    public static class Builder {
        public final okhttp3.Request.Builder real = new okhttp3.Request.Builder();

        public Builder url(String url) {
            real.url(url);
            return this;
        }

        public Builder header(String name, String value) {
            real.header(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            real.addHeader(name, value);
            return this;
        }

        public Builder method(String method, RequestBody body) {
            real.method(method, body == null ? null : body.toOkHttp());
            return this;
        }

        public Builder post(RequestBody body) {
            return method("POST", body);
        }

        public Builder body(RequestBody body) {
            return post(body);
        }

        public Builder tag(Object tag) {
            real.tag(tag);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(real.build());
        }
    }
}
