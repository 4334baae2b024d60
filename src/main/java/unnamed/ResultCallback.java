package unnamed;

/**
 * Receives the result together with the call that produced it.
 */
public interface ResultCallback<R> {
    void onResult(ApiCall<R> apiCall, R t);
}
