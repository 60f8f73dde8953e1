/*
 * MatchNode that keeps its own set of child scan items and drops an item from that set whenever it
 * is detached. copy, clone and duplicate all go through the base copy.
 */
package unnamed;

public final class TrackedNode extends MatchNode {
    public final ScanItemSet children = new ScanItemSet();

    public TrackedNode(NodeOwner owner, NodeAttributes attributes) {
        super(owner, null, attributes);
    }

    @Override
    public final void detach(ScanItem item) {
        super.detach(item);
        this.children.remove(item);
    }

    @Override
    public final MatchNode copy() {
        // The base copy must produce a TrackedNode, or this cast throws ClassCastException.
        return (TrackedNode)super.copy();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    @Override
    public final ScanItem duplicate() {
        return (ScanItem)this.copy();
    }
}
