/*
 * Runnable posted by VideoBubbleLoadListener after a bubble thumbnail shows; it preloads the full
 * source with no content type.
 */
package unnamed;

final class PreloadAfterVideoReady implements Runnable {

    private final VideoBubbleLoadListener owner;

    public PreloadAfterVideoReady(VideoBubbleLoadListener owner) {
        this.owner = owner;
    }

    public void run() {
        GlideImageUtil.preloadImage(owner.context, owner.source.toString(), owner.asBitmap, null);
    }

}
