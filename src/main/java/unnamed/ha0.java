package unnamed;

/**
 * The refresh layout as the ua0 listener receives it.
 */
public interface ha0 extends EngineKey {
}
