package unnamed;

/**
 * One image or video of the image viewer (TransfereeDialog), filled by the chat-record, notice and
 * favourites screens, which name the same values in several ways:
 * url (setUrl, setImageUrl, setPath, setOriginUrl; getUrl, getPath) is the image, or the video's
 * address; thumbnailUrl (setThumbnailUrl, setThumbUrl, setThumbPath) is what the viewer shows
 * first; originImageUrl is the original picture; playUrl (setPlayUrl, setVideoUrl) the address the
 * player plays, url when unset; videoPath (setVideoPath, setVideoCachePath) the file a video is
 * downloaded to; local (setLocal, setLocalFile, setRemote(false)) says url or localVideoPath is a
 * file on the device. A cached original or thumbnail (setOriginCached, setThumbnailCached) is
 * given as the cache path.
 */
public class ImageMessageItem {
    public String msgId;
    public String url;
    public String thumbnailUrl;
    public String originImageUrl;
    public String coverUrl;
    public String playUrl;
    public String videoPath;
    public String localVideoPath;
    public boolean video;
    public boolean gif;
    public boolean longImage;
    public boolean local;
    public boolean playable;
    public boolean loaded;
    public boolean originCached;
    public boolean thumbnailCached;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getId() {
        return msgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String url) {
        this.url = url;
    }

    public void setOriginUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return url;
    }

    public void setPath(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setThumbUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setThumbPath(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setOriginImageUrl(String originImageUrl) {
        this.originImageUrl = originImageUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverPath(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setVideoUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /** What the player plays: the play address, else url. */
    public String getData() {
        return playUrl != null ? playUrl : url;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoCachePath(String videoPath) {
        this.videoPath = videoPath;
    }

    /** The file the player downloads the video to. */
    public String getTag() {
        return videoPath;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public boolean isLargeImage() {
        return longImage;
    }

    public void setLongImage(boolean longImage) {
        this.longImage = longImage;
    }

    public boolean hasLocalImage() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setLocalFile(boolean local) {
        this.local = local;
    }

    public void setRemote(boolean remote) {
        this.local = !remote;
    }

    /** The device file: the local video file when there is one, else url. */
    public String getLocalPath() {
        return localVideoPath != null ? localVideoPath : url;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setOriginCached(boolean originCached) {
        this.originCached = originCached;
    }

    public void setThumbnailCached(boolean thumbnailCached) {
        this.thumbnailCached = thumbnailCached;
    }

    public boolean hasCache() {
        return originCached || thumbnailCached;
    }

    /** The cached original when there is one, else the cached thumbnail, else null. */
    public String getCachePath() {
        if (originCached) {
            return originImageUrl;
        }
        return thumbnailCached ? thumbnailUrl : null;
    }

    /** The name of the file behind url: its last path segment. */
    public String getFileName() {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
