package unnamed;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;

import java.util.ArrayList;

/**
 * The next page of the local favourites: the rows older than (collectId below) the last one shown,
 * of one type (0 = every type) or only its links. An empty list when none are left.
 */
public class CollectPageRequest implements ApiCall<ArrayList<CollectDBBean>> {

    public int lastCollectId;
    public int collectType;
    public boolean isLink;

    public CollectPageRequest(int lastCollectId, int collectType, boolean isLink) {
        this.lastCollectId = lastCollectId;
        this.collectType = collectType;
        this.isLink = isLink;
    }

    @Override
    public ArrayList<CollectDBBean> call() {
        SQLiteOpenManager db = SQLiteOpenManager.getInstance();
        int uid = UserPrefs.getUid();
        if (isLink) {
            return db.selectDataFromCollectListByTypeForShowMoreLink(collectType, lastCollectId, uid, LocalCollectRequest.PAGE_SIZE, 0);
        }
        if (collectType == 0) {
            return db.selectDataCollectListByUidAndNum(uid, lastCollectId, LocalCollectRequest.PAGE_SIZE, 0);
        }
        return db.selectDataFromCollectListByTypeForShowMore(collectType, lastCollectId, uid, LocalCollectRequest.PAGE_SIZE, 0);
    }
}
