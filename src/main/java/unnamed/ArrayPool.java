package unnamed;

/**
 * Describes one kind of array for an array pool: its tag, the length and byte size of its
 * elements, and how to make one.
 */
public interface ArrayPool<T> {

    String getTag();

    int getLength(T array);

    int getElementSize();

    T newArray(int length);
}
