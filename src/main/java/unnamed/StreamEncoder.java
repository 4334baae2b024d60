/*
 * Glide encoder that copies an InputStream into a file through a 65536-byte buffer borrowed from
 * an ArrayPool, returning true only when the whole copy and close succeed.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

/**
 * A simple resource encoder that writes the given data to the output stream using
 * {@link InputStream#read(byte[])} and {@link java.io.OutputStream#write(byte[], int,
 * int)} and a fixed size byte array.
 */
public class StreamEncoder implements Encoder<InputStream>{
    private static final String TAG = "StreamEncoder";

    public final ArrayPool arrayPool;

    public StreamEncoder(ArrayPool byteArrayPool) {
        this.arrayPool = byteArrayPool;
    }

    @Override
    public boolean encode(@NonNull InputStream data, @NonNull File file,
            @NonNull Options options) {
        // The buffer goes back to the pool in the finally block, so nothing may keep it after
        // encode returns.
        byte[] buffer = arrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            // read returns -1 at end of stream; only the bytes read in each pass are written,
            // since the buffer may hold older data past them.
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Closed inside the try so a failing close counts as an error and leaves success
            // false; the second close in finally has no further effect.
            os.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
               try {
                 os.close();
               } catch (IOException e) {
                 // Ignored.
               }
            }
            arrayPool.put(buffer);
        }

        return success;
    }
}
