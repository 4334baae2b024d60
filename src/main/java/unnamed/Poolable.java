package unnamed;

/**
 * An object that goes back to its pool when offered.
 */
public interface Poolable {
    void offer();
}
