package unnamed;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

/**
 * Option keys: d is the time of the video frame to decode (-1 for the default frame).
 */
public final class OptionKey {

    public static final Option<Long> d = VideoDecoder.TARGET_FRAME;

    private OptionKey() {
    }
}
