package unnamed;

import android.content.Context;

/**
 * Runs an ApiCall in the background and hands its result to the callback on the main thread.
 * A task for the network (local false) that starts while offline makes no call and gets
 * onNetworkUnavailable() instead; a call that throws gets onError(e) instead of the callback. Both
 * hooks run on the main thread and are known under two names each (onError/onFailure,
 * onNetworkUnavailable/onNoNetwork): override either. A cancelled task delivers nothing.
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
    public Exception error;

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
    protected void onPreExecute() {
        if (!local && !NetworkStateMonitor.getInstance().isOnline()) {
            cancel(false);
            onNetworkUnavailable();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected R doInBackground(Object... params) {
        try {
            return (R) call.call();
        } catch (Exception e) {
            LogUtil.warnWithTag(tag, "task failed : " + e);
            error = e;
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(R result) {
        if (error != null) {
            onError(error);
        } else if (callback != null) {
            callback.onResult(call, result);
        }
    }

    public void onError(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
        LogUtil.warnWithTag(tag, "onFailure : " + e);
    }

    public void onNetworkUnavailable() {
        onNoNetwork();
    }

    public void onNoNetwork() {
        LogUtil.warnWithTag(tag, "no network, the call is not made");
    }
}
