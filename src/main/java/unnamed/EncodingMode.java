/*
 * Three mode constants built once in the static block; setMode ignores its argument, so the
 * instances hold no state and are told apart only by reference identity.
 */
package unnamed;

public class EncodingMode {
    public static final EncodingMode WITH_U_AND_COLON;
    public static final EncodingMode WITH_V;
    public static final EncodingMode WITH_U_UNICODE;

    static {
        WITH_U_AND_COLON = new EncodingMode("WITH_U_AND_COLON");
        WITH_V = new EncodingMode("WITH_V");
        WITH_U_UNICODE = new EncodingMode("WITH_U_UNICODE");
    }

    public EncodingMode(String mode) {
        this.setMode(mode);
    }

    public void setMode(String mode) {
    }
}
