package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import java.io.InputStream;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;

/**
 * Loads resources from {@link AssetManager} using {@link Uri Uris}.
 *
 * Uri format is file:///android_asset/foo/bar.png.
 *
 * @param <Data> The type of data that will be used to load a resource for the given {@link Uri}
 *               (for example, {@link ParcelFileDescriptor}).
 */
public class AssetUriLoader<Data> implements ModelLoader<Uri, Data> {
  public static final int ASSET_PREFIX_LENGTH =
      (ContentResolver.SCHEME_FILE + ":///android_asset/").length();

  public final AssetManager assetManager;
  public final AssetFetcherFactory<Data> factory;

  public AssetUriLoader(AssetManager assetManager, AssetFetcherFactory<Data> factory) {
    this.assetManager = assetManager;
    this.factory = factory;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri model, int width, int height,
      @NonNull Options options) {
    // The substring counts on the uri string starting with that fixed prefix, so callers are
    // expected to check handles() first.
    return new LoadData<>(new ObjectKey(model),
        factory.buildFetcher(assetManager, model.toString().substring(ASSET_PREFIX_LENGTH)));
  }

  @Override
  public boolean handles(@NonNull Uri model) {
    // Only file uris whose first path segment is android_asset are accepted. The isEmpty check
    // keeps get(0) from throwing on a uri with no path.
    return ContentResolver.SCHEME_FILE.equals(model.getScheme())
        && !model.getPathSegments().isEmpty()
        && "android_asset".equals(model.getPathSegments().get(0));
  }

  /**
   * Factory for producing {@link DataFetcher DataFetchers} for assets.
   *
   * @param <Data> The type of data the fetcher can translate from local assets into resources.
   */
  public interface AssetFetcherFactory<Data> {
    /**
     * Builds a new {@link DataFetcher} for the given path in the given {@link AssetManager}.
     */
    DataFetcher<Data> buildFetcher(AssetManager assetManager, String path);
  }

  /**
   * A factory for producing {@link ParcelFileDescriptor ParcelFileDescriptors} for file:///android_asset
   * URIs.
   */
  public static class AssetFileDescriptorFactory
      implements ResourceLoader<Uri, ParcelFileDescriptor>, AssetFetcherFactory<ParcelFileDescriptor> {
    public final AssetManager assetManager;

    public AssetFileDescriptorFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> load(ModelLoaderRegistry multiFactory) {
      // The factory passes itself as the fetcher factory, so loaders built here produce
      // ParcelFileDescriptor fetchers.
      return new AssetUriLoader<>(assetManager, this);
    }

    /**
     * There is nothing to free, because the loaders built here hold only the AssetManager.
     */
    @Override
    public void release() {
      // Do nothing.
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> buildFetcher(AssetManager assetManager, String path) {
      // This uses the AssetManager argument, not the field. When called through a loader from
      // load(), both hold the same manager.
      return new FileDescriptorAssetPathFetcher(assetManager, path);
    }
  }

  /**
   * A factory for producing {@link DataFetcher DataFetchers} of {@link InputStream InputStreams}
   * for file:///android_asset URIs.
   */
  public static class AssetStreamFactory
      implements ResourceLoader<Uri, InputStream>, AssetFetcherFactory<InputStream> {
    public final AssetManager assetManager;

    public AssetStreamFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> load(ModelLoaderRegistry multiFactory) {
      // As above, the factory passes itself in, so the loader's fetchers yield InputStreams.
      return new AssetUriLoader<>(assetManager, this);
    }

    @Override
    public void release() {
      // Do nothing.
    }

    @Override
    public DataFetcher<InputStream> buildFetcher(AssetManager assetManager, String path) {
      return new StreamAssetPathFetcher(assetManager, path);
    }
  }
}
