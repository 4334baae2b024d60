package unnamed;

/**
 * The response under its second name; calls hand out this type.
 */
public class HttpResponse extends Response {

    public HttpResponse(okhttp3.Response real) {
        super(real);
    }

    /**
     * Builds a response from its OkHttp form.
     */
    public static class Builder {
        public final okhttp3.Response.Builder real;

        public Builder(okhttp3.Response.Builder real) {
            this.real = real;
        }

        public HttpResponse build() {
            return new HttpResponse(real.build());
        }
    }
}
