package unnamed;

import java.io.IOException;

/**
 * Logs the status of each response the shared client receives.
 */
public class ResponseInterceptor implements okhttp3.Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Response response = chain.proceed(chain.request());
        LogUtil.warnWithTag("ResponseInterceptor", response.code() + " " + response.request().url());
        return response;
    }
}
