/*
 * Mutable holder pairing an ApiCall task with its priority and result callback.
 */
package unnamed;

public final class TaskEntry {
    public ApiCall<?> task;
    public int priority;
    public ResultCallback<?> callback;
}
