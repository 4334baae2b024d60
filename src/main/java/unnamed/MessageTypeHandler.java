/*
 * Dispatches a message by its numeric type: only type 4105 is handled, cast to ChatMessage and
 * passed to the callback; a null message, any other type or a null callback does nothing.
 */
package unnamed;

import android.content.Context;

public final class MessageTypeHandler implements Launcher {
    @Override
    public final void launch(final Context context, final Message m, final ChatMessageCallback messageCallback) {
        if (m == null) {
            return;
        }
        switch (m.getType()) {
            case 4105:
                final ChatMessage chatMsg = (ChatMessage) m;
                if (messageCallback != null) {
                    messageCallback.onChatMessage(context, chatMsg);
                }
                break;

        }
    }
}
