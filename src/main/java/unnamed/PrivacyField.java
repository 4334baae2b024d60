package unnamed;

/**
 * Keys of the privacy switches, as the server names them (GetAllPrivacySettingResponseBean).
 */
public enum PrivacyField {
    allowFindMeByNick("allowFindMeByNick"), allowFindMeByPhone("allowFindMeByPhone"),
    allowAddMeFromQrcode("allowAddMeFromQrcode"), allowAddMeFromGroup("allowAddMeFromGroup"),
    allowAddMeFromCard("allowAddMeFromCard"), allowAddMeFromPhoneBook("allowAddMeFromPhoneBook"),
    allowAddMeFromHistoryAddLog("allowAddMeFromHistoryAddLog"), allowInviteToGroup("allowInviteToGroup"),
    allowToPhoneCall("allowToPhoneCall"), allowToShowWriting("allowToShowWriting");

    private final String key;

    PrivacyField(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
