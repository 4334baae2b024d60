package unnamed;

/**
 * The sink a transport gives for writing a request body.
 */
public interface RequestBodySink extends Sink {
}
