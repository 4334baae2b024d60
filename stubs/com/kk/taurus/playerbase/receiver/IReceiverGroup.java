// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// the receivers of a video view by key, with their shared GroupValue.
package com.kk.taurus.playerbase.receiver;

import java.util.Collection;

public interface IReceiverGroup {

    /** Told when a value of the group changes whose key is among filterKeys(). */
    interface OnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }

    void addReceiver(String key, IReceiver receiver);

    void removeReceiver(String key);

    IReceiver getReceiver(String key);

    Collection<IReceiver> getReceivers();

    GroupValue getGroupValue();
}
