package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A class for tracking, canceling, and restarting in progress, completed, and failed requests.
 */
public class RequestTracker {

    // Held weakly so that tracked requests can still be garbage collected.
    public final Set<Request> requests =
            Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    public final List<Request> pendingRequests = new ArrayList<>();
    public boolean isPaused;

    /**
     * Starts tracking the given request.
     */
    public void runRequest(@NonNull Request request) {
        //加入弱引用集合中
        requests.add(request);

        if (!isPaused) {
            request.begin();
        } else {
            // While paused, a new request is cleared and queued, and it starts in resumeRequests.
            request.clear();
            if (Log.isLoggable("RequestTracker", Log.VERBOSE)) {
                Log.v("RequestTracker", "Paused, delaying request");
            }
            pendingRequests.add(request);
        }
    }

    /**
     * 重新启动尚未失败且尚未得到资源的请求；暂停时放入待处理列表
     */
    public void restartRequests() {
        // Works on a snapshot because requests is a weak set that begin and clear may change
        // during the loop.
        for (Request request : BitmapByteCounter.getSnapshot(requests)) {
            if (!request.isFailed() && !request.isResourceSet()) {
                //重置request
                request.clear();
                if (!isPaused) {
                    request.begin();
                } else {
                    // 暂停中，等恢复时再启动
                    pendingRequests.add(request);
                }
            }
        }
    }

    /** Begins any requests that are neither complete nor running and clears the pending list. */
    public void resumeRequests() {
        isPaused = false;
        for (Request request : BitmapByteCounter.getSnapshot(requests)) {
            // Every tracked request that is neither complete nor running is started, not only the
            // queued ones.
            if (!request.isResourceSet() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
    }

    public final boolean removeRequest(@Nullable Request request, boolean isFromUncaughtException) {
        if (request == null) {
            // A null request counts as removed.
            return true;
        }

        boolean isOwnedByUs = requests.remove(request);
        // The pending list is removed from first, so that removal always runs even when the set
        // already held the request.
        isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
        if (isOwnedByUs) {
            //清除数据
            request.clear();
            // Only clearAndRemoveRequest passes true; clearRequests clears without recycling.
            if (isFromUncaughtException) {
                //回收资源
                request.recycle();
            }
        }

        return isOwnedByUs;
    }

    /** Cancels and removes the given request. */
    public boolean clearAndRemoveRequest(@Nullable Request request) {
        return removeRequest(request, /*isFromUncaughtException=*/ true);
    }

    /** Clears and removes all requests without recycling them. */
    public void clearRequests() {
        for (Request request : BitmapByteCounter.getSnapshot(this.requests)) {
            removeRequest(request, false);
        }
        pendingRequests.clear();
    }

    /** Pauses any in progress requests. */
    public void pauseRequests() {
        isPaused = true;
        for (Request request : BitmapByteCounter.getSnapshot(requests)) {
            // Finished requests keep their results, and only running ones are cleared and queued.
            if (request.isRunning()) {
                //清除数据
                request.clear();
                pendingRequests.add(request);
            }
        }
    }
}
