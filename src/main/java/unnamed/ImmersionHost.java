package unnamed;

/**
 * A screen whose status bar is set up by an ImmersionProxy.
 */
public interface ImmersionHost {

    boolean isFullScreenEnabled();

    boolean isStatusBarDarkFont();

    void onImmersionReady();
}
