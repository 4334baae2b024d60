package unnamed;

import com.bumptech.glide.request.transition.Transition;

/**
 * The transition an {@link ImageTarget} receives with its image.
 */
public interface ImageTransition<R> extends Transition<R> {

    /** The transition itself when it is an ImageTransition, else one that hands on to it. */
    static <R> ImageTransition<R> of(final Transition<R> transition) {
        if (transition == null || transition instanceof ImageTransition) {
            return (ImageTransition<R>) transition;
        }
        return new ImageTransition<R>() {
            @Override
            public boolean transition(R current, ViewAdapter adapter) {
                return transition.transition(current, adapter);
            }
        };
    }
}
