package unnamed;

/**
 * The method of a data frame from the socket (msg.method); each value is its constant's name.
 */
public enum ResponseMethod {
    Login, Logout, HeartBeat, SystemMsg, MemberMsg, hold, receiveFeedBack, remindGetReTry, call;

    public String getValue() {
        return name();
    }
}
