package unnamed;

/**
 * The method of a QR code the server made (GetQRCodeBean): the user's own code (c8m0) or a group's
 * (c8m3, App/group/setGroupQRCode).
 */
public enum QRCodeType {
    setMyQRCode("setMyQRCode"), groupQRCode("groupQRCode"), setGroupQRCode("setGroupQRCode");

    private final String value;

    QRCodeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
