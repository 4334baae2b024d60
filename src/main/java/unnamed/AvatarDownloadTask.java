/*
 * Downloads avatar images for a list of ids and saves each one as a jpg in the image cache
 * directory. run and call both go through downloadAvatars on the calling thread. For each id it
 * picks a file name and a candidate url from the in-memory cache, reads or seeds the matching
 * database row (stored url and last-modified value), and asks the server for a url only when
 * neither source has one. It then hands off to downloadBitmap2, which sends a conditional GET,
 * writes the returned Last-Modified back to the row, decodes the body and saves it to the file.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.request.GetSingleAvatarRequestBean;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.GetAvatarResponseBean;
import com.brasano.app.executor.response.GroupInfoDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.FriendAvatarInfoDBBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 下载头像的任务
 */
public class AvatarDownloadTask implements Runnable, ApiCall<String> {

    /**
     * Ids are handled in list order; a null or empty list makes downloadAvatars return null
     * without doing any work.
     */
    public List<Integer> gids;
    /**
     * Values 2 and 4 both take the group path and 1 and 3 the user path; any other value yields no
     * url, so that id is skipped unless it is the logged-in user's own id.
     */
    public int type;// 1 个人，2群，3我

    public AvatarDownloadTask(Context context, List<Integer> gids, int type) {
        this.gids = gids;
        this.type = type;
    }

    @Override
    public void run() {
        downloadAvatars();
    }

    /**
     * Unlike run, this hands back the url left after the whole list has been processed.
     */
    @Override
    public String call() {
        return downloadAvatars();
    }

    /**
     * Joins the cache directory and a file name, e.g. key "u42.jpg" gives "<cacheDir>/u42.jpg".
     */
    public final String getAvatarFilePath(String key) {
        return ImageCacheManager.getInstance().getCacheDir().getAbsolutePath() + File.separator + key;
    }

    /**
     * 下载头像的同时，将下载的URL 返回
     */
    public final String downloadAvatars() {
        // Nothing is attempted while offline, so no database rows are created either.
        if (gids == null || gids.isEmpty() || !NetworkStateMonitor.getInstance().isOnline()) {
            return null;
        }

        String filePath;
        String lastModified;
        String url = null;
        // url is declared outside the loop, so its value carries into the return statement and can
        // be left over from an earlier id.
        for (int gid : gids) {
            boolean isGroup = false;
            boolean isHead = false;
            String filename = null;

            // The own-id check comes first, so it wins over type, and url is cleared so that it
            // must come from the database row or the server.
            if (gid == UserPrefs.getUid()) {
                // User head pic
                isHead = true;
                url = null;
                filename = "head.jpg";
            } else if (type == 2 || type == 4) {
                // group head pic
                isGroup = true;
                GroupInfoDataBean groupInfo = ImCacheManager.getInstance().getGroupById(gid);
                if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getAvatar())) {
                    url = groupInfo.getAvatar();
                } else {
                    url = null;
                }
                // For example, gid 7 gives "g7.jpg".
                filename = "g" + gid+".jpg";
            } else if (type == 1 || type == 3) {
                // user head pic
                FriendDetailedInfo friendInfo = ImCacheManager.getInstance().getFriend(String.valueOf(gid));
                if (friendInfo != null && !TextUtils.isEmpty(friendInfo.getAvatar())) {
                    url = friendInfo.getAvatar();
                } else {
                    url = null;
                }
                // For example, gid 7 gives "u7.jpg".
                filename = "u" + gid + ".jpg";
            } else {
                // filename stays null here, so the path built below ends in "null".
                url = null;
            }

            filePath = getAvatarFilePath(filename);
            boolean avatarExists = new File(filePath).exists();
            // 如果是我的头像就直接重新下载
            if (isHead) {
                // Treating the own avatar as missing also makes downloadBitmap2 send an empty
                // If-Modified-Since.
                avatarExists = false;
            }

