package unnamed;

/**
 * Hears a two-finger rotation: the angle in degrees since the last move and the centre point.
 */
public interface RotateGestureListener {
    void onRotate(float degrees, float focusX, float focusY);
}
