package unnamed;

/**
 * An application/x-www-form-urlencoded body (OkHttp's form body).
 */
public class FormEncodedBody extends RequestBody.OkHttpBody {

    public FormEncodedBody(okhttp3.FormBody real) {
        super(real);
    }

    public static class Builder {
        public final okhttp3.FormBody.Builder real = new okhttp3.FormBody.Builder();

        /**
         * A field whose value is null is left out.
         */
        public Builder add(String name, String value) {
            if (value != null) {
                real.add(name, value);
            }
            return this;
        }

        public FormEncodedBody build() {
            return new FormEncodedBody(real.build());
        }
    }
}
