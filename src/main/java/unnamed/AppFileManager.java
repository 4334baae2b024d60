/*
 * Resolves where the app keeps its files: a base directory chosen once from the external storage
 * state, a per-account root under it, and per-user or per-group subfolders for video, voice, image
 * and file messages, plus shared folders such as picture, temp, emotion, compressVideo and
 * collect. The single instance from getInstance must receive init with a Context before other
 * calls, because getBaseDir reads that context. Directory getters go through getDir or getSubDir,
 * which create missing folders when external storage is writable and otherwise defer to
 * ExternalDirFallback. File getters join one of those directories with a name and, for video and
 * voice, a fixed extension.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件管理类
 */

public class AppFileManager {

    /**
     * 缓存默认路径
     */
    public File baseDir;

    /**
     * 上下文
     */
    public Context context;

    /**
     * 包名
     */
    public String packageName;

    /**
     * Shared instance, created lazily by getInstance.
     */
    public static AppFileManager instance;



    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner test under the class lock keeps two racing threads from building two instances.
     */
    public static AppFileManager getInstance() {
        if (instance == null) {
            synchronized (AppFileManager.class) {
                if (instance == null) {
                    instance = new AppFileManager();
                }
            }
        }

        return instance;
    }



    /**
     * Must run before anything that touches baseDir, since it stores the context and package name
     * and then resolves and caches the base directory straight away.
     */
    public void init(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        getBaseDir();
    }

