package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Download progress by URL: listeners are registered for a URL (addCallback/register) and told
 * the percent read of its response body; as an interceptor of the HTTP client it measures the
 * bodies of the responses it passes on.
 */
public class FileCacheHelper implements Interceptor {

    public static final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();

    public static void addCallback(String url, ProgressListener listener) {
        if (url != null && listener != null) {
            listeners.put(url, listener);
        }
    }

    public static void removeCallback(String url) {
        if (url != null) {
            listeners.remove(url);
        }
    }

    public static void register(String url, ProgressListener listener) {
        addCallback(url, listener);
    }

    public static void unregister(String url) {
        removeCallback(url);
    }

    @Override
    public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        okhttp3.Response response = chain.proceed(request);
        final String url = request.url().toString();
        final ProgressListener listener = listeners.get(url);
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    /** A response body that reports the percent read to its listener. */
    static final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source delegate) {
            return new ForwardingSource(delegate) {
                long total;
                int lastPercent = -1;

                @Override
                public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    long length = contentLength();
                    total += read == -1 ? 0 : read;
                    int percent = read == -1 ? 100 : length > 0 ? (int) (total * 100 / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                        listener.onProgress(length, total);
                    }
                    return read;
                }
            };
        }
    }
}
