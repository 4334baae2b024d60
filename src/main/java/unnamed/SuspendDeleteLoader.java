/*
 * Background call that returns the local delete-list rows exactly as SQLiteOpenManager's
 * selectDataFromDeleteListByOperateId gives them.
 */
package unnamed;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.SuspendDeleteDBBean;

import java.util.List;

public class SuspendDeleteLoader implements ApiCall<List<SuspendDeleteDBBean>> {
    @Override
    public List<SuspendDeleteDBBean> call() {
        return SQLiteOpenManager.getInstance().selectDataFromDeleteListByOperateId();
    }
}
