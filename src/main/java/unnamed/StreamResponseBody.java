/*
 * Response body over an open source, with a fixed length and a content type string that is parsed
 * into a MediaType on each call.
 */
package unnamed;

public final class StreamResponseBody extends HttpResponseBody {
    public final String contentTypeValue;
    public final long bodyLength;
    public final BufferSource bodySource;

    public StreamResponseBody(String contentType, long bodyLength,
                              BufferSource bodySource) {
        this.contentTypeValue = contentType;
        this.bodyLength = bodyLength;
        this.bodySource = bodySource;
    }

    @Override public MediaType contentType() {
        // A null content type string gives a null MediaType without calling parse.
        return contentTypeValue != null ? MediaType.parse(contentTypeValue) : null;
    }

    @Override public long contentLength() {
        // Returned as given at construction, with no check against the source.
        return bodyLength;
    }

    @Override public BufferSource source() {
        return bodySource;
    }

}
