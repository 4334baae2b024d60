package unnamed;

/**
 * Partial-refresh payloads of the chat and favourites lists (notifyItemChanged(position, value)).
 */
public enum ActionType {
    longClick(1), downloadFile(2), downloadVideo(3), friendReadMessage(4), meReadFriendVoice(5),
    uploadImg(6), uploadVideo(7);

    private final int value;

    ActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }
}
