package unnamed;

/**
 * A header or footer part of a refresh layout.
 */
public interface FooterView {
}
