package unnamed;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;

import java.util.ArrayList;

/**
 * The first page of the favourites kept in the local collectList table, newest first: those of one
 * type (0 = every type), or only the links of that type. Null when the table cannot be read.
 */
public class LocalCollectRequest implements ApiCall<ArrayList<CollectDBBean>> {

    public static final int PAGE_SIZE = 20;

    public int collectType;
    public boolean isLink;

    public LocalCollectRequest(int collectType, boolean isLink) {
        this.collectType = collectType;
        this.isLink = isLink;
    }

    @Override
    public ArrayList<CollectDBBean> call() {
        if (isLink) {
            return SQLiteOpenManager.getInstance().selectDataCollectListByUidForSelectLink(UserPrefs.getUid(), collectType, 0, PAGE_SIZE);
        }
        return SQLiteOpenManager.getInstance().selectDataCollectListByUid(UserPrefs.getUid(), collectType, 0, PAGE_SIZE);
    }
}
