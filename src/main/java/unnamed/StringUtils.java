/*
 * Static helpers around one shared, mutable value string. setValue stores text, trimmed on
 * request, only when it is non-empty; setNumericValue also requires digits only; getValue reads
 * the value back with null mapped to an empty string. trimText trims text with null treated as
 * empty.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static String value = "";

    static {
        String strArray[] = {"", "￥", "元", "￥ ", " 元", "$"};
    }

    public static String getValue() {
        return value == null ? "" : value;
    }



    //去查询字符串的两头空格
    public static String trimText(String text){
        text = nullToEmpty(text);
        return text.trim();
    }





    public static boolean setNumericValue(String text){
        String oldValue = value;
        // setValue has already stored the trimmed text by this point, so oldValue is kept to
        // restore it if the digit check fails.
        if(setValue(text,true)==false) return false;  //< text是null或者trim之后是""，直接false
        Pattern p;
        Matcher m;
        // The check runs on the untrimmed text, and matches() needs the whole string to be digits,
        // so " 12" passes setValue but fails here and the old value returns. Example: "123" stores
        // "123"; "12a" returns false and restores the previous value.
        p = Pattern.compile("[0-9]*");
        m = p.matcher(text);
        if (m.matches() == false) {
            value = oldValue;
            return false;
        }
        value = text;
        return true;  //< 返回用于处理
    }

    //按需去掉text的两头空格，为空时返回false
    public static boolean setValue(String text, boolean isNeedSplit){
        if(text==null) return false;  //< text是null或者trim之后是""，直接false
        if(isNeedSplit==true) text = text.trim();
        // After trimming, "   " has length 0 and returns false without changing value.
        if(text.length()<=0) return false;
        value = text;
        return true;  //< 返回用于处理
    }

    /**
     * Converts null to an empty string.
     *
     * @param string — The string that should have null converted to empty.
     * @return An empty string if s is null, or the original string.
     */
    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

}
