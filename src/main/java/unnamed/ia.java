package unnamed;

import com.bumptech.glide.request.transition.Transition;

/**
 * The transition a {@link ba} target receives with its resource.
 */
public interface ia<R> extends Transition<R> {

    /** The transition itself when it is an ia, else an ia that hands on to it. */
    static <R> ia<R> of(final Transition<R> transition) {
        if (transition == null || transition instanceof ia) {
            return (ia<R>) transition;
        }
        return new ia<R>() {
            @Override
            public boolean transition(R current, ViewAdapter adapter) {
                return transition.transition(current, adapter);
            }
        };
    }
}
