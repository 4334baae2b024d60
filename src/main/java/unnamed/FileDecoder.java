/*
 * Glide decoder that passes a File through unchanged, wrapped in a FileResource; it accepts every
 * source and ignores the requested size and options.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.File;
import com.bumptech.glide.load.resource.file.FileResource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;

public class FileDecoder implements ResourceDecoder<File, File> {
  @Override
  public Resource<File> decode(@NonNull File source, int width, int height, @NonNull Options options) {
    return new FileResource(source);
  }

  @Override
  public boolean handles(@NonNull File source, @NonNull Options options) {
    return true;
  }
}
