/*
 * Represents a CDATA section as a text node: its name is "#cdata", output wraps the text in
 * "<![CDATA[" and "]]>", and each copy method returns a CdataNode.
 */
package unnamed;

import java.io.IOException;

public final class CdataNode extends TextNode {
    @Override
    public final TextNode copyNode() {
        // The cast fails with ClassCastException if the superclass copy is not a CdataNode.
        return (CdataNode) super.copyNode();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (CdataNode) super.copyNode();
    }

    @Override
    public final ScanItem copyNodeTyped() {
        return (CdataNode) super.copyNode();
    }

    public CdataNode(String text) {
        super(text);
    }

    @Override
    public final String getName() {
        return "#cdata";
    }

    @Override
    public final void appendOpenTag(Appendable accum, int depth, Document.OutputSettings out) throws IOException {
        accum.append("<![CDATA[").append(getText());
    }

    @Override
    public final void appendCloseTag(Appendable accum, int depth, Document.OutputSettings out) throws IOException {
        accum.append("]]>");
    }
}
