package unnamed;

/**
 * Text chosen in a selectable text (TextSelectHelper): while selecting, and when it was copied.
 */
public interface OnTextSelectListener {

    void onCopy(CharSequence selectStr);

    void onSelect(CharSequence selectStr);
}
