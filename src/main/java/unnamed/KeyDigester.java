package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;

/**
 * The file name of a key in the image disk cache (the SHA-256 of the key's digest).
 */
public class KeyDigester extends SafeKeyGenerator {

    public String digest(Key key) {
        return getSafeKey(key);
    }
}
