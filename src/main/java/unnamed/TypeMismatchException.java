/*
 * ClassCastException subclass with a single message-taking constructor.
 */
package unnamed;

public class TypeMismatchException extends ClassCastException {
  public TypeMismatchException(String msg) {
    super(msg);
  }
}