            FriendAvatarInfoDBBean friendAvatarInfoDBBean = null;
            GetSingleAvatarRequestBean getSingleAvatarRequestBean = null;
            lastModified = "";

            // 个人头像已保存在本地就不用再去下载了
            if (avatarExists && type == 1) {
                // Only type 1 stops at an existing file; groups and type 3 still go on to a
                // conditional request.
                continue;
            }

            // The row is looked up by uid for the own id whatever the type.
            if (type == 3 || gid == UserPrefs.getUid() || type == 1) {
                //判断是否为自己、个人头像，根据字段是否为null决定是否向服务器请求最新的头像信息
                friendAvatarInfoDBBean = SQLiteOpenManager.getInstance().selectDataForFriendAvatarInfoByUid(gid);
                // The server is asked only when both the cache url and the stored url are empty.
                if (TextUtils.isEmpty(url) && (friendAvatarInfoDBBean == null || TextUtils.isEmpty(friendAvatarInfoDBBean.getUrl()))) {
                    getSingleAvatarRequestBean = new GetSingleAvatarRequestBean();
                    getSingleAvatarRequestBean.setUid(gid);
                }

                if (friendAvatarInfoDBBean != null) {
                    lastModified = friendAvatarInfoDBBean.getLastModified();
                    // A stored row that has a url replaces the url from the cache.
                    if (!TextUtils.isEmpty(friendAvatarInfoDBBean.getUrl())) {
                        url = friendAvatarInfoDBBean.getUrl();
                    }
                } else {
                    // On first sight a row holding only the uid is inserted, and lastModified
                    // stays empty.
                    FriendAvatarInfoDBBean friendAvatarInfoDBBean2 = new FriendAvatarInfoDBBean();
                    friendAvatarInfoDBBean2.setUid(gid);
                    SQLiteOpenManager.getInstance().insertDataToFriendAvatarInfo(friendAvatarInfoDBBean2);
                }
            } else if (type == 4 || type == 2) {
                //gid
                friendAvatarInfoDBBean = SQLiteOpenManager.getInstance().selectDataForFriendAvatarInfoByGid(gid);
                // Same rule as the user path, but the request and the row are keyed by gid.
                if (TextUtils.isEmpty(url) && (friendAvatarInfoDBBean == null || TextUtils.isEmpty(friendAvatarInfoDBBean.getUrl()))) {
                    getSingleAvatarRequestBean = new GetSingleAvatarRequestBean();
                    getSingleAvatarRequestBean.setGid(gid);
                }
                if (friendAvatarInfoDBBean == null) {
                    FriendAvatarInfoDBBean friendAvatarInfoDBBean2 = new FriendAvatarInfoDBBean();
                    friendAvatarInfoDBBean2.setGid(gid);
                    SQLiteOpenManager.getInstance().insertDataToFriendAvatarInfo(friendAvatarInfoDBBean2);
                } else {
                    lastModified = friendAvatarInfoDBBean.getLastModified();
                    if (!TextUtils.isEmpty(friendAvatarInfoDBBean.getUrl())) {
                        url = friendAvatarInfoDBBean.getUrl();
                    }
                }

                // This forces downloadBitmap2 to update the row by gid.
                isGroup = true;
            }

            if (getSingleAvatarRequestBean != null) {
                // The request runs synchronously, using the stored token and AES key.
                ResponseDataBean responseDataBeanForAvatar = new GetAvatarRequest(UserPrefs.getToken(), UserPrefs.getAesKey(), getSingleAvatarRequestBean).call();
                if (responseDataBeanForAvatar != null && responseDataBeanForAvatar.isSuccess() && responseDataBeanForAvatar.getData() != null) {
                    GetAvatarResponseBean getAvatarResponseBean = (GetAvatarResponseBean) responseDataBeanForAvatar.getData();
                    url = getAvatarResponseBean.getAvatar();
                    if (TextUtils.isEmpty(url)) {
                        // If the server answers without an avatar, the stored url is used instead;
                        // a failed request leaves url unchanged, and the id is then skipped below.
                        url = friendAvatarInfoDBBean==null?null:friendAvatarInfoDBBean.getUrl();
                    }
                }

                // This is logged whether or not the request succeeded.
                LogUtil.warnWithTag("DownLoadHeadImgSaveSd", "！！！！！！！获取头像URL获取 id = " + gid + "; url = " + url);
            }

