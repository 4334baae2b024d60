package unnamed;

import com.brasano.app.executor.response.GroupInfoDataBean;
import com.garsatro.im.module.main.bean.ClearCacheBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chats that keep files on this device: one entry per cache folder "u<uid>" or "g<gid>" under
 * the user's root folder (AppFileManager) that holds any bytes, with the chat's name and avatar
 * from the friend and group caches and the folder's size.
 */
public class CacheListRequest implements ApiCall<List<ClearCacheBean>> {

    @Override
    public List<ClearCacheBean> call() {
        List<ClearCacheBean> beans = new ArrayList<>();
        File root = AppFileManager.getInstance().getUserRootDir();
        File[] dirs = root == null ? null : root.listFiles();
        if (dirs == null) {
            return beans;
        }
        for (File dir : dirs) {
            String dirName = dir.getName();
            if (!dir.isDirectory() || !dirName.matches("[ug][0-9]+")) {
                continue;
            }
            long size = FileUtil.getFolderSize(dir);
            if (size <= 0) {
                continue;
            }
            ClearCacheBean bean = new ClearCacheBean();
            int chatId = Integer.parseInt(dirName.substring(1));
            bean.setChatId(chatId);
            bean.setGroup(dirName.charAt(0) == 'g');
            bean.setSize(size);
            String name = null;
            if (bean.isGroup()) {
                GroupInfoDataBean group = ImCacheManager.getInstance().getGroupById(chatId);
                if (group != null) {
                    name = group.getName();
                    bean.setAvatarUrl(group.getAvatar());
                }
            } else {
                name = ImCacheManager.getInstance().getDisplayName(String.valueOf(chatId));
                bean.setAvatarUrl(ImCacheManager.getInstance().getAvatarUrl(chatId));
            }
            bean.setName(name == null || name.isEmpty() ? String.valueOf(chatId) : name);
            beans.add(bean);
        }
        return beans;
    }
}
