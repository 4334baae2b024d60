package unnamed;

/**
 * The disk cache strategies under short names: a ALL, b NONE, c DATA, d RESOURCE, e AUTOMATIC.
 */
public final class n3 {

    public static final DiskCacheStrategy a = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy b = DiskCacheStrategy.NONE;
    public static final DiskCacheStrategy c = DiskCacheStrategy.DATA;
    public static final DiskCacheStrategy d = DiskCacheStrategy.RESOURCE;
    public static final DiskCacheStrategy e = DiskCacheStrategy.AUTOMATIC;

    private n3() {
    }
}
