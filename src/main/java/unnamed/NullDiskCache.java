/*
 * Disk cache that stores nothing: getFile always returns null, making every lookup a miss, and
 * writes and clears are dropped.
 */
package unnamed;

import java.io.File;
import com.bumptech.glide.load.Key;

public class NullDiskCache implements DiskCache {

    @Override
    public File getFile(Key key) {
        return null;
    }

    @Override
    public void put(Key key, DiskCache.Writer writer) {
        // Do nothing.
    }

    @Override
    public void clear() {
        // Do nothing.
    }
}
