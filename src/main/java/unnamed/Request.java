package unnamed;

/**
 * A request that can be executed at some point in the future.
 */
public interface Request {
  /**
   * Begins the request.
   */
  void begin();

  /**
   * Clears the request.
   */
  void clear();

  /**
   * Returns {@code true} if the request is running.
   */
  boolean isRunning();

  /**
   * Returns {@code true} if the request has completed.
   */
  boolean isComplete();

  /**
   * Returns {@code true} if the request has been cleared.
   */
  boolean isCleared();

  /**
   * Returns {@code true} if a resource has been set.
   */
  boolean isResourceSet();

  /**
   * Returns {@code true} if the request has failed.
   */
  boolean isFailed();

  /**
   * Returns {@code true} if this request is equivalent to the given one.
   */
  boolean isEquivalentTo(Request other);

  /**
   * Recycles the Request.
   */
  void recycle();
}
