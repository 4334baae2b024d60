package unnamed;

import android.content.Context;

/**
 * Runs an ApiCall in the background and hands its result to the callback on the main thread.
 * A call that throws gives a null result. A cancelled task delivers nothing.
 */
public class HttpTask<R> extends BaseTask<Object, Integer, R> {

    public final ApiCall call;
    public final ResultCallback<R> callback;
    public final Context context;
    public final String tag;
    /**
     * True for work on local data (database, files) rather than the network.
     */
    public final boolean local;

    public HttpTask(ApiCall call, ResultCallback<R> callback, Context context, String tag) {
        this(call, callback, context, tag, false);
    }

    public HttpTask(ApiCall call, ResultCallback<R> callback, Context context, String tag, boolean local) {
        this.call = call;
        this.callback = callback;
        this.context = context;
        this.tag = tag;
        this.local = local;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected R doInBackground(Object... params) {
        try {
            return (R) call.call();
        } catch (RuntimeException e) {
            LogUtil.warnWithTag(tag, "task failed : " + e);
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(R result) {
        if (callback != null) {
            callback.onResult(call, result);
        }
    }
}
