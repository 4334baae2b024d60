package unnamed;

/**
 * Result of a file handed to a FileListener with the local file.
 */
public class FileResult {
}
