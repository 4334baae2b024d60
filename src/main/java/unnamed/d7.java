package unnamed;

/**
 * Rounds the corners with the given radius in pixels (the short name of
 * {@link RoundCornerTransform}).
 */
public class d7 extends RoundCornerTransform {

    public d7(int radius) {
        super(radius);
    }
}
