/*
 * Builds an ActivityResult from the Context, the result code and the returned Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface ActivityResultFactory {

    ActivityResult createActivityResult(Context context, int resultCode, Intent data);

}
