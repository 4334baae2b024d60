package unnamed;

/**
 * The method of a checked QR code (AddFriendInfoBean): a user's code or a group's.
 */
public enum QrCheckMethod {
    checkQRCode("checkQRCode"), checkGroupQRCode("checkGroupQRCode");

    private final String value;

    QrCheckMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
