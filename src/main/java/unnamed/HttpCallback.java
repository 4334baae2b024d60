package unnamed;

import java.io.IOException;

/**
 * Receives the outcome of an enqueued call on OkHttp's dispatcher thread.
 */
public interface HttpCallback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, HttpResponse response) throws IOException;
}
