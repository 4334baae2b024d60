package unnamed;

/**
 * A piece of work that yields a result: an HTTP request, a download, a database query. Tasks
 * (HttpTask, DataLoader) run {@link #call()} off the main thread and hand the result to their
 * ResultCallback.
 */
public interface ApiCall<R> {

    R call();
}
