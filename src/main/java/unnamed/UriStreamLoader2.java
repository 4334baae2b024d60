/*
 * Glide ModelLoader that builds an InputStream load for a Uri only when UriUtils.a returns true
 * for the requested width and height and the options hold OptionKey.d equal to -1. Otherwise
 * buildLoadData returns null, which leaves the model to other registered loaders. The fetcher
 * comes from ContentLengthHelper.b and is keyed by the Uri itself, and Factory builds a fresh
 * loader for each registry.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.InputStream;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;

public class UriStreamLoader2 implements ModelLoader<Uri, InputStream> {
  public final Context appContext;

  public UriStreamLoader2(Context context) {
    // The application context is kept rather than the caller's, so the loader does not hold an
    // Activity alive.
    this.appContext = context.getApplicationContext();
  }

  @Nullable
  @Override
  public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    if (UriUtils.a(width, height) && isTimeoutDisabled(options)) {
      return new LoadData<>(new ObjectKey(uri), ContentLengthHelper.b(appContext,
          uri));
    }
    return null;
  }

  public final boolean isTimeoutDisabled(Options options) {
    Long read = options.get(OptionKey.d);
    return read != null && read == -1;
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return UriUtils.c(uri);
  }

  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
    public final Context appContext;

    public Factory(Context appContext) {
      this.appContext = appContext;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory registry) {
      return new UriStreamLoader2(appContext);
    }

    @Override
    public void teardown() {
      // nothing to do
    }
  }
}
