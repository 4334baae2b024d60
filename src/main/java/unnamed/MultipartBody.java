package unnamed;

/**
 * A multipart body (OkHttp's multipart body); uploads use the form type.
 */
public class MultipartBody extends RequestBody.OkHttpBody {

    public static final MediaType FORM = new MediaType(okhttp3.MultipartBody.FORM);

    public MultipartBody(okhttp3.MultipartBody real) {
        super(real);
    }

    public static class Builder {
        public final okhttp3.MultipartBody.Builder real = new okhttp3.MultipartBody.Builder();

        public Builder setType(MediaType type) {
            real.setType(type.real);
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            real.addFormDataPart(name, value);
            return this;
        }

        public Builder addFormDataPart(String name, String fileName, RequestBody body) {
            real.addFormDataPart(name, fileName, body.toOkHttp());
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(real.build());
        }
    }
}
