package unnamed;

/**
 * Told which mark of a CustomSeekbar the user picked.
 */
public interface SeekBarResponseListener {

    void onItemSelected(int position);
}
