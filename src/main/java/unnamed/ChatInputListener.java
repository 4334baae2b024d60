package unnamed;

/**
 * What the chat input bar (text, emotion panel, voice recording, "+" menu) reports to its screen.
 */
public interface ChatInputListener {
    void onSendText(String content);

    void onSendVoice(String path, int seconds);

    void onRecordStart();

    void onRecordTick();

    void onRecordEnd();

    void onRecordTooShort(int seconds);

    void onInputPanelAction();

    void onInputFocused();

    void onMoreClick();

    void onEmojiPanelHidden();

    void onEmotionTabSelected(int packetId);

    void onAlbumClick();

    void onCameraClick();

    void onFavoritesClick();

    void onCardClick();
}
