/*
 * Runnable posted by GroupLoadListener after a thumbnail succeeds; it preloads the full source
 * with no content type.
 */
package unnamed;

final class PreloadAfterReady implements Runnable {

    private final GroupLoadListener owner;

    public PreloadAfterReady(GroupLoadListener owner) {
        this.owner = owner;
    }

    public void run() {
        GlideImageUtil.preloadImage(owner.context, owner.source.toString(), owner.asBitmap, null);
    }

}
