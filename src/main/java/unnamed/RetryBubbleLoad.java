/*
 * Runnable posted by BubbleLoadListener after a failed bubble load. It raises the source's count
 * in the shared map by one, recreating the map if needed, then calls displayBubbleImage again with
 * the stored size and ready listener.
 */
package unnamed;

import java.util.HashMap;

final class RetryBubbleLoad implements Runnable {

    private final BubbleLoadListener owner;


    public RetryBubbleLoad(BubbleLoadListener owner) {
        this.owner = owner;
    }

    public void run() {
        int retry_count = 0;
        if (owner.source != null && GlideImageUtil.getRetryCounts() != null && GlideImageUtil.getRetryCounts().containsKey(owner.source)) {
            retry_count = (int) GlideImageUtil.getRetryCounts().get(owner.source);
        }
        if (GlideImageUtil.getRetryCounts() == null) {
            GlideImageUtil.setRetryCounts(new HashMap());
        }
        GlideImageUtil.getRetryCounts().put(owner.source, ++retry_count);
        GlideImageUtil.displayBubbleImage(owner.context, owner.source, owner.view, owner.width, owner.height, owner.listener);
    }

}
