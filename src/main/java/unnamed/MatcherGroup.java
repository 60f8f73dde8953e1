/*
 * Combines NodeMatcher children into one matcher over a pair of nodes: AnyOf matches when any of
 * its first count children matches, AllOf only when all of them do, checking from the last child
 * back and stopping at the first failure. toString joins the children with ", " for AnyOf and with
 * nothing for AllOf.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class MatcherGroup extends NodeMatcher {
    /**
     * Bounds the loops in matches apart from the list size. AllOf sets it to the size at
     * construction, so later additions are ignored; both AnyOf constructors leave it 0, so AnyOf
     * matches nothing until count is raised.
     */
    public int count = 0;
    public final ArrayList<NodeMatcher> children = new ArrayList<>();

    public static final class AnyOf extends MatcherGroup {
        public AnyOf() {}

        @Override
        public final boolean matches(MatchNode node, MatchNode other) {
            for (int i = 0; i < count; i++) {
                if (children.get(i).matches(node, other)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final String toString() {
            return Joiner.join(", ", children);
        }

        public AnyOf(int i) {}
    }

    public static final class AllOf extends MatcherGroup {
        public AllOf(Collection<NodeMatcher> collection) {
            children.addAll(collection);
            count = children.size();
        }

        @Override
        public final boolean matches(MatchNode node, MatchNode other) {
            for (int i = count - 1; i >= 0; i--) {
                if (!children.get(i).matches(node, other)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final String toString() {
            return Joiner.join("", children);
        }

        public AllOf(NodeMatcher... matchers) {
            this(Arrays.asList(matchers));
        }
    }
}
