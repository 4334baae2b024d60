package unnamed;

/**
 * A component could not be enabled or disabled.
 */
public class ComponentControllerException extends Exception {

    public ComponentControllerException(String message, Throwable cause) {
        super(message, cause);
    }
}