            try {
                if (!TextUtils.isEmpty(url)) {
                    // The url is passed through URLConstants.d before it is cached or fetched.
                    url = URLConstants.d(url);
                } else {
                    // An id without a url is skipped, and the ids after it are still processed.
                    url = null;
                    continue;
                }
                // For the own id or type 3, the processed url is handed to the cache through
                // putNickname.
                if (type == 3 || gid == UserPrefs.getUid()) {
                    ImCacheManager.getInstance().putNickname(gid, url);
                }
                downloadBitmap2(gid, url, avatarExists, isGroup, lastModified, filePath);

            } catch (IOException e) {
                // An IOException from the request is only logged; the loop goes on with the next
                // id.
                LogUtil.warnWithTag("DownLoadHeadImgSaveSd", " IOException = " + e);
            }
        }
        return url;
    }

    /**
     * 下载图片流程 1.请求是否修改过图片，并且获取文件的更改时间等信息 2.请求成功则更新数据库资料，并保存图片到本地
     */
    public final boolean downloadBitmap2(int gidOrUid, String url, boolean avatarExists, boolean isGroup, String lastModified, String filePath) throws IOException {
        // Without a client, the method returns false before any request or flag change.
        OkHttpClient client = NetworkClient.getInstance().getClient();
        if (client == null) {
            return false;
        }

        // This runs before the request, so it happens even when the download then fails.
        UserPrefs.removeSaveFriendHeadImg(gidOrUid);


        // The stored date is only sent when a local file exists; otherwise the header is empty.
        if (!avatarExists || lastModified == null) {
            lastModified = "";
        }

        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        requestBuilder.addHeader("If-Modified-Since", lastModified);
        requestBuilder.url(url);
        HttpRequest request = requestBuilder.build();
        // execute blocks, and an IOException thrown here is outside the try, so it reaches
        // downloadAvatars.
        HttpResponse response = client.newCall(request).execute();
        InputStream is = null;
        ResponseBody responseBody = null;
        Bitmap bmp = null;
        try {
            if (response != null && response.isSuccessful()) {
                // The row is updated before decoding, so a body that fails to decode still records
                // the new url and date.
                String lastModifiedResult = response.headers().getHeader("last-modified");
                if (isGroup) {
                    SQLiteOpenManager.getInstance().updateFriendAvatarInfoByGid(gidOrUid, url, lastModifiedResult);
                } else {
                    SQLiteOpenManager.getInstance().updateFriendAvatarInfoByUid(gidOrUid, url, lastModifiedResult);
                }

                responseBody = response.body();

                is = responseBody.byteStream();
                bmp = BitmapFactory.decodeStream(is);
                // The method returns true once the image decodes, even if saveBitmap fails; the
                // last-seen time and auto-download flag are set only after a successful save.
                if (bmp != null && !bmp.isRecycled()) {

                    if (avatarExists) {
                        new File(filePath).deleteOnExit();
                    }
                    if (FileUtil.saveBitmap(filePath, bmp)) {
                        ImCacheManager.getInstance().putLastSeenTime(gidOrUid, System.currentTimeMillis());
                        ImCacheManager.getInstance().setAutoDownload(true);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            // Any other failure while reading or saving is logged and the method returns false.
            LogUtil.warnWithTag("DownLoadHeadImgSaveSd", " downloadBitmap()  Exception = " + e);
        } finally {
            // The cleanup always runs; the decoded bitmap is recycled because only the saved file
            // is kept.
            if (is != null) {
                is.close();
            }
            if (responseBody != null) {
                responseBody.close();
            }

            if (response != null) {
                response.close();
            }
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        return false;
    }
}
