package unnamed;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches the stream of a URL through the app's HTTP client (a {@link Call.CallFactory}).
 */
public class UrlStreamFetcher implements DataFetcher<InputStream> {

    public final Call.CallFactory client;
    public final UrlCacheKey url;
    public volatile Call call;
    public Response response;

    public UrlStreamFetcher(Call.CallFactory client, UrlCacheKey url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        HttpRequest.Builder builder = new HttpRequest.Builder().url(url.getUrlString());
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        call = client.newCall(builder.build());
        try {
            response = call.execute();
            if (!response.isSuccessful()) {
                throw new HttpException("HTTP " + response.code(), response.code());
            }
            callback.onDataReady(response.body().byteStream());
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (response != null) {
            response.close();
        }
    }

    @Override
    public void cancel() {
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
