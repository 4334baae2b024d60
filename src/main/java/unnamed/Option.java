package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.MessageDigest;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * {@link Option} object identified by a key, holding an optional value and an {@link Encoder}
 * that writes the value into a {@link MessageDigest}.
 * <p>instances of {@link Option} are immutable and should not be
 * modified by applications.
 * <p>Two {@link Option} objects are equal when their keys are equal.
 *
 * @param <T> The type of the value.
 */
public final class Option<T> {

    /**
     * One encoder shared by every Option type. It never reads the value, so its cast to any T
     * cannot fail.
     */
    private static final Encoder<Object> noOpEncoder = new Encoder<Object>() {
        @Override
        public void encode(@NonNull byte[] keyBytes, @NonNull Object value,
                           @NonNull MessageDigest messageDigest) {
            // Do nothing.
        }
    };

    private final T value;
    private final Encoder<T> encoder;

    private final String key;
    /**
     * Filled lazily. Two threads may both compute it, but both store equal bytes, and volatile
     * publishes the array fully built.
     */
    private volatile byte[] keyBytes;

    /**
     * create a {@link Option} instance
     *
     * @param key     the key of this; it alone decides {@link #equals(Object)} and
     *                {@link #hashCode()}.
     * @param value   the value of the key, may be null.
     * @param encoder writes the value into a {@link MessageDigest}.
     */
    private Option(@NonNull String key, @Nullable T value, @NonNull Encoder<T> encoder) {
        this.key = Preconditions.checkNotNull(key);
        this.value = value;
        this.encoder = Preconditions.checkNotNull(encoder);
    }

    private static <T> Encoder<T> defaultEncoder() {
        // Unchecked cast; it holds only because the no-op encoder ignores the value.
        return (Encoder<T>) noOpEncoder;
    }

    /**
     * create a {@link Option} instance with a key, no value and an encoder that does nothing.
     *
     * @param key the key of this.
     * @return a instance of {@link Option}
     */
    @NonNull
    public static <T> Option<T> forKey(@NonNull String key) {
        return new Option<>(key, null, Option.<T>defaultEncoder());
    }

    /**
     * create a {@link Option} instance with a key, its value and an encoder that does nothing.
     *
     * @param key   the key of this.
     * @param value the value of the key.
     * @return a instance of {@link Option}
     */
    @NonNull
    public static <T> Option<T> of(@NonNull String key, @NonNull T value) {
        // Unlike forKey, this expects a non-null value, though the constructor does not check it.
        return new Option<>(key, value, Option.<T>defaultEncoder());
    }

    /**
     * create a {@link Option} instance with the key, its value and how to update the value into
     * its digest.
     *
     * @param key     the key of this.
     * @param value   the value of the key, may be null.
     * @param encoder writes the value into a {@link MessageDigest}.
     * @return a instance of {@link Option}
     */
    @NonNull
    public static <T> Option<T> ofWithEncoder(@NonNull String key, @Nullable T value,
                                              @NonNull Encoder<T> encoder) {
        return new Option<>(key, value, encoder);
    }

    /**
     * get the bytes of key, computed once and then cached.
     *
     * @return key bytes
     */
    @NonNull
    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    /**
     * the value of this, or null if none was given.
     */
    @Nullable
    public T getValue() {
        return value;
    }

    /**
     * Encodes the value passed in, not the stored one, so a caller can digest a value that differs
     * from the default.
     */
    void updateDigest(@NonNull T value, @NonNull MessageDigest messageDigest) {
        encoder.encode(getKeyBytes(), value, messageDigest);
    }

    /**
     * Only the key counts. Options with the same key but different values or encoders are equal
     * and collide as map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='" + key + '\''
                + '}';
    }

    /**
     * Interface used to encode values with the associated key in
     * {@link Option#updateDigest(Object, MessageDigest)}.
     *
     * @param <T> The type of the value.
     */
    public interface Encoder<T> {
        /**
         * Update the given digest using the key bytes and the given value.
         *
         * @param keyBytes The bytes of the key.
         */
        void encode(@NonNull byte[] keyBytes, @NonNull T value,
                    @NonNull MessageDigest messageDigest);
    }

}
