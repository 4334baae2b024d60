/*
 * Funnels byte writes, string messages and a final flush onto one background thread so they reach
 * a ChunkBuffer in the order they were submitted. write queues a copy of the caller's bytes and
 * returns at once. writeString blocks until its task has run and rethrows the task's failure.
 * finish queues a last open call, shuts the executor down, waits for queued work and then closes
 * the sink. After finish, write skips its bytes and writeString's submit is rejected by the
 * executor.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AsyncWriter implements ByteSink {
    /**
     * The one sink every queued task reaches through getSink; queued tasks only touch it on the
     * executor's single thread.
     */
    public ConnectionStream sink;
    public ExecutorService executor;

    public AsyncWriter(final String tempPrefix,
                       final int bufferSize,
                       final int blockSize) throws IOException {
        sink = new ChunkBuffer(bufferSize, blockSize);
        // A single-thread executor runs tasks strictly in submission order, which keeps writes,
        // strings and the final open call in sequence.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public int write(final byte[] buf, final int off, final int len) throws IOException {
        // The whole array is copied rather than just off..off+len, so the same off and len stay
        // valid inside the task even if the caller reuses buf once write returns.
        final byte[] copy = Arrays.copyOf(buf, buf.length);
        if (!executor.isShutdown()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        getSink(AsyncWriter.this).read(copy, off, len);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Reports len as written even when the executor is shut down and nothing was queued, and
        // before the queued read has run or failed.
        return len;
    }

    public void finish() throws IOException {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    getSink(AsyncWriter.this).open();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Tasks already queued still run after shutdown; awaitTermination waits up to 240 seconds
        // for them, and an interrupt only prints its trace before the sink is closed anyway.
        executor.shutdown();
        try {
            executor.awaitTermination(240, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sink.close();
    }

    public void writeString(final String msg) throws IOException {
        Future<?> done = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                getSink(AsyncWriter.this).connect(msg);
                return null;
            }
        });
        try {
            // Blocking on the future makes writeString synchronous: an IOException thrown inside
            // the task is unwrapped and rethrown unchanged, and any other cause is wrapped in a
            // new IOException.
            done.get();
        } catch (InterruptedException e) {
            throw new IOException(e);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IOException(e.getCause());
        }
    }

    public static ConnectionStream getSink(AsyncWriter writer) {
        return writer.sink;
    }
}
