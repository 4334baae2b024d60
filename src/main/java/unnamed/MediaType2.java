package unnamed;

/**
 * The media type under its second name; {@link #parse} returns this type.
 */
public class MediaType2 extends MediaType {

    public MediaType2(okhttp3.MediaType real) {
        super(real);
    }

    public static MediaType2 parse(String text) {
        return (MediaType2) MediaType.parse(text);
    }
}
