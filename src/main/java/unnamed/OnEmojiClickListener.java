package unnamed;

/**
 * A tap on an emoji of the emoji page (EmojiAdapter → EmotionFragment), by its position.
 */
public interface OnEmojiClickListener {

    void onEmojiClick(int position);
}
