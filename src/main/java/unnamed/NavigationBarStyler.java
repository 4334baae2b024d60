package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status and navigation bars of an activity's (or a dialog's) window. Colours are
 * colour resource ids. Dark icons ask for a light bar; where the platform cannot draw dark icons
 * (status bar below API 23, navigation bar below API 26) the bar colour is darkened by the given
 * alpha instead, or replaced by the fallback colour when one is set. Setters only record; apply()
 * writes the window.
 */
public class NavigationBarStyler {

    public Activity activity;
    public Window window;
    public String tag;

    public int statusColorRes;
    public int fallbackColorRes;
    public int navigationColorRes;
    public boolean statusTint = true;
    public boolean statusDark;
    public float statusAlpha;
    public boolean navigationDark;
    public float navigationAlpha;
    public boolean translucent;
    public boolean navigationTranslucent;
    public Boolean fitsSystemWindows;

    public NavigationBarStyler(Activity activity, Window window, String tag) {
        if (activity == null || window == null) {
            throw new IllegalArgumentException("NavigationBarStyler needs an attached activity");
        }
        this.activity = activity;
        this.window = window;
        this.tag = tag;
    }

    public static NavigationBarStyler with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        return new NavigationBarStyler(activity, activity.getWindow(), activity.getClass().getName());
    }

    public static NavigationBarStyler attach(FragmentActivity activity, Fragment fragment) {
        if (activity == null || fragment == null) {
            throw new IllegalArgumentException("fragment is not attached");
        }
        return new NavigationBarStyler(activity, activity.getWindow(), fragment.getClass().getName());
    }

    public static NavigationBarStyler create(Activity activity, Dialog dialog, String tag) {
        if (dialog == null) {
            throw new IllegalArgumentException("dialog is null");
        }
        return new NavigationBarStyler(activity, dialog.getWindow(), tag);
    }

    public void init() {
        reset();
    }

    public void reset() {
        statusColorRes = 0;
        fallbackColorRes = 0;
        navigationColorRes = 0;
        statusTint = true;
        statusDark = false;
        statusAlpha = 0f;
        navigationDark = false;
        navigationAlpha = 0f;
        translucent = false;
        navigationTranslucent = false;
        fitsSystemWindows = null;
    }

    public void setStatusBarColor(int colorRes) {
        this.statusColorRes = colorRes;
    }

    public void setBarColor(int colorRes) {
        setStatusBarColor(colorRes);
    }

    public void setColor(int colorRes) {
        setStatusBarColor(colorRes);
    }

    public void setTintColor(int colorRes) {
        setStatusBarColor(colorRes);
    }

    public void setFallbackColor(int colorRes) {
        this.fallbackColorRes = colorRes;
    }

    public void setNavigationBarColor(int colorRes) {
        this.navigationColorRes = colorRes;
    }

    public void setNavigationColor(int colorRes) {
        setNavigationBarColor(colorRes);
    }

    public void setStatusBarTint(boolean tint) {
        this.statusTint = tint;
    }

    public void setStatusBarLight(boolean light) {
        this.statusDark = light;
    }

    public void setDark(boolean dark) {
        this.statusDark = dark;
    }

    public void setDarkFont(boolean dark, float alpha) {
        this.statusDark = dark;
        this.statusAlpha = alpha;
    }

    public void setTintAlpha(boolean dark, float alpha) {
        setDarkFont(dark, alpha);
    }

    public void setNavigationBarLight(boolean light) {
        this.navigationDark = light;
    }

    public void setNavigationBarTint(boolean dark, float alpha) {
        this.navigationDark = dark;
        this.navigationAlpha = alpha;
    }

    public void setNavigationAlpha(boolean dark, float alpha) {
        setNavigationBarTint(dark, alpha);
    }

    public void setAlpha(boolean dark, float alpha) {
        setNavigationBarTint(dark, alpha);
    }

    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
    }

    public void setNavigationBarTranslucent(boolean translucent) {
        this.navigationTranslucent = translucent;
    }

    public void setFitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
    }

    public int color(int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    public static int darken(int color, float alpha) {
        float keep = 1f - Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    public void apply() {
        if (window == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();

        if (translucent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else if (statusTint && statusColorRes != 0) {
            int statusColor = color(statusColorRes);
            if (statusDark && Build.VERSION.SDK_INT < 23) {
                statusColor = fallbackColorRes != 0 ? color(fallbackColorRes) : darken(statusColor, statusAlpha);
            }
            window.setStatusBarColor(statusColor);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            flags = statusDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        if (navigationTranslucent) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else if (navigationColorRes != 0) {
            int navigationColor = color(navigationColorRes);
            if (navigationDark && Build.VERSION.SDK_INT < 26) {
                navigationColor = darken(navigationColor, navigationAlpha);
            }
            window.setNavigationBarColor(navigationColor);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            flags = navigationDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);

        if (fitsSystemWindows != null) {
            View content = window.findViewById(android.R.id.content);
            if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
                ((ViewGroup) content).getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            }
        }
    }

    public void destroy() {
        activity = null;
        window = null;
    }

    public void release() {
        destroy();
    }
}
