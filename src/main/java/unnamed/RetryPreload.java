/*
 * Runnable posted by PreloadListener. It increments the URL's count in the shared map, treating a
 * missing entry or map as 0, then calls displayUrlImage again, which attaches a new
 * PreloadListener.
 */
package unnamed;

import java.util.HashMap;

final class RetryPreload implements Runnable {

    private final PreloadListener owner;


    public RetryPreload(PreloadListener owner) {
        this.owner = owner;
    }

    public void run() {
        int retry_count = 0;
        if (owner.url != null && GlideImageUtil.getRetryCounts() != null && GlideImageUtil.getRetryCounts().containsKey(owner.url)) {
            retry_count = (int) GlideImageUtil.getRetryCounts().get(owner.url);
        }
        if (GlideImageUtil.getRetryCounts() == null) {
            GlideImageUtil.setRetryCounts(new HashMap());
        }
        GlideImageUtil.getRetryCounts().put(owner.url, ++retry_count);
        GlideImageUtil.displayUrlImage(owner.context, owner.url, owner.view);
    }

}
