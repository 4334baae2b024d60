/*
 * Keeps an ordered list of entries, each pairing a model class and a data class with a
 * ResourceLoader factory, and builds ModelLoaders from it on demand. append, replace and remove
 * edit the list. getFetchers and build walk it in order and call load on each matching factory
 * with this registry, so a factory may ask the registry for further loaders while it is being
 * built. The inUse set marks entries whose factory is running, so that such recursion skips them
 * instead of looping. Most public methods lock the registry, and since Java monitors are
 * reentrant, these nested calls on the same thread proceed under the lock they already hold.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.Registry;

/**
 * 存储 ResourceLoader，并按 model/data 类型构建 ModelLoader。
 * @see ResourceLoader
 * @see ModelLoader
 */
public class ModelLoaderRegistry {

    public final MultiModelLoaderFactory factory;
    /**
     * Order decides priority: entries are matched from the front. append inserts at the end and
     * add with append false inserts at the front.
     */
    public final List<LoaderEntry<?, ?>> entries = new ArrayList<>();
    /**
     * Entries whose factory's load is currently executing; shared by every nested getFetchers or
     * build call made from inside a factory.
     */
    public final Set<LoaderEntry<?, ?>> inUse = new HashSet<>();
    /**
     * Handed to every MultiModelLoader this registry creates.
     */
    public final Pools.Pool<List<Throwable>> listPool;


