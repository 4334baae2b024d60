package unnamed;

/**
 * Listener of an animation made by an AnimatorBuilder.
 */
public interface AnimatorCallback {
}
