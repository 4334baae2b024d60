package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the calling code out of a country label such as "+86 Mainland China" ("86"). A label without
 * a "+code" (the default "Mainland China") gives "86".
 */
public class CountryCodeUtil {

    public static final Pattern CODE = Pattern.compile("\\+\\s*(\\d+)");

    public static String extractCode(String label) {
        if (label != null) {
            Matcher matcher = CODE.matcher(label);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "86";
    }

    public static String getCountryCode(String label) {
        return extractCode(label);
    }
}
