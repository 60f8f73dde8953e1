package unnamed;

/**
 * Finds the first node in a tree that the matcher accepts.
 */
public final class TreeSearch {
    public Object find;
    public Object matcher;
    public Object target;
    public static final int ZERO_VALUE = 0;
    public Object scope;
    public Helpers helpers;
    public MapBase cache;

    public TreeSearch(NodeMatcher matcher) {
        this.matcher = matcher;
        this.target = null;
        this.find = null;
    }

    /**
     * Depth-first search below root for the first node that the matcher accepts
     * against initNode.
     *
     * @param initNode node passed to the matcher with each candidate.
     * @param root tree root.
     * @return the found node, or null.
     */
    public MatchNode findFirst(MatchNode initNode, MatchNode root) {
        // Iterative pre-order walk. deepCount is the depth below root and stops the climb back up
        // at root.
        ScanItem tempSearchItem;
        VisitResult visitStructure;
        int deepCount = 0;
        // These fields are overwritten on every call, so one instance cannot run two searches at
        // once.
        target =initNode;
        ScanItem current =root;
        find = null;
        for (;;) {
            // A null root, or running past the last node, returns whatever find holds, which is
            // null unless a match was stored.
            if (current == null) {
                tempSearchItem = current;
                visitStructure =  VisitResult.CONTINUE;
                break;
            }
            // Only MatchNode items are offered to the matcher; other ScanItems are walked but
            // never match.
            if (current instanceof MatchNode) {
                MatchNode match = (MatchNode) current;
                // The matcher receives initNode first and the candidate second.
                if (((NodeMatcher)matcher).matches((MatchNode) target, (MatchNode) match)) {
                    find = match;
                    visitStructure =  VisitResult.STOP;
                } else {visitStructure =  VisitResult.CONTINUE;}
            } else {visitStructure =  VisitResult.CONTINUE;}

            if (visitStructure ==  VisitResult.STOP) {
                tempSearchItem = current;
                break;
            }
            if (visitStructure ==  VisitResult.CONTINUE) {
                // Descends into the first child before any sibling.
                if (current.childCount()>ZERO_VALUE) {
                    current = (ScanItem) current.childNodes().get(ZERO_VALUE);
                    deepCount += 1;
                    continue;
                }
            }
            // Climbs while the node has no next sibling and is still below root.
            while(current.nextSibling() == null &&deepCount >ZERO_VALUE){
                if (visitStructure ==  VisitResult.CONTINUE
                        || visitStructure ==  VisitResult.SKIP_CHILDREN ) {
                    if ( VisitResult.STOP == visitStructure) {
                        return (MatchNode) find;
                    }
                    visitStructure =  VisitResult.CONTINUE;
                }
                ScanItem parent = current.parentNode;
                deepCount -= 1;
                if ( VisitResult.REMOVE == visitStructure) {
                    current.remove();
                }
                visitStructure =  VisitResult.CONTINUE;
                current = parent;
            }
            if ( VisitResult.CONTINUE == visitStructure
                    || VisitResult.SKIP_CHILDREN == visitStructure ) {
                if ( VisitResult.STOP == visitStructure) {
                    tempSearchItem = current;
                    break;
                }
                visitStructure =  VisitResult.CONTINUE;
            }
            // Ends at root so that root's own siblings are never visited.
            if(current == root){
                tempSearchItem = current;
                break;
            }
            tempSearchItem = current.nextSibling();

            if (visitStructure ==  VisitResult.REMOVE) {
                current.remove();
            }
            current = tempSearchItem;
        }
        return ( MatchNode) find;
    }

    public TreeSearch() {}
}
