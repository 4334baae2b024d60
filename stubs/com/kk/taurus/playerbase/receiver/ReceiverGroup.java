// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// the receivers of a video view in the order they were added, with their GroupValue.
package com.kk.taurus.playerbase.receiver;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReceiverGroup implements IReceiverGroup {

    private final Map<String, IReceiver> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue;

    public ReceiverGroup() {
        this(null);
    }

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue != null ? groupValue : new GroupValue();
    }

    @Override
    public void addReceiver(String key, IReceiver receiver) {
        removeReceiver(key);
        receiver.setKey(key);
        receiver.bindGroup(this);
        receivers.put(key, receiver);
    }

    @Override
    public void removeReceiver(String key) {
        IReceiver old = receivers.remove(key);
        if (old != null) {
            old.onReceiverUnBind();
        }
    }

    @Override
    public IReceiver getReceiver(String key) {
        return receivers.get(key);
    }

    @Override
    public Collection<IReceiver> getReceivers() {
        return Collections.unmodifiableCollection(receivers.values());
    }

    @Override
    public GroupValue getGroupValue() {
        return groupValue;
    }
}
