/*
 * Walks a jsoup node tree depth-first in document order, starting with the root itself, and stops
 * at the first Element the Evaluator accepts. Its progress lives in fields: target holds the node
 * passed to the matcher and find holds the result. A depth counter tells the walk when it has
 * climbed back to the root, so a search never leaves the root's subtree.
 */
package unnamed;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;
import org.jsoup.select.NodeFilter;

/**
 * Finds the first node in a tree that the matcher accepts.
 */
public final class TreeSearch {
    /**
     * Result of the latest findFirst call; reset to null at the start of each call.
     */
    public Object find;
    /**
     * Must be an Evaluator; the no-argument constructor leaves it null, and findFirst then throws
     * when it reaches an Element.
     */
    public Object matcher;
    public Object target;
    public static final int ZERO_VALUE = 0;
    public Object scope;
    public Helpers helpers;
    public MapBase cache;

    public TreeSearch(Evaluator matcher) {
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
    public Element findFirst(Element initNode, Element root) {
        Node tempSearchItem;
        NodeFilter.FilterResult visitStructure;
        int deepCount = 0;
        target =initNode;
        Node current =root;
        find = null;
        for (;;) {
            // A null root ends the search at once with no match.
            if (current == null) {
                tempSearchItem = current;
                visitStructure =  NodeFilter.FilterResult.CONTINUE;
                break;
            }
            // Only Element items are offered to the matcher; other Nodes are walked but
            // never match.
            if (current instanceof Element) {
                Element match = (Element) current;
                if (((Evaluator)matcher).matches((Element) target, match)) {
                    find = match;
                    visitStructure =  NodeFilter.FilterResult.STOP;
                } else {visitStructure =  NodeFilter.FilterResult.CONTINUE;}
            } else {visitStructure =  NodeFilter.FilterResult.CONTINUE;}

            if (visitStructure ==  NodeFilter.FilterResult.STOP) {
                tempSearchItem = current;
                break;
            }
            if (visitStructure ==  NodeFilter.FilterResult.CONTINUE) {
                // Going to the first child counts one level deeper.
                if (current.childNodeSize()>ZERO_VALUE) {
                    current = current.childNodes().get(ZERO_VALUE);
                    deepCount += 1;
                    continue;
                }
            }
            // With no next sibling, the walk climbs until a level has one or depth 0 is reached:
            // for root R with children A and B, where A has child A1, the walk tries R, A and A1,
            // climbs from A1 to A, moves to B, then climbs to R and stops.
            while(current.nextSibling() == null &&deepCount >ZERO_VALUE){
                if (visitStructure ==  NodeFilter.FilterResult.CONTINUE
                        || visitStructure ==  NodeFilter.FilterResult.SKIP_CHILDREN ) {
                    if ( NodeFilter.FilterResult.STOP == visitStructure) {
                        return (Element) find;
                    }
                    visitStructure =  NodeFilter.FilterResult.CONTINUE;
                }
                Node parent = current.parentNode();
                deepCount -= 1;
                if ( NodeFilter.FilterResult.REMOVE == visitStructure) {
                    current.remove();
                }
                visitStructure =  NodeFilter.FilterResult.CONTINUE;
                current = parent;
            }
            if ( NodeFilter.FilterResult.CONTINUE == visitStructure
                    || NodeFilter.FilterResult.SKIP_CHILDREN == visitStructure ) {
                if ( NodeFilter.FilterResult.STOP == visitStructure) {
                    tempSearchItem = current;
                    break;
                }
                visitStructure =  NodeFilter.FilterResult.CONTINUE;
            }
            // Back at the root, every node below it has been tried, so find is still null.
            if(current == root){
                tempSearchItem = current;
                break;
            }
            // Otherwise the walk moves to the next sibling at the same depth.
            tempSearchItem = current.nextSibling();

            if (visitStructure ==  NodeFilter.FilterResult.REMOVE) {
                current.remove();
            }
            current = tempSearchItem;
        }
        return ( Element) find;
    }

    public TreeSearch() {}
}
