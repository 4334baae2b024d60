package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its image and file caches, under AppFileManager's base directory:
 * <pre>
 *   image/        avatars (u&lt;uid&gt;.jpg, g&lt;gid&gt;.jpg), the own avatar head.jpg, cached pictures
 *   picture/      photos picked or taken before they are cropped or sent
 *   voice/        recorded voice messages
 *   file/         downloaded files; file/&lt;msgId&gt;/&lt;name&gt; for a message's file
 *   background/   chat backgrounds (colormap/, style_N/)
 * </pre>
 * Every directory getter creates its directory.
 */
public class ImageCacheManager {

    public static ImageCacheManager instance;

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    public File dir(String name) {
        File dir = new File(AppFileManager.getInstance().getBaseDir(), name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String fileName(String path) {
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    // image/

    public File getCacheDir() {
        return dir("image");
    }

    public File getImageDir() {
        return getCacheDir();
    }

    public String getCachePath() {
        return getCacheDir().getAbsolutePath();
    }

    /**
     * The cached copy of a picture, named like the picture's own file.
     */
    public String getCachePath(String key) {
        return new File(getCacheDir(), fileName(key)).getAbsolutePath();
    }

    public String resolveCachedPath(String path) {
        return getCachePath(path);
    }

    public String getCachedPath(String path) {
        return getCachePath(path);
    }

    /**
     * The own avatar as last downloaded or uploaded.
     */
    public String getHeadPath() {
        return new File(getCacheDir(), "head.jpg").getAbsolutePath();
    }

    public String getAvatarPath() {
        return getHeadPath();
    }

    public String getHeadImagePath() {
        return getHeadPath();
    }

    public String getCurrentImagePath() {
        return getHeadPath();
    }

    public String getTempPath() {
        return getHeadPath();
    }

    public File getCacheFile() {
        return new File(getHeadPath());
    }

    public File getTempFile() {
        return getCacheFile();
    }

    // picture/

    public File getPhotoDir() {
        return dir("picture");
    }

    public File getPictureDirectory() {
        return getPhotoDir();
    }

    public File getTempImageFile() {
        return getPhotoDir();
    }

    // voice/

    public File getVoiceDir() {
        return dir("voice");
    }

    // file/

    public String getFilePath(String fileName) {
        return new File(dir("file"), fileName).getAbsolutePath();
    }

    public String getCachedFile(String fileName) {
        return getFilePath(fileName);
    }

    public String getVoiceFilePath(String fileName) {
        return getFilePath(fileName);
    }

    /**
     * Downloaded videos of favourites lie with the other downloaded files (msgId.mp4).
     */
    public File getVideoCacheDir() {
        return dir("file");
    }

    public File getMessageDir(String msgId) {
        File dir = new File(dir("file"), msgId);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public String getFilePath(String msgId, String fileName) {
        return new File(getMessageDir(msgId), fileName).getAbsolutePath();
    }

    public String getCacheFile(String msgId, String fileName) {
        return getFilePath(msgId, fileName);
    }

    // background/

    public File getRootDir() {
        return dir("background");
    }

    public File getBgDir() {
        return getRootDir();
    }

    public String getBgFilePath(String fileName) {
        return new File(getBgDir(), fileName).getAbsolutePath();
    }

    /**
     * Where the file picker starts: the device's shared storage.
     */
    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Deletes every cached picture, voice message and file.
     */
    public void clear() {
        deleteContents(getCacheDir());
        deleteContents(getPhotoDir());
        deleteContents(getVoiceDir());
        deleteContents(dir("file"));
    }

    public static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
