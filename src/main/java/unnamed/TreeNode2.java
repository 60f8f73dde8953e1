/*
 * Declares a named node that fills two caller-supplied lists with other nodes.
 */
package unnamed;

import java.util.List;

public interface TreeNode2 {
    void collectChildren(List<TreeNode2> first, List<TreeNode2> second);

    String getName();
}
