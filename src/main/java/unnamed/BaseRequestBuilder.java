package unnamed;

import android.support.annotation.NonNull;

/**
 * Options of the transition a request shows its resource with.
 */
public abstract class BaseRequestBuilder<CHILD extends BaseRequestBuilder<CHILD, TranscodeType>, TranscodeType> {

    public ResultEncoderFactory<? super TranscodeType> transitionFactory;

    @NonNull
    public CHILD applyOptions(@NonNull ResultEncoderFactory<? super TranscodeType> factory) {
        this.transitionFactory = factory;
        return self();
    }

    public final ResultEncoderFactory<? super TranscodeType> getTransitionFactory() {
        return transitionFactory;
    }

    @SuppressWarnings("unchecked")
    private CHILD self() {
        return (CHILD) this;
    }
}
