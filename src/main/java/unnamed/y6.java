package unnamed;

/**
 * Fit centre (the short name of {@link FitCenter}).
 */
public class y6 extends FitCenter {
}
