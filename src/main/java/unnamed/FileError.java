package unnamed;

/**
 * Error handed to a FileListener when no file could be had.
 */
public class FileError {
}
