package unnamed;

import android.content.Context;

/**
 * The background task under the name downloads use (see HttpTask).
 */
public class DownloadTask<R> extends HttpTask<R> {

    public DownloadTask(ApiCall call, ResultCallback<R> callback, Context context, String tag) {
        super(call, callback, context, tag);
    }
}
