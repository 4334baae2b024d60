/*
 * Maps data classes to rewinder factories and builds a rewinder for a given data object. Lookup
 * tries the exact class first, then the first registered class the data is assignable to, and
 * finally a default that hands back the data unchanged and does nothing on rewind. Both register
 * and lookup are synchronized on the registry.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import unnamed.DataRewinder.Factory;
import com.bumptech.glide.util.Preconditions;

public class DataRewinderRegistry {
  public static final Factory<?> DEFAULT_FACTORY = new Factory<Object>() {
    @NonNull
    @Override
    public DataRewinder<Object> build(@NonNull Object data) {
      return new DefaultRewinder(data);
    }

    @NonNull
    @Override
    public Class<Object> getDataClass() {
      // rewinderFor uses the default only as a last resort and never asks it for a data class.
      throw new UnsupportedOperationException("Not implemented");
    }
  };

  public final Map<Class<?>, Factory<?>> rewinders = new HashMap<>();

  public synchronized void register(@NonNull Factory<?> factory) {
    // Registering a second factory for the same class replaces the first.
    rewinders.put(factory.getDataClass(), factory);
  }

  @NonNull
  public synchronized <T> DataRewinder<T> rewinderFor(@NonNull T data) {
    Preconditions.checkNotNull(data);
    Factory result = rewinders.get(data.getClass());

    if (result == null) {
      // HashMap iteration order is unspecified, so when several registered supertypes match, which
      // one is picked isn't fixed.
      for (Factory<?> candidate : rewinders.values()) {
        if (candidate.getDataClass().isAssignableFrom(data.getClass())) {
          result = candidate;
          break;
        }
      }
    }

    if (result == null) {
      result = DEFAULT_FACTORY;
    }
    return (DataRewinder<T>) result.build(data);
  }

  public static final class DefaultRewinder implements DataRewinder<Object> {
    public final Object data;

    public DefaultRewinder(@NonNull Object data) {
      this.data = data;
    }

    @NonNull
    @Override
    public Object getData() {
      return data;
    }

    @Override
    public void rewind() {
      // Do nothing.
    }
  }
}
