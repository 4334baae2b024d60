// Stand-in for the telegram video-compress library (com.telegram.compress.video, not on Maven Central):
// makes the compression settings of a video file, or null when the file is missing or not a video.
package com.telegram.compress.video;

import com.telegram.compress.video.bean.VideoEditedInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class MessageHelp {

    private static final String[] VIDEO_SUFFIXES = {".mp4", ".m4v", ".3gp", ".3g2", ".mov", ".mkv", ".webm", ".avi"};

    public static VideoEditedInfo createCompressionSettings(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        File file = new File(videoPath);
        if (!file.isFile() || file.length() == 0 || !isVideo(file)) {
            return null;
        }
        VideoEditedInfo info = new VideoEditedInfo();
        info.originalPath = videoPath;
        return info;
    }

    /** An ISO media file (its first box is "ftyp"), or a file with a video suffix. */
    private static boolean isVideo(File file) {
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) == 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') {
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String suffix : VIDEO_SUFFIXES) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
