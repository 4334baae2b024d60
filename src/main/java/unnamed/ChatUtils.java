/*
 * Joins string lists with a fixed delimiter and exposes a localized label.
 */
package unnamed;

import com.garsatro.im.R;
import com.garsatro.im.RioApplication;

import java.util.List;

public class ChatUtils {

    /**
     * Resolved once when the class initializes, so the application context must exist by then, and
     * a later locale change does not update it.
     */
    public static final String  smallAssistantName = RioApplication.getAppContext().getResources().getString(R.string.text_message_small_assistant);

    /**
     * List string joinWithDelimiter
     *
     * @param list List<String>  List
     * @return String 合并后的字符串
     */
    public static String joinWithDelimiter(List<String> list) {
        String str = "";
        if (list == null || list.isEmpty())
            return str;
        for (String s : list) {
            if (str.isEmpty()) {
                str = s;
            }else{
                str = str + "@^@" + s ;
            }
        }
        return str;
    }
}
