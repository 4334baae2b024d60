package unnamed;

/**
 * How a user found the one he asks to be friends with (FromWayBean.method of c1m2).
 */
public enum SearchWayType {
    byPhoneSearch("byPhoneSearch"), byUsernameSearch("byUsernameSearch"), byScanQrcode("byScanQrcode"),
    byAddressBook("byAddressBook"), byGroupMemberList("byGroupMemberList"), byFriendAddLog("byFriendAddLog");

    private final String value;

    SearchWayType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
