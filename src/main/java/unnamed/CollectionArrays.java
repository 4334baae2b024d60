/*
 * Copies a collection into an array even when the collection's size changes during iteration.
 * toArray and toTypedArray size the array from size() and trim it with Arrays.copyOf if the
 * iterator runs out early. Any elements left over go to growArray, which keeps enlarging the array
 * and finally trims it to the count actually read.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

@SuppressWarnings({"ConstantConditions", "UnusedDeclaration"})
public class CollectionArrays {

    /* Array stuff (toArray) */

    public static <T> T[] growArray(T[] first, Iterator<?> second) {
        // Every slot counts as filled from the start, so the first element read always triggers
        // growth; for example, a full 10-slot array grows to (10/2+1)*3 = 18.
        int newCapacity = first.length;
        while (second.hasNext()) {
            if (newCapacity == first.length) {
                // grow to (length / 2 + 1) * 3, capped at Integer.MAX_VALUE
                int newLength = (newCapacity / 2 + 1) * 3;
                // Near the int limit the product wraps or no longer exceeds the current length;
                // the size then jumps to Integer.MAX_VALUE, and an array already that long throws
                // OutOfMemoryError.
                if (newLength <= newCapacity) {
                    if (newCapacity == Integer.MAX_VALUE) {
                        throw new OutOfMemoryError("Required array size too large");
                    }
                    newLength = Integer.MAX_VALUE;
                }
                first = Arrays.copyOf(first, newLength);
            }

            first[newCapacity++] = (T) (second.next());
        }
        // trim to the number of elements read
        return (first.length == newCapacity) ? first : Arrays.copyOf(first, newCapacity);
    }

    // toArray returns this one shared instance for every empty collection, so callers do not get a
    // fresh array in that case.
    public static final Object[] EMPTY_ARRAY = {};

    public static Object[] toArray(Collection<?> collection) {
        int size = collection.size();
        if(size == 0) {
            return EMPTY_ARRAY;
        }
        Object[] array = new Object[size];
        Iterator<?> iterator = collection.iterator();
        for (int i = 0; i < size ;i++) {
            if(!iterator.hasNext()) { // collection shrank while iterating
                return Arrays.copyOf(array, i);
            }
            else {
                array[i] = iterator.next();
            }
        }
        // collection grew while iterating
        return (iterator.hasNext()) ? growArray(array, iterator) : array;
    }

    public static <T,E> T[] toTypedArray(Collection<E> collection, T[] input) {

        int size = collection.size();

        // The caller's array is filled in place when it has room for size() elements; otherwise a
        // new array of its runtime component type is made by reflection.
        T[] array = (input.length >= size) ? input : (T[]) Array.newInstance(input.getClass().getComponentType(), size);

        Iterator<E> iterator = collection.iterator();
        for (int i = 0; i < array.length ;i++) {
            if(!iterator.hasNext()) { // collection shrank while iterating
                if (input != array) {
                    return Arrays.copyOf(array, i);
                }
                else {
                    // When the caller's array has spare room, the slot after the last element is
                    // set to null, as Collection.toArray(T[]) specifies; for example, a 5-slot
                    // input holding 3 elements comes back with index 3 nulled and index 4
                    // untouched.
                    array[i] = null;
                    return array;
                }
            }
            else {
                array[i] = (T) iterator.next();
            }
        }

        // collection grew while iterating
        return (iterator.hasNext()) ? growArray(array, iterator) : array;
    }

}
