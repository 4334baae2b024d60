/*
 * Checked exception that carries only a message, so callers must catch or declare request
 * failures.
 */
package unnamed;

public class RequestException extends Exception {


    public static final long serialVersionUID = -8500822088036526862L;

    public RequestException(String msg) {
        super(msg);
    }
}
