/*
 * Removes one collected (favourited) message's stored data for the current user. File-type
 * messages (fileExcel, fileDoc or server type_file) have their collect-list row deleted and their
 * whole per-message cache directory removed recursively. Any other type gets its stored local path
 * looked up, that single file deleted if present, and then its row deleted.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;

import java.io.File;

public class DeleteCollectFileTask implements Runnable {
    public String localPath;
    public CollectDBBean collectBean;

    public DeleteCollectFileTask(Context context, CollectDBBean collectBean) {
        this.collectBean = collectBean;
    }

    /**
     * 递归删除文件夹
     */
    public final void deleteRecursively(File fileOrDirectory) {
        // A null argument simply returns, so the result of getMessageDir can be passed in
        // unchecked.
        if (fileOrDirectory == null) {
            return;
        }

        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            // listFiles returns null on an I/O error; that case is handled the same as an empty
            // directory, with a single delete attempt.
            if (files == null || files.length == 0) {
                fileOrDirectory.delete();
            } else {
                // Children are removed first because File.delete fails on a directory that still
                // has entries.
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                fileOrDirectory.delete();
            }
        }
    }

    @Override
    public void run() {

        if (collectBean.getType() == MessageType.fileExcel.getValue() || collectBean.getType() == MessageType.fileDoc.getValue() || collectBean.getType() == ServerMessageType.type_file.getValue()) {
            // 删除文件缓存
            SQLiteOpenManager.getInstance().deleteDataFromCollectListByMsgId(UserPrefs.getUid(), collectBean.getMsgId());
            deleteRecursively(ImageCacheManager.getInstance().getMessageDir(collectBean.getMsgId()));
            return;
        }
        localPath = SQLiteOpenManager.getInstance().selectCollectLocalPathByMsgId(collectBean.getMsgId(), UserPrefs.getUid()).getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            // 删除文件
            try {
                File file = new File(localPath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                LogUtil.warnWithTag("DeleteCollectMsgService", "删除文件操作出错");
                e.printStackTrace();
            }
        } //删除数据库
        // The row is deleted even when no path was stored or the file delete threw, so the collect
        // entry always goes from the list.
        SQLiteOpenManager.getInstance().deleteDataFromCollectListByMsgId(UserPrefs.getUid(), collectBean.getMsgId());
    }
}
