// Stand-in for telegramgallery (com.library.tangxiaolv:telegramgallery, not on Maven Central):
// the gallery's media entries.
package com.tangxiaolv.telegramgallery.Utils;

public class MediaController {

    /** One photo or video of the device: album, id, date taken, file path, rotation, whether a video. */
    public static class PhotoEntry {
        public int bucketId;
        public int imageId;
        public long dateTaken;
        public String path;
        public int orientation;
        public boolean isVideo;

        public PhotoEntry(int bucketId, int imageId, long dateTaken, String path, int orientation, boolean isVideo) {
            this.bucketId = bucketId;
            this.imageId = imageId;
            this.dateTaken = dateTaken;
            this.path = path;
            this.orientation = orientation;
            this.isVideo = isVideo;
        }
    }
}
