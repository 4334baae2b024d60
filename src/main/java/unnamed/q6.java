package unnamed;

/**
 * Centre crop (the short name of {@link CenterCropTransformation}).
 */
public class q6 extends CenterCropTransformation {
}
