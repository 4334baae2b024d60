package unnamed;

/** A message that a Launcher routes by its type. */
public interface Message {
    int getType();
}
