package unnamed;

import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A simple model loader for loading data for a {@link File} .
 *
 * @param <Data> The type of data that the resource at the {@link File} will be decoded to.
 */
public class FileLoader<Data> implements ModelLoader<File, Data> {
  private static final String TAG = "FileLoader";
  public final FileOpener<Data> fetcher;

  /**
   * Opens and closes data for a given File.
   */
  public interface FileOpener<Data> {
    void close(Data data) throws IOException;

    Class<Data> getDataClass();

    Data open(File file) throws FileNotFoundException;
  }

  /**
   * Supplies {@link InputStream}s for {@link File}s.
   */
  public static class FileStreamFactory extends Factory<InputStream> {
    public FileStreamFactory() {
      super(
          new FileOpener<InputStream>() {
            @Override
            public InputStream open(File file) throws FileNotFoundException {
              return new FileInputStream(file);
            }

            @Override
            public void close(InputStream inputStream) throws IOException {
              inputStream.close();
            }

            @Override
            public Class<InputStream> getDataClass() {
              return InputStream.class;
            }
          });
    }
  }

  /**
   * Supplies {@link ParcelFileDescriptor}s for {@link File}s.
   */
  public static class FileDescriptorFactory extends Factory<ParcelFileDescriptor> {
    public FileDescriptorFactory() {
      super(
          new FileOpener<ParcelFileDescriptor>() {
            @Override
            public ParcelFileDescriptor open(File file) throws FileNotFoundException {
              // Descriptors are opened read-only.
              return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }

            @Override
            public void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
              parcelFileDescriptor.close();
            }

            @Override
            public Class<ParcelFileDescriptor> getDataClass() {
              return ParcelFileDescriptor.class;
            }
          });
    }
  }

  public static class Factory<Data> implements ModelLoaderFactory<File, Data> {
    public final FileOpener<Data> fetcher;

    public Factory(FileOpener<Data> fetcher) {
      this.fetcher = fetcher;
    }

    @NonNull
    @Override
    public final ModelLoader<File, Data> build(@NonNull MultiModelLoaderFactory multiFactory) {
      return new FileLoader<>(fetcher);
    }

    /**
     * The factory holds no resources, so there is nothing to release.
     */
    @Override
    public final void teardown() {
      // Do nothing.
    }
  }

  /**
   * Constructor for a FileLoader that given a {@link FileOpener}, will use it to obtain data
   * for a {@link File}.
   *
   * @param fetcher The {@link FileOpener} to use.
   */
  public FileLoader(FileOpener<Data> fetcher) {
    this.fetcher = fetcher;
  }

  @Override
  public LoadData<Data> buildLoadData(
      @NonNull File model, int width, int height, @NonNull Options options) {
    return new LoadData<Data>(new ObjectKey(model), new FileFetcher<Data>(model, fetcher));
  }

  /**
   * Accepts every File; a missing file only surfaces when the fetcher tries to open it.
   */
  @Override
  public boolean handles(@NonNull File model) {
    return true;
  }

  public static final class FileFetcher<Data> implements DataFetcher<Data> {
    public final File file;
    public final FileOpener<Data> fetcher;
    public Data data;

    public FileFetcher(File file, FileOpener<Data> fetcher) {
      this.file = file;
      this.fetcher = fetcher;
    }

    /**
     * Opening happens inside this call. On FileNotFoundException the error goes to the callback,
     * and the callback gets no data.
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
      try {
        data = fetcher.open(file);
      } catch (FileNotFoundException e) {
        // Logs only when debug logging is enabled for this tag.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, "Failed to open file", e);
        }
        callback.onLoadFailed(e);
        return;
      }

      callback.onDataReady(data);
    }

    /**
     * Closes only what was opened; an IOException on close is ignored.
     */
    @Override
    public void cleanup() {
      if (data != null) {
        try {
          fetcher.close(data);
        } catch (IOException e) {
          // Ignored.
        }
      }
    }

    /**
     * The file is opened within the load call itself, so there is nothing running to cancel.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<Data> getDataClass() {
      return fetcher.getDataClass();
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }
}