    public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> listPool) {
        // Uses the shared defaultFactory for combining several matching loaders.
        this(listPool, defaultFactory);
    }

    // Visible for testing.
    @VisibleForTesting
    public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> listPool,
            @NonNull MultiModelLoaderFactory factory) {
        this.factory = factory;
        this.listPool = listPool;
    }

    /**
     * 在末尾追加一个加载器工厂
     *
     * @param modelClass The class that a model is expected to extend
     * @param dataClass  The class that a data object is expected to extend
     * @param factory    The factory to use to perform the mapping between the given model class
     *                   and data class.
     * @param <Model>    The type of the model that will be translated.
     * @param <Data>     The type of data that will be translated from the model.
     */
    public synchronized <Model, Data> void append(@NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass, @NonNull ResourceLoader<? extends Model, ? extends Data> factory) {
        // True places the new entry last, after every existing one.
        add(modelClass, dataClass, factory, true);
    }

    /**
     * 移除原有的，并添加新的
     *
     * @return The previously registered {@link ResourceLoader}s.
     * @see #append(Class, Class, ResourceLoader)
     */
    @NonNull
    public synchronized <Model, Data> List<ResourceLoader<? extends Model, ? extends Data>> replace(
            @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass,
            @NonNull ResourceLoader<? extends Model, ? extends Data> factory) {
        // Removing first makes the new factory the only entry for exactly these classes. The
        // removed factories go back to the caller, and release is not called on them here.
        List<ResourceLoader<? extends Model, ? extends Data>> removed = remove(modelClass, dataClass);
        append(modelClass, dataClass, factory);
        return removed;
    }

    /**
     * Not synchronized itself; append calls it while holding the registry lock, and any other
     * caller needs that lock too.
     */
    public final <Model, Data> void add(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass,
            @NonNull ResourceLoader<? extends Model, ? extends Data> factory, boolean append) {
        LoaderEntry<Model, Data> entry = new LoaderEntry<>(modelClass, dataClass, factory);
        // With three entries, appending inserts at index 3 (the end) and prepending inserts at
        // index 0.
        entries.add(append ? entries.size() : 0, entry);
    }

    /**
     * 移除所有相关资源
     *
     * @return A list of {@link ResourceLoader}s removed from the registry for the given classes.
     */
    @NonNull
    public synchronized <Model, Data> List<ResourceLoader<? extends Model, ? extends Data>> remove(
            @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
        List<ResourceLoader<? extends Model, ? extends Data>> removed = new ArrayList<>();
        Iterator<LoaderEntry<?, ?>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            LoaderEntry<?, ?> entry = iterator.next();
            // Matching is by assignability, so remove(String.class, InputStream.class) also drops
            // an entry registered for Object and InputStream.
            if (entry.handlesModelAndData(modelClass, dataClass)) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove();
                removed.add(this.<Model, Data>getFactory(entry));
            }
        }
        return removed;
    }

    @NonNull
    public synchronized <Model> List<ModelLoader<Model, ?>> getFetchers(@NonNull Class<Model> modelClass) {
        try {
            List<ModelLoader<Model, ?>> fetchers = new ArrayList<>();
            for (LoaderEntry<?, ?> entry : entries) {
                // An entry whose factory is already building higher up the call chain is skipped,
                // which stops a factory from recursing into itself.
                if (inUse.contains(entry)) {
                    continue;
                }
                if (entry.handles(modelClass)) {
                    // Marked only while its own loader is built, since build may call back into
                    // this registry through factory.load.
                    inUse.add(entry);
                    fetchers.add(this.<Model, Object>build(entry));
                    inUse.remove(entry);
                }
            }
            return fetchers;
        } catch (Throwable t) {
            // An exception from a nested build skips the inUse.remove calls of every frame above
            // it. The whole set is therefore cleared, and each enclosing frame clears it again as
            // the exception passes through.
            inUse.clear();
            throw t;
        }
    }

    /**
     * 获取匹配modelClass的dataClass
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        List<Class<?>> result = new ArrayList<>();
        for (LoaderEntry<?, ?> entry : entries) {
            // The contains check drops duplicates but keeps first-seen order. For String with
            // entries (String, InputStream), (Object, InputStream) and (String, File), the result
            // is [InputStream, File].
            if (!result.contains(entry.dataClass) && entry.handles(modelClass)) {
                result.add(entry.dataClass);
            }
        }
        return result;
    }

    /**
     * 获取请求
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public synchronized <Model, Data> ModelLoader<Model, Data> build(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
        try {
            List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
            // Set when any in-use entry is skipped, matching or not, and used only when no loader
            // was found.
            boolean ignoredAnyEntries = false;
            for (LoaderEntry<?, ?> entry : entries) {
                if (inUse.contains(entry)) {
                    ignoredAnyEntries = true;
                    continue;
                }
                if (entry.handlesModelAndData(modelClass, dataClass)) {
                    inUse.add(entry);
                    loaders.add(this.<Model, Data>build(entry));
                    inUse.remove(entry);
                }
            }
            // Several matches are merged into a single MultiModelLoader that holds them in list
            // order.
            if (loaders.size() > 1) {
                return factory.<Model, Data>createMultiFetcher(loaders, listPool);
            } else if (loaders.size() == 1) {
                return loaders.get(0);
            } else if (ignoredAnyEntries) {
                return emptyFetcher();
            } else {
                // No match at all and nothing was skipped.
                throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
            }
        } catch (Throwable t) {
            inUse.clear();
            throw t;
        }
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public final <Model, Data> ResourceLoader<Model, Data> getFactory(
            @NonNull LoaderEntry<?, ?> entry) {
        // Unchecked cast; the entry's wildcards only bound the factory's types, so the caller's
        // type arguments must agree with how the entry was registered.
        return (ResourceLoader<Model, Data>) entry.factory;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public final <Model, Data> ModelLoader<Model, Data> build(@NonNull LoaderEntry<?, ?> entry) {
        // The factory gets this registry so it can build the loaders it depends on. checkNotNull
        // throws if load returns null.
        ModelLoader<?, ?> loader = entry.factory.load(this);
        Preconditions.checkNotNull(loader);
        return (ModelLoader<Model, Data>) loader;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static <Model, Data> ModelLoader<Model, Data> emptyFetcher() {
        // A single shared instance serves every type pair, because it never produces any data to
        // be typed.
        return (ModelLoader<Model, Data>) emptyLoader;
    }

    /**
     * Immutable record of one registration. Both checks in it treat the registered classes as
     * supertypes of the requested ones.
     */
    public static class LoaderEntry<Model, Data> {
        public final Class<Model> modelClass;
        public final Class<Data> dataClass;
        public final ResourceLoader<? extends Model, ? extends Data> factory;

        public LoaderEntry(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass,
                @NonNull ResourceLoader<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        public boolean handlesModelAndData(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
            // Entry (Object, InputStream) handles a request for (String, InputStream), but entry
            // (String, InputStream) does not handle a request for (Object, InputStream).
            return handles(modelClass) && this.dataClass.isAssignableFrom(dataClass);
        }

        public boolean handles(@NonNull Class<?> modelClass) {
            return this.modelClass.isAssignableFrom(modelClass);
        }

    }

    public static class MultiModelLoaderFactory {
        @NonNull
        @SuppressWarnings("unchecked")
        public <Model, Data> MultiModelLoader<Model, Data> createMultiFetcher(
                @NonNull List<ModelLoader<Model, Data>> fetchers,
                @NonNull Pools.Pool<List<Throwable>> throwableListPool) {
            // A new MultiModelLoader is created on every call, wrapping the given list and pool.
            return new MultiModelLoader<>(fetchers, throwableListPool);
        }
    }

    public static final MultiModelLoaderFactory defaultFactory = new MultiModelLoaderFactory();
    /**
     * Returned by emptyFetcher for every type pair.
     */
    public static final ModelLoader<Object, Object> emptyLoader = new EmptyLoader();

    public static class EmptyLoader implements ModelLoader<Object, Object> {

        @Nullable
        @Override
        public LoadData<Object> buildLoadData(@NonNull Object model, int width, int height,
                @NonNull Options options) {
            // With buildLoadData returning null and handles returning false, this loader never
            // supplies data for any model.
            return null;
        }

        @Override
        public boolean handles(@NonNull Object model) {
            return false;
        }
    }
}
