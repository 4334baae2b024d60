package unnamed;

/**
 * Content type of a chat message as stored in the message table's type column. Types that the
 * server also sends as msgType keep the server's number (ServerMessageType); the others are local.
 */
public enum MessageType {
    text(1), img(2), voice(7), card(10), audioPhone(11), fileExcel(13), video(14), fileDoc(15),
    groupAdminNotSpeak(19), fileOther(20), origin_Img(21), deleteFriendMsgOfGroup(25), groupNewNotice(26),
    chatRecordThatBurn(27), transferGroupAdmin(59), emotion(61), groupCallPhone(63),
    textAt(101), filePdf(102), filePpt(103), fileTxt(104), fileCompress(105);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }
}
