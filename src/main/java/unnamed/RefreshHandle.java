package unnamed;

/**
 * The refresh layout as RefreshCallback and LoadMoreCallback receive it.
 */
public interface RefreshHandle extends EngineKey {
}
