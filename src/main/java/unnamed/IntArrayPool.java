/*
 * Lets an ArrayPool handle int[] arrays. getElementSize returns 4 because a Java int is four
 * bytes, so 256 ints are 1024 bytes.
 */
package unnamed;


public final class IntArrayPool implements ArrayPool<int[]> {
    public IntArrayPool() {
    }

    @Override
    public int getElementSize() {
        return 4;
    }

    @Override
    public int getLength(int[] array) {
        return array.length;
    }

    @Override
    public int[] newArray(int length) {
        return new int[length];
    }

    @Override
    public String getTag() {
        return "IntegerArrayPool";
    }
}
