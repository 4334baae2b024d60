package unnamed;

import android.content.Context;

/** Receives the chat messages that MessageTypeHandler routes. */
public interface ChatMessageCallback {
    void onChatMessage(Context context, ChatMessage message);
}
