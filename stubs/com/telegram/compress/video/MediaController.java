// Stand-in for the telegram video-compress library (com.telegram.compress.video, not on Maven Central;
// the real one re-encodes with MediaCodec, which is not here): "compresses" by copying the source video
// to cacheFilePath unchanged.
package com.telegram.compress.video;

import com.telegram.compress.video.bean.VideoEditedInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaController {

    /** True when cacheFilePath holds the whole video afterwards. */
    public boolean convertVideo(VideoEditedInfo info) {
        if (info == null || info.originalPath == null || info.cacheFilePath == null) {
            return false;
        }
        File out = new File(info.cacheFilePath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(info.originalPath); OutputStream os = new FileOutputStream(out)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            out.delete();
            return false;
        }
    }
}
