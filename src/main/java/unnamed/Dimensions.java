package unnamed;

import android.support.annotation.NonNull;

public class Dimensions implements Comparable<Dimensions> {

    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Test if this object is equal to another {@code Dimensions} object.
     *
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else if (other instanceof Dimensions) {
            Dimensions otherDims = (Dimensions) other;
            return this.width == otherDims.width && this.height == otherDims.height;
        } else {
            return false;
        }
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Width is rotated 16 bits before the XOR with height. For example, 640x480 gives
        // 0x02800000 ^ 0x1E0 = 0x028001E0.
        return (width << 16 | width >>> 16) ^ this.height;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }

    /**
     * Comparison is done solely based on the product of width and height, and the result of the comparison might
     * in some cases be inconsistent with {@code equals()}.
     *
     * @see Comparable#compareTo(Object)
     */
    @Override
    public int compareTo(@NonNull Dimensions other) {
        // Orders by area. For example, 640x480 (307200) sorts after 320x240 (76800), while 2x8 and
        // 4x4 compare as 0 even though equals is false.
        return this.width * this.height - other.width * other.height;
    }

}
