package unnamed;

import android.content.Context;

public interface Launcher {

    public void launch(Context context, Message2 message, MessageCallback2 callback);
}
