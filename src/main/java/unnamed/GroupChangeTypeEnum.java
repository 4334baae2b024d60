package unnamed;

/**
 * The subtype of a groupChange push: 0 the group was dissolved, 1 members were removed.
 */
public enum GroupChangeTypeEnum {
    GroupChangeType0(0), GroupChangeType1(1);

    public final int value;

    GroupChangeTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
