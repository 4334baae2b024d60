/*
 * Lazily created singleton that owns one HttpClient in a static field. initClient must run before
 * getClient, which otherwise throws. The client gets 30 s connect, read and write timeouts,
 * request, response and file-cache interceptors, a 1 s ping interval, and the SslHelper socket
 * factory and trust manager.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class NetworkClient {
    public boolean enabled;
    public static NetworkClient instance;
    /**
     * Static, so each initClient call replaces the client for every user of the singleton.
     */
    public static HttpClient client;

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    public HttpClient getClient() {
        // While enabled is true, the caller gets null instead of the client.
        if (isEnabled()) {
            return null;
        }
        if (client == null) {
            // Thrown when getClient runs before initClient.
            throw new NullPointerException("OkHttpClient Not Init");
        }
        return client;
    }

    public void initClient() {
        HttpClient.Builder builder = new HttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(new RequestInterceptor());
        builder.addInterceptor(new ResponseInterceptor());
        // download progress of the image viewer and video downloads
        builder.addInterceptor(new FileCacheHelper());
        builder.pingInterval(1, TimeUnit.SECONDS);
        builder.sslSocketFactory(SslHelper.getSslSocketFactory());
        builder.trustManager(SslHelper.getTrustManager());
        client = builder.build();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean isEnable) {
    }
}
