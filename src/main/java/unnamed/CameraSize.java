package unnamed;

/**
 * A picture or preview size of the camera, in pixels.
 */
public class CameraSize {

    public int width;
    public int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
