/*
 * Holds two string keys, "top_path" and "paths", as static fields.
 */
package unnamed;

public class PathKeys {
    public static String topPathKey = "top_path";
    public static String pathsKey = "paths";
}
