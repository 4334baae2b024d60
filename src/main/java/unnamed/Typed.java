package unnamed;

/**
 * Something that has a type name.
 */
public interface Typed {
    String getType();
}
