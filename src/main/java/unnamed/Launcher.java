/*
 * Contract for acting on a Message in a given Context, reporting back through a
 * ChatMessageCallback.
 */
package unnamed;

import android.content.Context;

public interface Launcher {

    public void launch(Context context, Message message, ChatMessageCallback callback);
}
