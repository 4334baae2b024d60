package unnamed;

/**
 * A versioned, named type: its version, its name and the Java class it stands for.
 */
public class TypeInfo {

    public final int version;
    public final String type;
    public final Class<?> typeClass;

    public TypeInfo(int version, String type, Class<?> typeClass) {
        this.version = version;
        this.type = type;
        this.typeClass = typeClass;
    }

    public int getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public Class<?> getTypeClass() {
        return typeClass;
    }
}
