// Stand-in for the telegram video-compress library (com.telegram.compress.video, not on Maven Central):
// the settings of one compression, the source file and the file to write.
package com.telegram.compress.video.bean;

public class VideoEditedInfo {
    public String originalPath;
    public String cacheFilePath;
}
