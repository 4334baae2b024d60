package unnamed;

/**
 * Asks for a user's profile to be fetched: the user's uid.
 */
public class FetchUserInfoEvent {
    public int uid;

    public FetchUserInfoEvent(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }
}
