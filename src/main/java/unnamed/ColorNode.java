package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree of colour states: its state, its parent and its children.
 */
public class ColorNode {

    public final ColorState state;
    public ColorNode parent;
    public final List<ColorNode> children = new ArrayList<>();

    public ColorNode(ColorState state) {
        this.state = state;
    }

    public void addChild(ColorNode child) {
        child.parent = this;
        children.add(child);
    }
}
