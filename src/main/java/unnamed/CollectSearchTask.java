package unnamed;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;

import java.util.List;

/**
 * Searches the local favourites by the name of whoever sent the favoured message (a part of it
 * will do). The data of the answer is the matching rows, newest first; state 1 when the table
 * cannot be read.
 */
public class CollectSearchTask implements ApiCall<ResponseDataBean> {

    public String key;

    public CollectSearchTask(String key) {
        this.key = key;
    }

    @Override
    public ResponseDataBean call() {
        List<CollectDBBean> rows = SQLiteOpenManager.getInstance().selectDataFromCollectListByName(key, UserPrefs.getUid());
        ResponseDataBean<List<CollectDBBean>> response = new ResponseDataBean<>();
        response.setState(rows == null ? 1 : 0);
        response.setData(rows);
        return response;
    }
}
