/*
 * Layout widget that owns a list of child widgets and carries resets, visitors and nested updates
 * down its tree. accept visits this node first and then each child in list order. updateNested
 * recurses only into children that are themselves GroupNodes.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 带有 children 的布局组。
 */
public class GroupNode extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    @Override
    public void resetChildren() {
        // Children are cleared before the superclass reset runs.
        this.children.clear();
        super.resetChildren();
    }

    /**
     * 有子组件时，遍历子组件。
     */
    @Override
    public final void accept(TreeSearch visitor) {
        super.accept(visitor);
        // The size is read once before the loop, so no visitor may remove children while the loop
        // runs.
        for (int i = 0, N = children.size(); i < N; i++)
            children.get(i).accept(visitor);
    }

    /**
     * 递归对自己的每个 GroupNode 类型的 children 调用 updateNested
     */
    public void updateNested() {
        if (children == null)
            return;
        for (int i = 0, N = children.size(); i < N; i++) {
            var widget = this.children.get(i);
            if (widget instanceof GroupNode)
                ((GroupNode) widget).updateNested();
        }
    }
}
