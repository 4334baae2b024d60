package unnamed;

import android.os.AsyncTask;

/**
 * A background task: the work runs off the main thread and the result comes back on it.
 * execute(), start(...), load() and executeTask() all start it.
 */
public abstract class BaseTask<P, Pr, R> extends AsyncTask<P, Pr, R> {

    @SafeVarargs
    public final void start(P... params) {
        execute(params);
    }

    @SafeVarargs
    public final void load(P... params) {
        execute(params);
    }

    @SafeVarargs
    public final void executeTask(P... params) {
        execute(params);
    }
}
