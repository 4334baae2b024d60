package unnamed;

import android.app.Activity;

/**
 * Sets up the status bar of one screen: full-screen layout under the bar and the icon colour.
 */
public interface ImmersionProxy {

    void setFullScreen(boolean fullScreen);

    void setStatusBarDarkFont(boolean darkFont);

    void setAutoInit(boolean autoInit);

    void attach(Activity activity);

    void init();

    void onResume();

    void onWindowFocusChanged(boolean hasFocus);

    void onDestroy();
}
