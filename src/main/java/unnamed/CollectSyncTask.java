/*
 * Fetches the collect list from the server, replaces the local collectList table with it, and
 * returns it inside the same response object. Each server item is converted to a database bean and
 * given a local path when a matching cached file exists, and items whose conversion throws are
 * skipped. With isAll the converted list is returned directly; otherwise the rows are read back
 * from the database, filtered by the type and link flag in params. Null comes back when the
 * request gives nothing, the list is empty, the insert fails or the filtered query returns null.
 */
package unnamed;

import android.text.TextUtils;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.request.collect.CollectGetBean;
import com.brasano.app.executor.response.CollectResponeBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.garsatro.im.module.main.bean.CollectBeanCovertUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 收藏同步
 */

public class CollectSyncTask implements ApiCall<ResponseDataBean> {

    /**
     * 收藏列表获取请求参数
     */
    public CollectGetBean params;

    /**
     * 是否返回全部数据
     */
    public boolean isAll;


    public CollectSyncTask(CollectGetBean params, boolean isAll) {
        this.params = params;
        this.isAll = isAll;
    }

    /**
     * 同步收藏列表
     */
    public final ResponseDataBean syncCollects() {
        String key = UserPrefs.getAesKey();
        String token = UserPrefs.getToken();

        // The request carries the token and key stored in UserPrefs.
        ResponseDataBean dataBean = new GetCollectRequest(params, token, key).call();
        if (dataBean != null) {
            // The response data is cast without a check to the server bean list.
            List<CollectResponeBean> collects = (List<CollectResponeBean>) dataBean.getData();
            // A missing or empty list returns null and leaves the local table untouched.
            if(collects != null && collects.size() != 0) {
                // 返回数据不为0
                ArrayList<CollectDBBean> collectDBBeans = new ArrayList<>();

                for (CollectResponeBean responseBean : collects) {
                    try {
                        CollectDBBean collectDBBean = CollectBeanCovertUtil.convertCollectResponeBeanToCDBean(responseBean);
                        resolveLocalPath(collectDBBean);

                        // 添加到列表
                        collectDBBeans.add(collectDBBean);
                    } catch (Exception ex) {
                        // 转换失败时跳过该条
                    }
                }

                // Old rows are cleared before the insert so the table mirrors this response; if
                // the insert then fails, the method returns null.
                SQLiteOpenManager.getInstance().deleteData("collectList");

                // 更新数据
                boolean successInsert = SQLiteOpenManager.getInstance().insertAllDataToCollectList(collectDBBeans);

                if (successInsert) {

                    if (isAll) {
                        // 返回全部数据
                        dataBean.setData(collectDBBeans);

                        return dataBean;
                    } else {
                        int type = params.getTypeId();
                        List<CollectDBBean> collectDBBeanList;
                        if (params.getLink() == 1) {
                            // Reads the current user's rows of this type from offset 0, up to as
                            // many as were just inserted; link 1 uses the link-specific query.
                            collectDBBeanList = SQLiteOpenManager.getInstance().selectDataCollectListByUidForSelectLink(UserPrefs.getUid(), type, 0, collectDBBeans.size());
                        } else {
                            // 回响当前收藏页面对应的收藏数据
                            collectDBBeanList = SQLiteOpenManager.getInstance().selectDataCollectListByUid(UserPrefs.getUid(), type, 0, collectDBBeans.size());
                        }

                        if (collectDBBeanList != null) {
                            dataBean.setData(collectDBBeanList);

                            return dataBean;
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    public ResponseDataBean call() {
        // 同步
        ResponseDataBean dataBean = syncCollects();

        return dataBean;
    }

    /**
     * 解决本地视频文件资源路径
     */
    public final void resolveLocalPath(CollectDBBean dbBean) {
        // Builds the cached file name from msgId and type: images get .gif or .jpg, voice .amr,
        // video .mp4, and plain files use msgId plus the stored file name; other types leave
        // localPath null.
        String localPath = null;
        String msgId = dbBean.getMsgId();

        int msgType = dbBean.getType();

        if (msgType == ServerMessageType.type_img.getValue()) {
            // 图片文件
            String fileType = dbBean.getFileType();

            String fileName;
            // An image counts as gif when msg ends with "gif" or fileType contains it, for example
            // msgId "m1" with msg "a.gif" gives "m1.gif".
            if (dbBean.getMsg().endsWith("gif") || fileType.contains("gif")) {
                // gif结尾 或者 类型是gif图
                fileName = msgId + ".gif";
            } else {
                fileName = msgId + ".jpg";
            }

            localPath = ImageCacheManager.getInstance().getFilePath(fileName);
        } else if (msgType == ServerMessageType.type_voice.getValue()) {
            // 语音文件
            String fileName = msgId + ".amr";

            localPath = ImageCacheManager.getInstance().getFilePath(fileName);
        } else if (msgType == ServerMessageType.type_file.getValue()) {
            // 普通文件
            if (TextUtils.isEmpty(dbBean.getFileName())) {
                // Without a stored file name, no local path is set.
                return;
            }

            String fileName = dbBean.getFileName() ;

            localPath = ImageCacheManager.getInstance().getFilePath(dbBean.getMsgId(), fileName);
        } else if (msgType == ServerMessageType.type_video.getValue()) {
            // 视频文件
            String fileName = msgId + ".mp4";

            localPath = ImageCacheManager.getInstance().getFilePath(fileName);
        }

        // 需要填值
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            // The path is stored only if that file already exists on disk.
            if (file.exists()) {
                // 存在
                dbBean.setLocalPath(localPath);
            }
        }
    }

}
