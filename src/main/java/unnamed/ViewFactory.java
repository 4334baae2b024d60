package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.garsatro.im.RioApplication;

/**
 * Sets the font scale of the application's resources, so text measured in sp in every screen
 * opened afterwards follows it.
 */
public class ViewFactory implements Navigator {

    public static ViewFactory instance;

    public static synchronized ViewFactory getInstance() {
        if (instance == null) {
            instance = new ViewFactory();
        }
        return instance;
    }

    @Override
    public void setFontScale(float scale, FontScaleCallback callback) {
        if (callback != null) {
            callback.onScaleStarted(scale);
        }
        Resources resources = RioApplication.getAppContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (configuration.fontScale != scale) {
            configuration.fontScale = scale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            if (callback != null) {
                callback.onScaleChanged(scale);
            }
        }
        if (callback != null) {
            callback.onScaleFinished(scale);
        }
    }
}
