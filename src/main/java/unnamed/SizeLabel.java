/*
 * Exposes a size as its "width x height" text through CharSequence while keeping an index, so the
 * same object can be shown as text and traced back to a position.
 */
package unnamed;

/**
 * Text of the form "width x height" for a size, tagged with an index.
 */
public class SizeLabel implements CharSequence {

    public int index;
    public String text;

    public SizeLabel(int index, CameraSize size) {
        this.index = index;
        // The text is built once in the constructor; for example, width 1920 and height 1080 give
        // "1920 x 1080". The size object is not kept, so later changes to it are not reflected.
        this.text = String.valueOf(size.getWidth()) + " x " + String.valueOf(size.getHeight());
    }

    public int getIndex() {
        return index;
    }

    @Override
    public char charAt(int index) {
        return this.text.charAt(index);
    }

    @Override
    public int length() {
        return this.text.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return this.text.subSequence(start, end);
    }

    @Override
    public String toString() {
        return this.text;
    }
}
