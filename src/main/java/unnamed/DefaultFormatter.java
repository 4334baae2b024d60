package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays the screen out under a transparent status bar (full screen) and chooses dark or light bar
 * icons. With autoInit the flags are applied again whenever the window regains focus, since
 * dialogs and the keyboard can reset them.
 */
public class DefaultFormatter implements Formatter {

    public Activity activity;
    public boolean fullScreen;
    public boolean darkFont;
    public boolean autoInit;
    public boolean initialized;

    @Override
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void setStatusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
    }

    @Override
    public void setAutoInit(boolean autoInit) {
        this.autoInit = autoInit;
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init() {
        if (activity == null) {
            return;
        }
        apply();
        initialized = true;
        if (activity instanceof ImmersionHost) {
            ((ImmersionHost) activity).onImmersionReady();
        }
    }

    public void apply() {
        Window window = activity.getWindow();
        if (window == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (fullScreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
    }

    @Override
    public void onResume() {
        if (initialized && activity != null) {
            apply();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (autoInit && hasFocus && initialized && activity != null) {
            apply();
        }
    }

    @Override
    public void onDestroy() {
        activity = null;
        initialized = false;
    }
}
