package com.brasano.app.executor;

import unnamed.ServerConfig;

/**
 * Turns the paths the server gives (avatars, images, files, videos, emotions) into URLs: a
 * relative path is a file of the CDN (ServerConfig.getCdnUrl() + "/" + path); an absolute URL is
 * kept. Images, originals and thumbnails are the same file. The cover of a video is stored beside
 * it as "<video>_cover.jpg".
 */
public final class URLConstants {

    public static final String VIDEO_COVER_SUFFIX = "_cover.jpg";

    private URLConstants() {
    }

    public static String getFullUrl(String path) {
        if (path == null || path.isEmpty() || isAbsolute(path)) {
            return path;
        }
        String cdn = ServerConfig.getCdnUrl();
        if (cdn.endsWith("/")) {
            cdn = cdn.substring(0, cdn.length() - 1);
        }
        return cdn + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static boolean isAbsolute(String path) {
        String lower = path.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("file:") || lower.startsWith("content:");
    }

    /**
     * The cover image of a video; a path that is already an image is used as it is.
     */
    public static String getVideoCoverUrl(String videoPath) {
        if (videoPath == null || videoPath.isEmpty()) {
            return videoPath;
        }
        String lower = videoPath.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
            return getFullUrl(videoPath);
        }
        return getFullUrl(videoPath) + VIDEO_COVER_SUFFIX;
    }

    public static String getVideoThumbUrl(String videoPath) {
        return getVideoCoverUrl(videoPath);
    }

    public static String getImageUrl(String path) {
        return getFullUrl(path);
    }

    public static String getOriginImageUrl(String path) {
        return getFullUrl(path);
    }

    public static String getThumbnailUrl(String path) {
        return getFullUrl(path);
    }

    public static String getThumbImageUrl(String path) {
        return getFullUrl(path);
    }

    public static String getVideoUrl(String path) {
        return getFullUrl(path);
    }

    public static String getFileUrl(String path) {
        return getFullUrl(path);
    }

    public static String getDownloadUrl(String path) {
        return getFullUrl(path);
    }

    public static String resolveUrl(String path) {
        return getFullUrl(path);
    }

    public static String buildUrl(String path) {
        return getFullUrl(path);
    }

    public static String formatUrl(String path) {
        return getFullUrl(path);
    }

    /**
     * Full URL (avatars, emotions, original images).
     */
    public static String d(String path) {
        return getFullUrl(path);
    }

    /**
     * Thumbnail of an image: the image itself.
     */
    public static String c(String path) {
        return getThumbnailUrl(path);
    }

    /**
     * URL of a video.
     */
    public static String e(String path) {
        return getVideoUrl(path);
    }

    /**
     * URL a video is shown from.
     */
    public static String f(String path) {
        return getVideoUrl(path);
    }
}
