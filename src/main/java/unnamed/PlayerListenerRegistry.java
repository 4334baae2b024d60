/*
 * Declares how callers attach listeners for player events, errors and receiver events, and how
 * they register and remove listeners for receiver group value updates; only that last kind has a
 * matching removal method here.
 */
package unnamed;

import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;

public interface PlayerListenerRegistry {

    void addOnPlayerEventListener(OnPlayerEventListener onPlayerEventListener);

    void addOnErrorEventListener(OnErrorEventListener eventListener);

    void addOnReceiverEventListener(OnReceiverEventListener onReceiverEventListener);

    void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener onGroupValueUpdateListener);

    void unregisterOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener onGroupValueUpdateListener);

}
