package unnamed;

import com.bumptech.glide.request.RequestOptions;
import com.garsatro.im.R;

/**
 * Ready-made request options: DEFAULT sets nothing; create(true) shows the default avatar while
 * loading and on failure, create(false) the default group image.
 */
public class ImageOptions extends RequestOptions {

    public static final ImageOptions DEFAULT = new ImageOptions();

    public static ImageOptions create(boolean userAvatar) {
        int resId = userAvatar ? R.mipmap.avatar_default : R.mipmap.group_default;
        return (ImageOptions) new ImageOptions().placeholder(resId).error(resId);
    }
}
