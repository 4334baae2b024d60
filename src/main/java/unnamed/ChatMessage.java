package unnamed;

/** The chat message that MessageTypeHandler routes (type 4105). */
public class ChatMessage implements Message {
    public static final int TYPE = 4105;

    @Override
    public int getType() {
        return TYPE;
    }
}
