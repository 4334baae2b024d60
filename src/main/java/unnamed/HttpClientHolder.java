package unnamed;

/**
 * The shared HTTP client holder under another name (see NetworkClient).
 */
public class HttpClientHolder extends NetworkClient {
}
