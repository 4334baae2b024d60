/*
 * Blocking future for an image load that also serves as its listener. onResourceReady2 and
 * onLoadFailed2 record the outcome under this object's monitor and wake waiting threads through
 * the Waiter. Both get overloads funnel into waitForResult, which answers at once if the future is
 * already settled; otherwise it waits with no limit or until a deadline, then maps the state to a
 * result or an exception. getSize reports the fixed width and height.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * 带有超时功能的Future/Callback的实现。
 */
public class RequestFuture<R> implements ResultFuture<R>, RequestListener<R> {
    /**
     * Shared Waiter used by the two-argument constructor; it holds no state, so one instance can
     * serve every future.
     */
    public static final Waiter DEFAULT_WAITER = new Waiter();

    public final int width;
    public final int height;
    public final boolean assertOnBackground;
    public final Waiter waiter;

    /**
     * Set by onLoadFailed2 and wrapped in an ExecutionException by waitForResult; it may be null
     * even when failed is true.
     */
    @Nullable //GuardedBy("this")
    public GlideException exception;
    @Nullable //GuardedBy("this")
    public R resource;
    @Nullable //GuardedBy("this")
    public Request request;

    //GuardedBy("this")
    public boolean resourceReady;
    //GuardedBy("this")
    public boolean failed;
    //GuardedBy("this")
    public boolean isCancelled;

    public RequestFuture(int width, int height, boolean assertOnBackground, Waiter waiter) {
        this.width = width;
        this.height = height;
        this.assertOnBackground = assertOnBackground;
        this.waiter = waiter;
    }

    public RequestFuture(int width, int height) {
        this(width, height, true /* assertOnBackground */, DEFAULT_WAITER);
    }


    @Override
    public void onStart() {}

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {}

    /** {@inheritDoc} */
    @Override
    public synchronized void onLoadStarted(@Nullable Drawable placeholder) {}

    /** {@inheritDoc} */
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {}

    /** {@inheritDoc} */
    @Override
    public synchronized void onResourceReady(
            @NonNull R resource, @Nullable ResourceCallback<? super R> callback) {}

    /**
     * 直接以固定的宽高回调尺寸。
     */
    @Override
    public void getSize(@NonNull SizeCallback cb) {
        // Answers synchronously, so removeCallback has nothing pending to drop.
        cb.onSizeReady(width, height);
    }

    @Override
    public void removeCallback(@NonNull SizeCallback cb) {}

    /** {@inheritDoc} */
    @Override
    public synchronized void setRequest(@Nullable Request request) {
        this.request = request;
    }

    /** {@inheritDoc} */
    @Override
    @Nullable
    public synchronized Request getRequest() {
        return request;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // A settled or already cancelled future is left as it is, and the call reports false.
        if (isDone()) {
            return false;
        }

        isCancelled = true;
        // Waiters wake only after this synchronized method gives up the monitor, and they then
        // find isCancelled set.
        waiter.notifyWaiters(this);

        // Without permission to interrupt, the load keeps running, but a later result is still
        // ignored because waitForResult checks isCancelled first.
        if (mayInterruptIfRunning && request != null) {
            request.clear();
            request = null;
        }
        return true;
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        try {
            // With no timeout a TimeoutException is not expected, so any that occurs is rethrown
            // as an AssertionError.
            return waitForResult(null /* timeoutMillis */);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public R get(long timeout, @NonNull TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // A timeout that converts to 0 ms, such as 500 microseconds, skips waiting and throws
        // TimeoutException unless the future is already settled.
        return waitForResult(timeUnit.toMillis(timeout));
    }

    /**
     * 核心方法：得到最终的结果
     */
    public final synchronized R waitForResult(Long timeMillis)
            throws ExecutionException, InterruptedException, TimeoutException {
        // 尚未完成时，要求调用方处于后台线程
        if (assertOnBackground && !isDone()) {
            Hashing.assertBackgroundThread();
        }

        if (isCancelled) {
            throw new CancellationException();
        } else if (failed) {
            throw new ExecutionException(exception);
        } else if (resourceReady) {
            return resource;
        }

        if (timeMillis == null) {
            // A single wait with no limit; whatever wakes it, the state is checked only once
            // below.
            waiter.waitOn(this, 0);
        } else if (timeMillis > 0) {
            // The remaining time is recomputed after each wake-up. Example: with a 1000 ms
            // timeout, a thread woken at 300 ms while unsettled waits again for about 700 ms.
            long now = System.currentTimeMillis();
            long end = now + timeMillis;
            while (!isDone() && now < end) {
                waiter.waitOn(this, end - now);
                now = System.currentTimeMillis();
            }
        }

        /**
         * 【校验】线程是否被打断，打断了就抛出 InterruptedException
         */
        if (Thread.interrupted()) {
            // Thread.interrupted() also clears the flag, so the interrupt is reported only through
            // this exception.
            throw new InterruptedException();
        } else if (failed) {
            throw new ExecutionException(exception);
        } else if (isCancelled) {
            throw new CancellationException();
        } else if (!resourceReady) {
            // Still unsettled when the wait ended, whether through the deadline or an early
            // wake-up.
            throw new TimeoutException();
        }

        return resource;
    }

    @Override
    public synchronized boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public synchronized boolean isDone() {
        // None of the three flags is ever reset, so once the future is done it stays done.
        return isCancelled || resourceReady || failed;
    }

    /**
     * 记录失败，并唤醒等待 get() 结果的线程。
     */
    @Override
    public synchronized boolean onLoadFailed2(@Nullable GlideException e, Object o,
                                              Target<R> target, boolean b) {
        failed = true;
        this.exception = e;
        //【唤醒生产者消费者模型】
        waiter.notifyWaiters(this);
        return false;
    }

    /**
     * 记录结果，并唤醒等待 get() 结果的线程。
     */
    @Override
    public synchronized boolean onResourceReady2(R resource, Object o, Target<R> target,
                                                 DataSource dataSource, boolean b) {
        resourceReady = true;
        this.resource = resource;
        //【唤醒生产者消费者模式】
        waiter.notifyWaiters(this);
        return false;
    }

    @VisibleForTesting
    public static class Waiter {
        /**
         * The caller must hold the object's monitor or wait throws IllegalMonitorStateException;
         * every caller in this class is synchronized.
         */
        public void waitOn(Object object, long timeoutMillis) throws InterruptedException {
            // 线程和线程之间通信
            object.wait(timeoutMillis);
        }

        public void notifyWaiters(Object object) {
            // 线程唤醒
            object.notifyAll();
        }
    }
}
