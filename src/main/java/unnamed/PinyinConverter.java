package unnamed;

/**
 * Same conversion as {@link PinyinHelper#getPinyin}.
 */
public class PinyinConverter {

    public static String toPinyin(String text) {
        return PinyinHelper.getPinyin(text);
    }
}
