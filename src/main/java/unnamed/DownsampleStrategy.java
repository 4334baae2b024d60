/*
 * Decides how far a decoded image is scaled relative to a requested size. Each strategy returns a
 * scale factor for given source and target dimensions, plus the quality mode for intermediate
 * steps. A factor of 1 keeps the source size, below 1 shrinks it and above 1 enlarges it. Shared
 * instances are exposed as constants, with CENTER_OUTSIDE as DEFAULT, and strategyOption carries
 * the chosen strategy under a fixed key.
 */
package unnamed;

public abstract class DownsampleStrategy {
    /**
     * Scales so that the whole image fits inside the target.
     */
    public static final DownsampleStrategy CENTER_INSIDE =
            new CenterInsideStrategy();

    /**
     * Scales so that the image fills the entire target.
     */
    public static final DownsampleStrategy CENTER_OUTSIDE =
            new CenterOutsideStrategy();

    static {
        new PowerOfTwoFitStrategy();
        new PowerOfTwoMemoryStrategy();
    }

    public static final DownsampleStrategy NO_UPSCALE = new NoUpscaleStrategy();

    /**
     * Keeps the original size.
     */
    public static final DownsampleStrategy NONE =
            new NoneStrategy();

    /**
     * strategyOption reads this during class initialization, so changing it also changes that
     * option's default.
     */
    public static final DownsampleStrategy DEFAULT = CENTER_OUTSIDE;

    /**
     * Option holding the strategy to use, defaulting to {@link #DEFAULT}.
     */
    public static final Option<DownsampleStrategy> strategyOption = Option.of(
            "com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy", DEFAULT);

    /**
     * The quality of an intermediate downsampling step.
     */
    public enum DecodeQuality {
        MEMORY,

        QUALITY
    }

    /**
     * Returns a scale factor to resize the image from the provided original dimensions to the
     * requested target dimensions.
     */
    public abstract float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                         int requestedHeight);

    /**
     * Returns the desired quality of an intermediate resize.
     *
     * @see DecodeQuality
     */
    public abstract DecodeQuality getDecodeQuality(int originalWidth, int originalHeight,
                                                   int requestedWidth, int requestedHeight);

    public static class NoUpscaleStrategy extends DownsampleStrategy {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // Caps the CENTER_INSIDE factor at 1, so images shrink to fit but never grow: 400x200
            // into 100x100 gives 0.25, while 50x50 into 100x100 gives 1 rather than 2.
            return Math.min(1f,
                    CENTER_INSIDE.getScaleFactor(sourceWidth, sourceHeight, requestedWidth,
                            requestedHeight));
        }

        @Override
        public DecodeQuality getDecodeQuality(int originalWidth, int originalHeight,
                                              int requestedWidth, int requestedHeight) {
            return DecodeQuality.QUALITY;
        }
    }

    public static class CenterInsideStrategy extends DownsampleStrategy {

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // Takes the smaller ratio so both sides fit: 400x200 into 100x100 gives min(0.25, 0.5)
            // = 0.25, which produces 100x50.
            return Math.min((float) requestedWidth / sourceWidth, (float) requestedHeight
                    / sourceHeight);
        }

        @Override
        public DecodeQuality getDecodeQuality(int originalWidth, int originalHeight, int requestedWidth,
                                              int requestedHeight) {
            return DecodeQuality.QUALITY;
        }
    }

    public static class CenterOutsideStrategy extends DownsampleStrategy {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // Takes the larger ratio so both sides cover the target and one side may overflow:
            // 400x200 into 100x100 gives 0.5, which produces 200x100.
            return Math.max((float) requestedWidth / sourceWidth, (float) requestedHeight
                    / sourceHeight);
        }

        @Override
        public DecodeQuality getDecodeQuality(int originalWidth, int originalHeight, int requestedWidth,
                                              int requestedHeight) {
            return DecodeQuality.QUALITY;
        }
    }

    public static class PowerOfTwoMemoryStrategy extends DownsampleStrategy {

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // This is the largest source-to-target ratio rounded up: 1000x600 into 300x300 gives
            // ceil(max(2.0, 3.33)) = 4.
            int maxScaleFactor =
                    (int) Math.ceil(Math.max((float) sourceHeight / requestedHeight,
                            (float) sourceWidth / requestedWidth));
            // highestOneBit(4) = 4; the max with 1 keeps the divisor at least 1 when
            // maxScaleFactor is 0.
            int powerOfTwo = Math.max(1, Integer.highestOneBit(maxScaleFactor));

            // Round up to the next power of two unless the factor already is one.
            boolean roundUpFurther = powerOfTwo < maxScaleFactor;
            // A factor of 4 is already a power of two and gives 1/4. A factor of 3 has
            // highestOneBit 2 < 3, so it shifts to 4 and also gives 1/4, which always shrinks at
            // least enough to fit.
            return 1f / (powerOfTwo << (roundUpFurther ? 1 : 0));
        }

        @Override
        public DecodeQuality getDecodeQuality(int originalWidth, int originalHeight, int requestedWidth,
                                              int requestedHeight) {
            // MEMORY, whereas every other strategy here returns QUALITY.
            return DecodeQuality.MEMORY;
        }
    }

    public static class PowerOfTwoFitStrategy extends DownsampleStrategy {

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // Integer division truncates, so 1000x600 into 300x300 gives 3 and 2, and taking the
            // smaller keeps the result at least as large as the target.
            int widthPercentage = sourceWidth / requestedWidth;
            int heightPercentage = sourceHeight / requestedHeight;
            int divisor = Math.min(widthPercentage, heightPercentage);
            // The divisor is rounded down to a power of two, so here 2 gives 0.5 and an image of
            // 500x300. A source smaller than the target on either side gives a divisor of 0 and a
            // factor of 1.
            return divisor == 0 ? 1f : 1f / Integer.highestOneBit(divisor);
        }

        @Override
        public DecodeQuality getDecodeQuality(int originalWidth, int originalHeight, int requestedWidth,
                                              int requestedHeight) {
            return DecodeQuality.QUALITY;
        }
    }

    public static class NoneStrategy extends DownsampleStrategy {
        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // The factor is always 1, so the image keeps its source dimensions whatever size is
            // requested.
            return 1f;
        }

        @Override
        public DecodeQuality getDecodeQuality(int originalWidth, int originalHeight, int requestedWidth,
                                              int requestedHeight) {
            return DecodeQuality.QUALITY;
        }
    }
}
