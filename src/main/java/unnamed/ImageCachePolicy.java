package unnamed;

/**
 * How a load uses the disk cache: STANDARD lets the loader decide, NONE writes nothing, SOURCE
 * keeps the downloaded data, RESULT the decoded image, ALL both.
 */
public enum ImageCachePolicy {
    STANDARD(DiskCacheStrategy.AUTOMATIC),
    NONE(DiskCacheStrategy.NONE),
    SOURCE(DiskCacheStrategy.DATA),
    RESULT(DiskCacheStrategy.RESOURCE),
    ALL(DiskCacheStrategy.ALL);

    public final DiskCacheStrategy strategy;

    ImageCachePolicy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
