/*
 * Runnable posted by GroupLoadListener. It increments the source's retry count in the shared map,
 * starting from 0 when no entry exists, and reruns displayThumbnail with the same view, sizes and
 * asBitmap flag.
 */
package unnamed;

import java.util.HashMap;

final class RetryGroupLoad implements Runnable {

    private final GroupLoadListener owner;


    public RetryGroupLoad(GroupLoadListener owner) {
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
        GlideImageUtil.displayThumbnail(owner.context, owner.source, owner.width, owner.height, owner.asBitmap, owner.view);
    }

}
