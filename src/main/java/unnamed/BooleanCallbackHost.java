package unnamed;

/**
 * A lifecycle listener that also declares the boolean callback type below.
 */
public interface BooleanCallbackHost extends LifecycleListener2 {

    /**
     * Receives a boolean result.
     */
    interface BooleanCallback {
        void onResult(boolean result);
    }
}
