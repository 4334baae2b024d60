package unnamed;

/**
 * Applies the app-wide font scale.
 */
public interface Navigator {

    void setFontScale(float scale, FontScaleCallback callback);
}
