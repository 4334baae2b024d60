package unnamed;

import com.bumptech.glide.load.Key;

import java.io.File;

/**
 * A cache of files on disk by key.
 */
public interface DiskCache {

    File getFile(Key key);

    void put(Key key, Writer writer);

    void clear();

    /** Writes one entry into the file it is given. */
    interface Writer {
        boolean write(File file);
    }
}
