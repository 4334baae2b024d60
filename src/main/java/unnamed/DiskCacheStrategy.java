package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

/**
 * A strategy answers four questions: whether loaded source data is written to disk, whether the
 * decoded resource is written, and whether reads may use cached data or cached resources.
 */
public abstract class DiskCacheStrategy extends com.bumptech.glide.load.engine.DiskCacheStrategy {
    /**
     * Caches with this strategy will save no data.
     */
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy() {
        @Override
        public boolean isDataCacheable(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean isResourceCacheable(
                boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encoding) {
            return false;
        }

        @Override
        public boolean decodeCachedResource() {
            return false;
        }

        @Override
        public boolean decodeCachedData() {
            return false;
        }
    };

    /**
     * Saves just the original data to disk.
     *
     * @see #RESOURCE
     */
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy() {
        @Override
        public boolean isDataCacheable(DataSource dataSource) {
            // Data that already came from the disk data cache or memory is not written again.
            // Every other source, local and remote included, is cached.
            return dataSource != DataSource.DATA_DISK_CACHE
                    && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override
        public boolean isResourceCacheable(
                boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy) {
            return false;
        }

        @Override
        public boolean decodeCachedResource() {
            return false;
        }

        @Override
        public boolean decodeCachedData() {
            return true;
        }
    };

    /**
     * Saves just the decoded resource to disk.
     *
     * @see #DATA
     */
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy() {
        @Override
        public boolean isDataCacheable(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean isResourceCacheable(
                boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encoding) {
            // A resource that already came from the resource disk cache or memory is not written
            // again.
            return dataSource != DataSource.RESOURCE_DISK_CACHE
                    && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override
        public boolean decodeCachedResource() {
            return true;
        }

        @Override
        public boolean decodeCachedData() {
            return false;
        }
    };

    /**
     * Saves the original data and decoded resource to disk.
     */
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy() {
        @Override
        public boolean isDataCacheable(DataSource dataSource) {
            // Unlike DATA, only remote data is written here, not local data.
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean isResourceCacheable(
                boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encoding) {
            return dataSource != DataSource.RESOURCE_DISK_CACHE
                    && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override
        public boolean decodeCachedResource() {
            return true;
        }

        @Override
        public boolean decodeCachedData() {
            return true;
        }
    };

    /**
     * Returns true if data loaded from the given source should be written to the disk cache.
     */
    public abstract boolean isDataCacheable(DataSource dataSource);

    /**
     * Returns true if the decoded resource should be written to the disk cache.
     *
     * @param isFromAlternateCacheKey whether the data came from an alternate cache key
     * @param dataSource              the source the data was loaded from
     * @param encodeStrategy          the encoding of the resource
     */
    public abstract boolean isResourceCacheable(
            boolean isFromAlternateCacheKey, DataSource dataSource, EncodeStrategy encodeStrategy);

    /**
     * Returns true if the strategy will decode from cached data.
     *
     * @see #decodeCachedResource()
     */
    public abstract boolean decodeCachedData();

    /**
     * Returns true if the strategy will decode from cached resource data.
     *
     * @see #decodeCachedData()
     */
    public abstract boolean decodeCachedResource();

    /**
     * Caches remote data, and transformed resources decoded from local data
     * or from data cached under an alternate key.
     */
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy() {
        @Override
        public boolean isDataCacheable(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean isResourceCacheable(
                boolean isFromAlternateCacheKey,
                DataSource dataSource,
                EncodeStrategy encodeStrategy
        ) {
            // && binds tighter than ||, so this reads as ((alternate key and DATA_DISK_CACHE) or
            // LOCAL) and TRANSFORMED. Resources decoded from remote data are not written, since
            // that data itself is cached.
            return (isFromAlternateCacheKey && dataSource == DataSource.DATA_DISK_CACHE
                    || dataSource == DataSource.LOCAL)
                    && encodeStrategy == EncodeStrategy.TRANSFORMED;
        }

        @Override
        public boolean decodeCachedResource() {
            return true;
        }

        @Override
        public boolean decodeCachedData() {
            return true;
        }
    };
}
