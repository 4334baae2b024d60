package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * The pinyin table: the raw readings of a character (lower case, tone number, "u:" for ü), as
 * pinyin4j's resource holds them.
 */
public class CharacterIndex {

    private static final CharacterIndex INSTANCE = new CharacterIndex();

    public static CharacterIndex getInstance() {
        return INSTANCE;
    }

    /** The readings of the character, or null if it has none. */
    public String[] getEntries(char character) {
        return PinyinHelper.toHanyuPinyinStringArray(character);
    }
}