    /**
     * 根据环境，获取存储状态 (3: 可读写, 1: 只读, 0: 不可用)
     */
    public byte getStorageState() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return 3;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return 1;
        }

        return 0;
    }

    /**
     * 获取缓存文件
     */
    public File getCacheFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String dirPath = getUserRootDir() + File.separator + path;
        return new File(dirPath);
    }

    /**
     * 获取路径
     */
    public File getDir(String name) {
        // A per-account folder is built and created only when external storage is writable (state
        // 3); read-only or missing storage goes to ExternalDirFallback with just the name.
        if (isExternalWritable()) {
            File userRootDir = getUserRootDir();

            // No account value from UserPrefs means no user root, so nothing can be placed per
            // account and null is returned.
            if (userRootDir == null) {
                return null;
            }

            File file = new File(userRootDir, name);

            // mkdirs is attempted only when no directory exists yet, and the File is returned
            // either way.
            if (!file.isDirectory()) {
                file.mkdirs();
            }

            return file;
        } else {
            return new ExternalDirFallback().resolve(name);
        }
    }

    /**
     * Resolves the "video" folder under the "u"+uid segment, for example uid 42 gives
     * .../u42/video as an absolute File, or null when getSubDir gives null.
     */
    public File getUserVideoDir(int uid) {
        File dir = getSubDir("u" + uid, "video");
        if (dir == null) {
            return null;
        }

        return dir.getAbsoluteFile();
    }

    public File getGroupVideoDir(int gid) {
        File dir = getSubDir("g" + gid, "video");
        if (dir == null) {
            return null;
        }

        return dir.getAbsoluteFile();
    }

    public File getUserVoiceDir(int uid) {
        File dir = getSubDir("u" + uid, "voice");
        if (dir == null) {
            return null;
        }

        return dir.getAbsoluteFile();
    }

    /**
     * 获取用户根目录地址
     */
    public final File getUserRootDir() {
        // The account value from UserPrefs becomes the folder name directly under baseDir; an
        // empty value yields null, which the directory getters pass on.
        String mobileMd5 = UserPrefs.getPhoneNumMd5();

        if (TextUtils.isEmpty(mobileMd5)) {
            return null;
        }

        String dirPath = getBaseDir() + File.separator + mobileMd5;

        return new File(dirPath);
    }

    /**
     * 获取图片保存路径
     */
    public File getPictureDir() {

        return getDir("picture");
    }

    /**
     * 获取临时目录
     */
    public File getTempDir() {

        return getDir("temp");
    }

    /**
     * 获取默认根目录
     */
    public File getBaseDir() {
        // Resolved once and cached, so later changes in the storage state don't move the base
        // directory.
        if (baseDir == null) {
            // Readable covers both the mounted and the read-only state, so read-only storage still
            // gets an external base here.
            if (isExternalReadable()) {
                if (Build.VERSION.SDK_INT >= 19) {
                    // From API 19 the app's external files directories are listed and the first
                    // entry is taken; an empty array falls back to
                    // ExternalDirFallback.resolveRoot.
                    File[] dirs = context.getExternalFilesDirs(null);
                    if (dirs.length > 0) {
                        baseDir = dirs[0];
                    } else {
                        baseDir = new ExternalDirFallback().resolveRoot();
                    }
                } else {
                    // Before API 19 the base is a folder named after the package at the root of
                    // external storage.
                    baseDir = new File(Environment.getExternalStorageDirectory(), packageName);
                }
            } else {
                // Without readable external storage, the app's internal files directory is used
                // instead.
                baseDir = context.getFilesDir();
            }
        }

        return baseDir;
    }

    /**
     * 是否读写
     */
    public boolean isExternalWritable() {
        // True only for state 3, mounted read-write.
        return getStorageState() == 3;
    }

    /**
     * 获取用户视频文件
     */
    public File getUserVideoFile(int uid, String fileName) {
        File dir = getUserVideoDir(uid);

        // The ".mp4" extension is appended here, so callers pass the bare name; voice files get
        // ".amr" the same way.
        return new File(dir, fileName + ".mp4");
    }

    /**
     * 获取用户文件目录
     */
    public File getUserFileDir(int uid) {
        File dir = getSubDir("u" + uid, "file");
        if (dir == null) {
            return null;
        }

        return dir.getAbsoluteFile();
    }

    /**
     * 获取群文件目录
     */
    public File getGroupFileDir(int gid) {
        File dir = getSubDir("g" + gid, "file");
        if (dir == null) {
            return null;
        }

        return dir.getAbsoluteFile();
    }

    /**
     * 获取用户语音文件
     */
    public File getUserVoiceFile(int id, String fileName) {
        File dir = getUserVoiceDir(id);

        return new File(dir, fileName + ".amr");
    }

    /**
     * 获取群组视频文件
     */
    public File getGroupVideoFile(int gid, String fileName) {
        File dir = getGroupVideoDir(gid);

        return new File(dir, fileName + ".mp4");
    }

    /**
     * 判断是否可读
     */
    public boolean isExternalReadable() {
        // Tests the low bit of the state: 3 & 1 and 1 & 1 both give 1 while 0 & 1 gives 0, so
        // read-only storage counts as readable.
        return (getStorageState() & 1) == 1;
    }

    /**
     * 获取群组图片目录
     */
    public File getGroupImageDir(int id) {
        File dir = getSubDir("g" + id, "image");
        if (dir == null) {
            return null;
        }

        return dir.getAbsoluteFile();
    }

    /**
     * 获取缓存目录
     */
    public File getSubDir(String fileName, String dirName) {
        // Writable storage gives <user root>/<fileName>/<dirName>, for example ("g7", "voice")
        // becomes .../g7/voice; otherwise ExternalDirFallback receives only dirName, so the user
        // or group segment is dropped.
        if (isExternalWritable()) {
            File cacheFile = getCacheFile(fileName);

            if (cacheFile == null) {
                return null;
            }

            File file = new File(cacheFile, dirName);

            if (!file.isDirectory()) {
                file.mkdirs();
            }

            return file;
        } else {
            return new ExternalDirFallback().resolve(dirName);
        }
    }

    /**
     * 获取转码视频地址(绝对路径)
     */
    public File getCompressVideoAbsDir() {
        File file = getCompressVideoDir();

        if (file == null) {
            return null;
        }

        return file.getAbsoluteFile();
    }

    /**
     * 获取表情根目录
     */
    public File getEmotionDir() {
        return getDir("emotion");
    }

    /**
     * 获取表情绝对路径
     */
    public File getEmotionAbsDir() {
        File file = getEmotionDir();

        if (file == null) {
            return null;
        }

        return file.getAbsoluteFile();
    }

    /**
     * 获取群组语音目录
     */
    public File getGroupVoiceDir(int id) {
        File dir = getSubDir("g" + id, "voice");
        if (dir == null) {
            return null;
        }

        return dir.getAbsoluteFile();
    }

    /**
     * 获取群文件
     */
    public File getGroupFile(int groupId, String fileName) {
        File dir = getGroupFileDir(groupId);
        return new File(dir, fileName);
    }

    /**
     * 获取用户图片文件
     */
    public File getUserImageFile(int id, String fileName) {
        File dir = getUserImageDir(id);

        return new File(dir, fileName);
    }

    /**
     * 获取用户文件
     */
    public File getUserFile(int id, String fileName) {
        File dir = getUserFileDir(id);

        return new File(dir, fileName);
    }

    /**
     * 获取用户图片目录
     */
    public File getUserImageDir(int id) {
        File dir = getSubDir("u" + id, "image");
        if (dir == null) {
            return null;
        }

        return dir.getAbsoluteFile();
    }

    /**
     * 获取视频转码目录
     */
    public File getCompressVideoDir() {
        return getDir("compressVideo");
    }

    /**
     * 获取群组语音文件
     */
    public File getGroupVoiceFile(int gid, String fileName) {
        File groupVoiceDir = getGroupVoiceDir(gid);

        return new File(groupVoiceDir, fileName + ".amr");
    }

    /**
     * isGroup decides whether id is read as a group id or a user id; the result is a file, not a
     * directory.
     */
    public File getVideoFile(boolean isGroup, int id, String fileName) {
        File dir;
        if (isGroup) {
            dir = getGroupVideoFile(id, fileName);
        } else {
            dir = getUserVideoFile(id, fileName);
        }
        return dir;
    }

    /**
     * 获取群组图片文件
     */
    public File getGroupImageFile(int groupId, String fileName) {
        File groupImageDir = getGroupImageDir(groupId);

        return new File(groupImageDir, fileName);
    }

    /**
     * 获取表情地址
     */
    public String getEmotionPath(String DirId) {

        // Returns a path string: the absolute emotion folder followed by the given sub id.
        String absDir = getEmotionAbsDir() + File.separator + DirId;

        return absDir;
    }

    /**
     * 获取收藏目录
     */
    public File getCollectDir() {
        return getDir("collect");
    }

    /**
     * 获取会话图片文件
     */
    public File getChatFile(boolean isGroup, int id, String fileName) {
        // Chat images come from the image folders and keep fileName unchanged, with no extension
        // added.
        if (isGroup) {
            return getGroupImageFile(id, fileName);
        } else {
            return getUserImageFile(id, fileName);
        }
    }

    /**
     * 获取用户或群文件
     */
    public File getUserOrGroupFile(boolean isGroup, int id, String fileName) {
        File dir;
        if (isGroup) {
            dir = getGroupFile(id, fileName);
        } else {
            dir = getUserFile(id, fileName);
        }
        return dir;
    }



    public File getVoiceFile(boolean isGroup, int id, String fileName) {
        File dir;
        if (isGroup) {
            dir = getGroupVoiceFile(id, fileName);
        } else {
            dir = getUserVoiceFile(id, fileName);
        }
        return dir;
    }

    /**
     * 获取收藏地址
     */
    public String getCollectPath(String fileDirId) {
        // Returns a path string: the collect folder followed by fileDirId.
        return getCollectDir() + File.separator + fileDirId;
    }

}
