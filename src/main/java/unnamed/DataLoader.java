package unnamed;

import android.content.Context;

/**
 * The background task under its second name (see HttpTask).
 */
public class DataLoader<R> extends HttpTask<R> {

    public DataLoader(ApiCall call, ResultCallback<R> callback, Context context, String tag) {
        super(call, callback, context, tag);
    }

    public DataLoader(ApiCall call, ResultCallback<R> callback, Context context, String tag, boolean local) {
        super(call, callback, context, tag, local);
    }
}
