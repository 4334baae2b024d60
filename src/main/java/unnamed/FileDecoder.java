package unnamed;

import android.support.annotation.NonNull;

import java.io.File;

/**
 * Returns the file unchanged as a resource. handles accepts every file; size and options are
 * ignored.
 */
public class FileDecoder implements ResourceTranscoder<File, File> {
  @Override
  public Resource<File> decode(@NonNull File source, int width, int height, @NonNull Options options) {
    return new FileResource(source);
  }

  @Override
  public boolean handles(@NonNull File source, @NonNull Options options) {
    return true;
  }
}
