/*
 * A Glide model loader that accepts any URL, wraps it in a UrlCacheKey and hands fetching to the
 * loader registered for UrlCacheKey to InputStream. Its Factory obtains that delegate from the
 * registry.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.Options;

public class UrlStreamLoader2 implements ModelLoader<URL, InputStream> {

  public final ModelLoader<UrlCacheKey, InputStream> urlLoader;

  public UrlStreamLoader2(ModelLoader<UrlCacheKey, InputStream> urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull URL url, int width, int height,
                                             @NonNull Options options) {

    // Whatever the delegate builds is returned unchanged.
    LoadData<InputStream> dat = urlLoader.buildLoadData(new UrlCacheKey(url), width, height, options);
    return dat;
  }

  @Override
  public boolean handles(@NonNull URL url) {
    // Accepts every URL without inspecting it.
    return true;
  }

  public static class Factory implements ResourceLoader<URL, InputStream> {
    @NonNull
    @Override
    public ModelLoader<URL, InputStream> load(ModelLoaderRegistry multiFactory) {
      // The delegate is looked up once, when the loader is created.
      return new UrlStreamLoader2(multiFactory.build(UrlCacheKey.class, InputStream.class));
    }

    @Override
    public void release() {
      // Do nothing.
    }
  }
}
