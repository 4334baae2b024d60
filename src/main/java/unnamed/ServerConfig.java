/*
 * Holds server addresses, the auth token and the debug flag in static fields shared across the
 * process. The API, upload, CDN, socket and data getters fall back to a built-in default address
 * whenever the stored value is null or empty. baseHost and authToken are returned exactly as
 * stored and may be null.
 */
package unnamed;

import android.util.Log;

/**
 * describe: 服务器配置
 */
public class ServerConfig {

    public static String authToken;

    public static String baseHost;

    public static String cdnUrl;

    /** WebSocket地址 */
    public static String socketUrl;

    /** 上传地址 */
    public static String uploadUrl;

    public static String dataUrl;

    /** API服务器地址 */
    public static String apiUrl;

    /** 是否处于调试模式 */
    public static boolean debug;

    /**
     * 检查当前环境是否调试模式
     */
    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        ServerConfig.debug = debug;
    }

    public static String getApiUrl() {
        // Example: before setApiUrl is called the field is null, so request URLs built from this
        // getter use the default host.
        return (apiUrl == null || apiUrl.isEmpty()) ? "https://api.app.example" : apiUrl;
    }

    public static String getUploadUrl() {
        return (uploadUrl == null || uploadUrl.isEmpty()) ? "https://upload.app.example" : uploadUrl;
    }

    public static String getBaseHost() {
        // No fallback here, unlike the URL getters.
        return baseHost;
    }

    public static void setBaseHost(String host) {
        baseHost = host;
    }

    public static String getCdnUrl() {
        return (cdnUrl == null || cdnUrl.isEmpty()) ? "https://f2.app.example" : cdnUrl;
    }

    public static String getSocketUrl() {
        return (socketUrl == null || socketUrl.isEmpty()) ? "wss://socket.app.example" : socketUrl;
    }

    public static String getAuthToken() {
        return authToken;
    }

    public static void setAuthToken(String token) {
        authToken = token;
    }

    public static String getDataUrl() {
        return (dataUrl == null || dataUrl.isEmpty()) ? "https://data.app.example" : dataUrl;
    }

    public static void setDataUrl(String url) {
        dataUrl = url;
    }

    public static void setCdnUrl(String url) {
        cdnUrl = url;
    }

    public static void setSocketUrl(String url) {
        socketUrl = url;
    }

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    public static void setApiUrl(String url) {
        // Assigning the public field directly stores the address without this log line.
        Log.w("BaseURLData", " web = " + url);
        apiUrl = url;
    }
}
