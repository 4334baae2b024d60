/*
 * Contract for one HTTP exchange. Its methods cover preparing the connection, creating a sink for
 * a request body of known length, writing and finishing the request, opening the response and
 * reading its body, plus cancel to abort the exchange.
 */
package unnamed;

import java.io.IOException;

/**
 * Transport for a single HTTP exchange.
 */
public interface Transport {
  void prepare() throws IOException;

  /** Creates a sink for a request body of the given length. */
  RequestBodySink createSink(HttpRequest request, long contentLength);

  /** Writes the {@code request} to the server. */
  void writeRequest(HttpRequest request) throws IOException;

  void finishRequest() throws IOException;

  /**
   * The stream flag is passed through to the implementation, which returns a response builder
   * rather than a finished response.
   */
  HttpResponse.Builder openRequestStream(boolean stream) throws IOException;

  /** Reads the body of the given response. */
  HttpResponseBody readResponse(HttpResponse httpResponse) throws IOException;

  void cancel();
}
