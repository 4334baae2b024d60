package unnamed;

/**
 * Sets the text size of one view; apply() writes it.
 */
public interface ViewAdapter {

    void setFontSizeLevel(int sp);

    void setTextSize(int sp);

    void apply();
}
