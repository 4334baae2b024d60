package unnamed;

import java.io.File;

/**
 * Where the files of downloaded emotion packets live, under the app's emotion folder.
 */
public class EmotionFileManager {

    public static EmotionFileManager instance;

    public static synchronized EmotionFileManager getInstance() {
        if (instance == null) {
            instance = new EmotionFileManager();
        }
        return instance;
    }

    /**
     * The cover image of one packet: "cover" in the packet's folder.
     */
    public String getCoverPath(String packetKey) {
        return AppFileManager.getInstance().getEmotionPath(packetKey) + File.separator + "cover";
    }
}
