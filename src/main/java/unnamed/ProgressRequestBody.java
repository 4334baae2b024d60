/*
 * Wraps a MultipartBody and reports upload progress. contentLength and contentType delegate to it.
 * writeTo routes the delegate's output through a buffered CountingSink that adds each chunk to
 * bytesWritten and calls the listener with the total length and running count.
 */
package unnamed;

import java.io.IOException;

/**
 * 上传时回调写出进度的请求体
 */
public class ProgressRequestBody extends RequestBody {
    private ProgressListener listener;
    /**
     * Accumulates across every writeTo call on this instance.
     */
    private long bytesWritten;
    private MultipartBody delegate;

    public ProgressRequestBody(MultipartBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        CountingSink countingSink = new CountingSink(sink);
        // The buffer collects the delegate's writes and passes them to the counting sink in
        // chunks, so progress is reported per chunk rather than per byte.
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        // Without this flush, bytes still held in the buffer would never reach the counting sink
        // or the real sink.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {

        private final long totalLength;

        public CountingSink(Sink delegate) throws IOException {
            super(delegate);
            // The total is read once, when the sink is created, from the delegate's length.
            this.totalLength = contentLength();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Bytes are counted only after the underlying write returns, so a failed write is not
            // counted.
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // The listener may be null; bytes are still counted.
            if (listener != null) {
                listener.onProgress(totalLength, bytesWritten);
            }
        }
    }

}
