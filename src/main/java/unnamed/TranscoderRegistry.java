/*
 * Keeps an ordered list of transcoders, each tied to a source class and a result class, and
 * answers lookups from it. Registration appends, and getTranscoder returns the first matching
 * entry, so earlier registrations win when several match. When the data class can already be
 * assigned to the result class, both lookups short-circuit to the identity case without scanning
 * the list. Every method synchronizes on the registry.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    public final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    public synchronized <Z, R> void register(@NonNull Class<Z> dataClass, @NonNull Class<R> resultClass,
                                             @NonNull ValueTransformer<Z, R> transcoder) {
        transcoders.add(new TranscoderEntry<>(dataClass, resultClass, transcoder));
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> findResultTypes(@NonNull Class<Z> dataClass,
                                                              @NonNull Class<R> resultClass) {
        List<Class<R>> result = new ArrayList<>();
        // Example: with data String and result Object, Object accepts String, so the result is
        // [Object] and the registered entries are not scanned.
        boolean sameType = resultClass.isAssignableFrom(dataClass);
        if (sameType) {
            result.add(resultClass);
            return result;
        }
        // Adds resultClass once for each matching entry, so two matching transcoders give the same
        // class twice; an empty list means no conversion exists.
        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, resultClass)) {
                result.add(resultClass);
            }
        }

        return result;
    }

    @NonNull
    public synchronized <Z, R> ValueTransformer<Z, R> getTranscoder(@NonNull Class<Z> dataClass,
                                                                    @NonNull Class<R> resultClass) {
        boolean sameType = resultClass.isAssignableFrom(dataClass);
        if (sameType) {
            return (ValueTransformer<Z, R>) IdentityTransformation.getIdentity();
        }

        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, resultClass)) {
                return (ValueTransformer<Z, R>) entry.transcoder;
            }
        }
        // Reached only when neither the identity case nor any entry applies.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass
                + " to " + resultClass);
    }

    public static final class TranscoderEntry<Z, R> {

        @NonNull
        public final Class<Z> sourceType;
        @NonNull
        public final Class<R> resultType;
        @NonNull
        public final ValueTransformer<Z, R> transcoder;

        public TranscoderEntry(@NonNull Class<Z> sourceType, @NonNull Class<R> resultType,
                        @NonNull ValueTransformer<Z, R> transcoder) {
            this.sourceType = sourceType;
            this.resultType = resultType;
            this.transcoder = transcoder;
        }

        /**
         * The entry's source may be a supertype of the data class, and its result a subtype of the
         * requested class. Example: an entry Bitmap to BitmapDrawable matches a request for Bitmap
         * to Drawable, since Drawable accepts BitmapDrawable.
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resultClass) {
            return sourceType.isAssignableFrom(dataClass)
            && resultClass.isAssignableFrom(resultType);
        }
    }
}
