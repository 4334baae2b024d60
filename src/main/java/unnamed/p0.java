package unnamed;

/**
 * How soon a fetch should run.
 */
public enum p0 {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
