/*
 * Turns local content Uris into load data whose fetcher reads an InputStream, with the Uri itself
 * as the cache key. Factory.load builds a new loader on each call, handles decides which Uris
 * apply, and buildLoadData returns null when UriUtils.isValidSize rejects the requested width and
 * height.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.InputStream;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.Options;

/**
 * Loads {@link InputStream InputStreams} from local content {@link Uri Uris}.
 */
public class UriStreamLoader implements ModelLoader<Uri, InputStream> {

  public final Context context;

  public UriStreamLoader(Context context) {
    // The application context is kept so that the loader does not hold on to a shorter-lived
    // context.
    this.context = context.getApplicationContext();
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    if (UriUtils.isValidSize(width, height)) {
      return new LoadData<>(new ObjectKey(uri), ContentLengthHelper.buildFetcher(context, uri));
    }
    return null;
  }

  @Override
  public boolean handles(@NonNull Uri imageUri) {
    // Uris that fail this check are never passed to buildLoadData by this loader's users.
    return UriUtils.isLocalContentUri(imageUri);
  }

  /**
   * Factory for {@link UriStreamLoader}.
   */
  public static class Factory implements ResourceLoader<Uri, InputStream> {
    public final Context context;

    public Factory(Context context) {
      this.context = context;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> load(ModelLoaderRegistry multiFactory) {
      return new UriStreamLoader(context);
    }

    @Override
    public void release() {
      // Do nothing.
    }
  }
}
