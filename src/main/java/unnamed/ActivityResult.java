package unnamed;

import android.content.Intent;

/**
 * The outcome of one finished activity, as ActivityResultFactory builds it.
 */
public class ActivityResult {

    public final int resultCode;
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
