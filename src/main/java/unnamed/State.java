package unnamed;

/**
 * States of a refresh layout.
 */
public enum State {
    None,
    Refreshing,
    Loading
}
