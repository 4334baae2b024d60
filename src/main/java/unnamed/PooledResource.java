/*
 * Wraps a Glide Resource in a pooled holder whose recycling can be delayed while it is locked.
 * obtain() returns a locked wrapper. recycle() while locked only marks it, and the later unlock()
 * does the recycling. Recycling the real resource also returns the wrapper to a thread-safe pool
 * of 20.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.pool.StateVerifier;

/**
 * 池化包装器资源
 */
public final class PooledResource<Z> implements Resource<Z>, FactoryPools.Poolable {

    /**
     * The pool holds at most 20 idle wrappers and creates new ones on demand when it is empty.
     */
    public static final Pools.Pool<PooledResource<?>> POOL = FactoryPools.threadSafe(
            20,
            new FactoryPools.Factory<PooledResource<?>>() {
                @Override
                public PooledResource<?> create() {
                    return new PooledResource<>();
                }
            });

    public boolean isLocked;
    public boolean isRecycled;
    public final StateVerifier stateVerifier = StateVerifier.newInstance();
    public Resource<Z> resource;

    @NonNull
    @SuppressWarnings("unchecked")
    public static <Z> PooledResource<Z> obtain(Resource<Z> resource) {
        // Pool wrappers are cast unchecked; init() marks the wrapper locked and not recycled
        // before it is handed out.
        PooledResource<Z> result = Preconditions.checkNotNull((PooledResource<Z>) POOL.acquire());
        result.init(resource);
        return result;
    }

    public final void init(Resource<Z> resource) {
        this.isRecycled = false;
        this.isLocked = true;
        this.resource = resource;
    }

    public final void clearForPool() {
        // The inner resource is dropped before the wrapper goes back to the pool, so an idle
        // wrapper holds no reference to it.
        resource = null;
        POOL.release(this);
    }

    /**
     * Calling this twice throws. If recycle() was called while locked, the recycling it put off
     * happens here.
     */
    public synchronized void unlock() {
        stateVerifier.throwIfRecycled();
        if (!isLocked) {
            throw new IllegalStateException("Already unlocked");
        }
        isLocked = false;
        if (isRecycled) {
            recycle();
        }
    }

    @NonNull
    @Override
    public Z get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public synchronized void recycle() {
        stateVerifier.throwIfRecycled();

        isRecycled = true;
        if (!isLocked) {
            resource.recycle();
            clearForPool();
        }
    }

    @Override
    @NonNull
    public Class<Z> getResourceClass() {
        return resource.getResourceClass();
    }

    @Override
    @NonNull
    public StateVerifier getVerifier() {
        return stateVerifier;
    }
}
