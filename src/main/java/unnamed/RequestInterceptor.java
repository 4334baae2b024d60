package unnamed;

import java.io.IOException;

/**
 * Logs each request the shared client sends.
 */
public class RequestInterceptor implements okhttp3.Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        LogUtil.warnWithTag("RequestInterceptor", request.method() + " " + request.url());
        return chain.proceed(request);
    }
}
