/*
 * A serializable pair of string label and value with public fields; both start as null.
 */
package unnamed;

import java.io.Serializable;

public class LabelValue implements Serializable {
    public String label;
    public String value;

    public LabelValue() {
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
