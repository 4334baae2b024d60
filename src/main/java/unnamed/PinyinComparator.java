package unnamed;

import java.util.Comparator;

/**
 * Orders pinyin sort keys: keys starting with "*" (the group's owner and admins) first, then keys
 * starting with a letter a-z in alphabetical order regardless of case, then all other keys (the
 * "#" section).
 */
public class PinyinComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return ra - rb;
        }
        int c = a.compareToIgnoreCase(b);
        return c != 0 ? c : a.compareTo(b);
    }

    private static int rank(String key) {
        if (key.isEmpty()) {
            return 2;
        }
        char c = Character.toLowerCase(key.charAt(0));
        if (c == '*') {
            return 0;
        }
        return c >= 'a' && c <= 'z' ? 1 : 2;
    }
}
