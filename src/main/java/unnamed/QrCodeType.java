package unnamed;

/**
 * Markers of the app's QR codes: cby://addfriend?id=, cby://addGroup?id= (QRCodeActivity makes
 * them) and the web login code cby://webLogin?sid=.
 */
public enum QrCodeType {
    addFriend("cby://addfriend"), addGroup("cby://addGroup"), webLogin("cby://webLogin");

    private final String value;

    QrCodeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
