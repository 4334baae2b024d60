package unnamed;

import android.util.Patterns;

/**
 * Checks on what the user typed: phone numbers, passwords, and message text holding a web link.
 */
public class PhoneUtil {

    /**
     * Digits only (an optional leading "+"), 5 to 15 of them.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.trim().matches("\\+?\\d{5,15}");
    }

    /**
     * 6 to 20 letters and digits.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,20}");
    }

    /**
     * True when the text holds a web address (the "links" list of the chat records).
     */
    public static boolean isValidText(String text) {
        return text != null && Patterns.WEB_URL.matcher(text).find();
    }
}
