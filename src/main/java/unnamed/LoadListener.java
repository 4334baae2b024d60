package unnamed;

/**
 * Listens to one load of the image viewer (the app's {@link RequestListener}).
 */
public interface LoadListener<R> extends RequestListener<R> {
}
