package unnamed;

import java.io.IOException;

/**
 * The HTTP client (OkHttp's client): makes calls for requests.
 */
public class OkHttpClient implements Call.CallFactory {

    public final okhttp3.OkHttpClient real;

    public OkHttpClient(okhttp3.OkHttpClient real) {
        this.real = real;
    }

    @Override
    public Call newCall(HttpRequest request) {
        return new RealCall(real.newCall(request.real));
    }

    /**
     * A call of this client, handed on to OkHttp's call.
     */
    public static final class RealCall implements Call {
        public final okhttp3.Call real;

        public RealCall(okhttp3.Call real) {
            this.real = real;
        }

        @Override
        public HttpResponse execute() throws IOException {
            return new HttpResponse(real.execute());
        }

        @Override
        public void enqueue(final HttpCallback responseCallback) {
            real.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    responseCallback.onFailure(RealCall.this, e);
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    responseCallback.onResponse(RealCall.this, new HttpResponse(response));
                }
            });
        }

        @Override
        public void cancel() {
            real.cancel();
        }

        @Override
        public boolean isCanceled() {
            return real.isCanceled();
        }
    }
}
