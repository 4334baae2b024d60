package unnamed;

/**
 * Told when the app-wide font scale changes.
 */
public interface FontScaleCallback {

    void onScaleStarted(float newScale);

    void onScaleChanged(float newScale);

    void onScaleFinished(float newScale);
}
