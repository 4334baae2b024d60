package unnamed;

/**
 * Row types of the contact lists: a letter header or a contact (GroupsAdapter uses the same 0 and 2).
 */
public enum ContactItemType {
    index(0), item(2);

    private final int value;

    ContactItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getType() {
        return value;
    }
}
