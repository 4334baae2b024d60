package unnamed;

/**
 * Builds the luminance source of a preview frame for the decoder. The whole frame is decoded.
 */
public final class LuminanceSourceFactory {

    private static final LuminanceSourceFactory INSTANCE = new LuminanceSourceFactory();

    public static LuminanceSourceFactory getInstance() {
        return INSTANCE;
    }

    public CroppedLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new CroppedLuminanceSource(data, width, height, 0, 0, width, height);
    }
}
