package unnamed;

/**
 * Where a loaded resource came from (the same constants as Glide's DataSource).
 */
public enum y1 {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE
}
