/*
 * Implements BooleanCallbackHost with empty lifecycle methods that do nothing.
 */
package unnamed;

public class NoOpLifecycleListener implements BooleanCallbackHost {

    @Override public void onStart() {
    }

    @Override public void onStop() {
    }

    @Override public void onDestroy() {
    }
}
