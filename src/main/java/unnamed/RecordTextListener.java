package unnamed;

/**
 * Texts shown while a video records: its duration ("00:05") and its size so far.
 */
public interface RecordTextListener {

    void onRecordSizeText(long bytes, String size);

    void onRecordDurationVisible(boolean visible);

    void onRecordSizeVisible(boolean visible);

    void onRecordDurationText(String duration);
}
