package unnamed;

/**
 * Sort keys for names: each Chinese character becomes its first pinyin reading (lower case, no
 * tone, "v" for ü); every other character stays as it is. "张三a" gives "zhangsana".
 */
public class PinyinHelper {

    private static final FormatOptions KEY_OPTIONS =
            new FormatOptions(CaseMode.LOWERCASE_MODE, EncodingMode.WITH_V, false);

    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                readings = CharLookupUtils.lookupFormatted(c, KEY_OPTIONS);
            } catch (RequestException e) {
                LogUtil.warnWithTag("PinyinHelper", " " + e);
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String toPinyin(String text) {
        return getPinyin(text);
    }

    public static String getPinyinKey(String text) {
        return getPinyin(text);
    }
}
