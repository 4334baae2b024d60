/*
 * Supplies a playable path for a video message to the player. handleSourceData reads the message
 * id, URL and download path from the DataSource. It then plays a local file directly, reuses a
 * download path stored per message id in ImCacheManager extras, or starts a background download.
 * sendDataSuccess stores the message id as draft text before notifying the player. A finished
 * download is forwarded only when its id equals that stored id. Each URL is recorded with
 * addMutedId before its download, and later requests for it go to the stored-path branch.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.provider.BaseDataProvider;
import com.garsatro.im.module.main.bean.DownLoadVideoResponseBean;

import java.io.File;

public class MonitorDataProvider extends BaseDataProvider {

    private static final String TAG = "MonitorDataProvider";

    /**
     * The downloader's callback needs this context to run.
     */
    public Context context;
    /**
     * Replaced by each startDownload call.
     */
    public DataLoader downloadTask;

    public MonitorDataProvider(Context context) {
        this.context = context;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void handleSourceData(DataSource dataSource) {
        LogUtil.warnWithTag(TAG, " handleSourceData() ");
        if (dataSource != null) {
            onProviderDataStart();
            String msgId = dataSource.getSid();
            String url = dataSource.getData();
            String videoFileDownloadPath = dataSource.getTag();
            LogUtil.warnWithTag(TAG, " handleSourceData() msgId = " + msgId + " ; url = " + url);
            LogUtil.warnWithTag(TAG, " handleSourceData() videoFileDownloadPath = " + videoFileDownloadPath);
            // An empty URL returns after onProviderDataStart, with no success or error callback.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // A URL that is itself an existing file path is played directly, without using the
            // cache or network.
            if (new File(url).exists()) {
                sendDataSuccess(msgId, url);
                return;
            }
            // A URL that is already recorded, or any request made while offline, first looks for
            // the path stored under the message id.
            if (ImCacheManager.getInstance().hasMutedId(url) || !NetworkStateMonitor.getInstance().isOnline()) {
                String downloadedPath = ImCacheManager.getInstance().getExtra(msgId);
                if (downloadedPath != null && !downloadedPath.isEmpty()) {
                    // A stored file that still exists is played. If it is gone, it is downloaded
                    // again when online, or reported as an error when offline.
                    if (new File(downloadedPath).exists()) {
                        sendDataSuccess(msgId, downloadedPath);
                    } else {
                        if (NetworkStateMonitor.getInstance().isOnline()) {
                            ImCacheManager.getInstance().addMutedId(url);
                            startDownload(msgId, url, videoFileDownloadPath);
                        } else {
                            onProviderMediaDataError(null);
                        }
                    }
                } else if (NetworkStateMonitor.getInstance().isOnline()) {
                    // Online with no stored path: onProviderDataStart is signaled again, but no
                    // download starts here and no result is sent.
                    onProviderDataStart();
                } else {
                    onProviderMediaDataError(null);
                }
            } else {
                // The URL is recorded before the download starts, so later requests for it take
                // the stored-path branch.
                ImCacheManager.getInstance().addMutedId(url);
                startDownload(msgId, url, videoFileDownloadPath);
            }
        } else {
            onProviderMediaDataError(null);
        }
    }

    /**
     * Stores msgId as the current message, then passes the id and path to the player in a
     * DataSource under the serializable_data bundle key.
     */
    public final void sendDataSuccess(String msgId, String url) {
        ImCacheManager.getInstance().setDraftText(msgId);
        DataSource sourceObj = new DataSource();
        Bundle bundle = new Bundle();
        sourceObj.setSid(msgId);
        sourceObj.setData(url);
        bundle.putSerializable("serializable_data", sourceObj);
        onProviderMediaDataSuccess(bundle);
    }

    public final void startDownload(String msgId, String url, String videoFileDownloadPath) {
        // The last constructor argument is passed as null.
        VideoDownloadTask videoDownloadTask = new VideoDownloadTask(msgId, url, videoFileDownloadPath, null);
        downloadTask = new DataLoader(videoDownloadTask, new ResultCallback() {
            @Override
            public void onResult(ApiCall call, Object result) {
                //下载视频数据
                if (result != null) {
                    DownLoadVideoResponseBean responseBean = (DownLoadVideoResponseBean) result;
                    if (responseBean != null) {
                        String msgId = responseBean.getMsgId();
                        String downLoadResult = responseBean.getFilePath();
                        // The downloaded path is stored under its message id even when it is not
                        // forwarded, so a later request can find the file.
                        ImCacheManager.getInstance().putExtra(msgId, downLoadResult);
                        // The result is forwarded only when this message id equals the one last
                        // passed to sendDataSuccess.
                        if (msgId != null && msgId.equals(ImCacheManager.getInstance().getDraftText())) {
                            sendDataSuccess(msgId, downLoadResult);
                        }
                    }
                }
            }
        }, context, TAG);
        downloadTask.execute(new Object[0]);
    }

    @Override
    public void destroy() {

    }


}
