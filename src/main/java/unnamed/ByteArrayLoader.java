package unnamed;

import android.support.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.Priority;

/**
 * A {@link ModelLoader} for loading objects from {@code byte[]}s.
 *
 * @param <Data> The type of data that will be obtained for the given byte array.
 */
public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {
    public final ByteDecoder<Data> decoder;

    /**
     * Decodes an {@code Data} from a byte[].
     *
     * @param <Data> The type that the loader will decode the byte[] into.
     */
    public interface ByteDecoder<Data> {
        /**
         * Decode the data.
         *
         * @param model The byte array.
         */
        Data decode(byte[] model);
        /**
         * Returns the type of data returned by this decoder.
         *
         * <p> For example, an InputStream decoder might return {@code InputStream.class}. </p>
         */
        Class<Data> getDataClass();
    }

    /**
     * Produces {@link ByteArrayLoader} instances that load {@code InputStream}s from byte arrays.
     */
    public static class ByteArrayStreamFactory implements ResourceLoader<byte[], InputStream> {

        @Override
        public void release() {
            // Do nothing.
        }

        @NonNull
        @Override
        public ModelLoader<byte[], InputStream> load(@NonNull ModelLoaderRegistry registry) {
            // The registry is unused. Each call returns a new loader that wraps the array in a
            // stream without copying it.
            return new ByteArrayLoader<>(new ByteDecoder<InputStream>() {
                @Override
                public InputStream decode(byte[] model) {
                    return new ByteArrayInputStream(model);
                }

                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }
            });
        }
    }

    /**
     * Produces {@link ByteArrayLoader} instances that load {@code ByteBuffer}s from byte arrays.
     */
    public static class ByteBufferFactory implements ResourceLoader<byte[], ByteBuffer> {

        @Override
        public void release() {
            // Do nothing.
        }

        @NonNull
        @Override
        public ModelLoader<byte[], ByteBuffer> load(@NonNull ModelLoaderRegistry registry) {
            // ByteBuffer.wrap shares the array, so later changes to it show through the buffer.
            return new ByteArrayLoader<>(new ByteDecoder<ByteBuffer>() {
                @Override
                public ByteBuffer decode(byte[] model) {
                    return ByteBuffer.wrap(model);
                }

                @Override
                public Class<ByteBuffer> getDataClass() {
                    return ByteBuffer.class;
                }
            });
        }
    }

    public ByteArrayLoader(ByteDecoder<Data> decoder) {
        this.decoder = decoder;
    }

    @Override
    public boolean handles(@NonNull byte[] model) {
        // Every byte array is accepted, whatever its size or content.
        return true;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull byte[] model, int width, int height,
                                        @NonNull Options options) {
        // The array itself serves as both the cache key and the fetched data. Nothing is copied
        // here.
        return new LoadData<>(new ObjectKey(model), new ByteArrayFetcher<>(model, decoder));
    }

    public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {
        public final byte[] data;
        public final ByteDecoder<Data> decoder;

        public ByteArrayFetcher(byte[] data, ByteDecoder<Data> decoder) {
            this.data = data;
            this.decoder = decoder;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
            // Decodes on the calling thread and reports at once. Priority is ignored, and there is
            // no failure path.
            callback.onDataReady(decoder.decode(data));
        }

        /**
         * Nothing is held open and decoding finishes inside loadData, so there is nothing to
         * release or cancel.
         */
        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // The bytes are already in memory, so the source is LOCAL.
            return DataSource.LOCAL;
        }

        @NonNull
        @Override
        public Class<Data> getDataClass() {
            return decoder.getDataClass();
        }
    }
}
