/*
 * Provides two shared Executors: one runs commands on the Android main thread, the other on the
 * caller's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Utility class providing {@link Executor}s.
 */
public final class MainExecutors {

    /**
     * Commands are queued on the main Looper, so they run later even when execute is called from
     * the main thread.
     */
    public static final Executor mainThreadExecutor = new Executor() {
        // 利用 Handler Loop 原理完成 线程切换功能。
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    };

    public static Executor mainThreadExecutor() {
        return mainThreadExecutor;
    }

    public static final Executor directExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            // Runs synchronously, so exceptions reach the caller.
            command.run();
        }
    };

    public static Executor directExecutor() {
        return directExecutor;
    }
}
