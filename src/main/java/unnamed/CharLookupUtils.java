package unnamed;

/**
 * <p>
 *     A utility class for looking up the strings of a character.
 * </p>
 */
public class CharLookupUtils {

    /**
     * Returns the strings of the provided character, each formatted with the given options,
     * or null if there are none.
     *
     * @return String[] The formatted strings, or null
     * @param character The character to look up
     * @param options The format options passed to {@link StringFormatter}
     * @throws RequestException If formatting fails
     */

    public static String[] lookupFormatted(char character, FormatOptions options) throws RequestException {
        // The loop overwrites each element of the array that lookup returned, instead of building
        // a new array.
        String[] rawInfo = CharLookupUtils.lookup(character);
        if (rawInfo != null){
            for (int i = 0; i < rawInfo.length; i++){
                String special = rawInfo[i];
                // If formatting throws, the RequestException propagates. Elements already replaced
                // stay replaced.
                rawInfo[i] = StringFormatter.format(special, options);
            }
            return  rawInfo;
        }
        // Null means the character has no entries; an empty result is never built here.
        return null;
    }


    /**
     * Same as {@link CharLookupUtils#lookupFormatted}.
     *
     * @return String[] The formatted strings, or null
     * @param character The character to look up
     * @param options The format options passed to {@link StringFormatter}
     * @throws RequestException If formatting fails
     * @see CharLookupUtils#lookupFormatted
     */
    public static String[] lookupFormattedOrThrow(char character, FormatOptions options) throws RequestException {
        // Delegates unchanged, with the same null result and the same exception.
        return lookupFormatted(character, options);
    }
    /**
     * Returns the unformatted strings of the provided character, or null if there are none.
     *
     * @return String[] The unformatted strings, or null
     * @param character The character to look up
     * @see CharLookupUtils#lookupFormatted
     */
    public static String[] lookup(char character){
        // Returns the index's entries unformatted, or null when there are none.
        return CharacterIndex.getInstance().getEntries(character);
    }

}
