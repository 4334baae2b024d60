package unnamed;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The app's HTTP client: calls and WebSockets over OkHttp.
 */
public class HttpClient extends OkHttpClient {

    public HttpClient(okhttp3.OkHttpClient real) {
        super(real);
    }

    /**
     * A builder that starts from this client's settings.
     */
    public ClientBuilder newBuilder() {
        return new ClientBuilder(real.newBuilder());
    }

    /**
     * Opens a WebSocket for the request; the listener gets its events on OkHttp's threads.
     */
    public WebSocket newWebSocket(HttpRequest request, WebSocketListener listener) {
        WebSocket webSocket = new WebSocket();
        webSocket.real = real.newWebSocket(request.real, webSocket.bridge(listener));
        return webSocket;
    }

    public static class Builder {
        public final okhttp3.OkHttpClient.Builder real;
        public SSLSocketFactory sslSocketFactory;

        public Builder() {
            this(new okhttp3.OkHttpClient.Builder());
        }

        public Builder(okhttp3.OkHttpClient.Builder real) {
            this.real = real;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            real.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            real.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            real.writeTimeout(timeout, unit);
            return this;
        }

        public Builder pingInterval(long interval, TimeUnit unit) {
            real.pingInterval(interval, unit);
            return this;
        }

        public Builder addInterceptor(okhttp3.Interceptor interceptor) {
            real.addInterceptor(interceptor);
            return this;
        }

        /**
         * Used for https together with the trust manager given next.
         */
        public Builder sslSocketFactory(SSLSocketFactory factory) {
            this.sslSocketFactory = factory;
            return this;
        }

        public Builder trustManager(X509TrustManager trustManager) {
            if (sslSocketFactory != null && trustManager != null) {
                real.sslSocketFactory(sslSocketFactory, trustManager);
            }
            return this;
        }

        public HttpClient build() {
            return new HttpClient(real.build());
        }
    }

    public static class ClientBuilder extends Builder {
        public ClientBuilder(okhttp3.OkHttpClient.Builder real) {
            super(real);
        }
    }
}
