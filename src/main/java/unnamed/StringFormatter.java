package unnamed;

import java.util.Locale;

/**
 * Formats one raw reading of the pinyin table (such as "lu:4") by the given options.
 */
public class StringFormatter {

    public static String format(String raw, FormatOptions options) throws RequestException {
        if (raw == null || raw.isEmpty()) {
            throw new RequestException("no reading to format");
        }
        String s = raw.toLowerCase(Locale.ENGLISH);
        if (!options.withToneNumber) {
            s = s.replaceAll("[1-5]", "");
        }
        if (options.encodingMode == EncodingMode.WITH_V) {
            s = s.replace("u:", "v");
        } else if (options.encodingMode == EncodingMode.WITH_U_UNICODE) {
            s = s.replace("u:", "\u00fc");
        }
        if (options.caseMode == CaseMode.UPPERCASE_MODE) {
            s = s.toUpperCase(Locale.ENGLISH);
        }
        return s;
    }
}
