package unnamed;

/**
 * The status bar set-up that UiFactory hands out.
 */
public interface Formatter extends ImmersionProxy {
}
