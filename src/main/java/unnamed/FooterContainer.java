package unnamed;

/**
 * The refresh layout a load-more footer is made for.
 */
public interface FooterContainer extends EngineKey {
}
