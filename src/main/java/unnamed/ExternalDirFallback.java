package unnamed;

import com.garsatro.im.RioApplication;

import java.io.File;

/**
 * Where AppFileManager keeps files when external storage cannot be used: the app's internal files
 * directory.
 */
public class ExternalDirFallback {

    public File resolveRoot() {
        return RioApplication.getAppContext().getFilesDir();
    }

    /**
     * The named directory under the internal root, created if missing.
     */
    public File resolve(String name) {
        File dir = new File(resolveRoot(), name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
