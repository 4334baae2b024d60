package unnamed;

/**
 * What ContactAdapter lists: contacts to add to a group, members to mention, contacts, or all members.
 */
public enum MemberType {
    add_member(1), atMember(2), showContact(3), showMoreMember(4);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getType() {
        return value;
    }
}
