package unnamed;

/**
 * The load listener the app's screens give the image viewer ({@link DefaultTransferListener}).
 */
public class ImageAdapterConfig extends DefaultTransferListener {
}
