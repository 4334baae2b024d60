package unnamed;

/**
 * Preload size taken from the first item view laid out (the short name of
 * {@link ViewSizeResolver}).
 */
public class wa<T> extends ViewSizeResolver<T> {
}
