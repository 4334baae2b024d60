/*
 * Runnable posted by VideoBubbleLoadListener. It stores the source's retry count plus one in the
 * shared map, recreating the map if it was set to null, then reruns displayBubbleThumbnail with
 * the original sizes, flag and ready listener.
 */
package unnamed;

import java.util.HashMap;

final class RetryVideoBubbleLoad implements Runnable {

    private final VideoBubbleLoadListener owner;

    public RetryVideoBubbleLoad(VideoBubbleLoadListener owner) {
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
        GlideImageUtil.displayBubbleThumbnail(owner.context, owner.source, owner.width, owner.height, owner.asBitmap, owner.view, owner.listener);
    }

}
