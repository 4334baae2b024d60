package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's background executor: runnables run on a shared pool of worker threads. The same
 * pool is reached as TaskExecutor, BackgroundExecutor and TaskHandler.
 */
public class ThreadPoolManager {

    public static ThreadPoolManager instance;

    public final ThreadPoolExecutor executor;

    protected ThreadPoolManager() {
        int threads = Math.max(4, Runtime.getRuntime().availableProcessors() * 2);
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }

    public Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }

    /**
     * Drops the runnable if it has not started yet.
     */
    public boolean remove(Runnable runnable) {
        return executor.remove(runnable);
    }
}
