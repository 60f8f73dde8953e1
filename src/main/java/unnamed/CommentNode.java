/*
 * Renders an HTML comment as <!--data-->, indenting it first when pretty printing calls for it,
 * and can reinterpret its data as an XML declaration. outerHtmlHead writes the whole comment, so
 * outerHtmlTail has nothing left to write. asXmlDeclaration wraps the trimmed data in angle
 * brackets and parses it with a passthrough parser. It then copies the first parsed element's tag
 * name and attributes into a new XmlDeclarationNode.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;

public final class CommentNode extends MapConfigNode {
    @Override
    public final ScanItem cloneNode() {
        // Both cloning paths return the superclass's cloneNode result cast to CommentNode, so a
        // subclass copy keeps its runtime type.
        return (CommentNode) super.cloneNode();
    }

    @Override
    public final String toString() {
        return outerHtml();
    }

    @Override
    public final String nodeName() {
        return "#comment";
    }

    public CommentNode(String str) {
        this.value = str;
    }

    @Override
    public final void outerHtmlTail(Appendable appendable, int i, HtmlDocument.OutputSettings settings) {
    }

    @Override
    public final void outerHtmlHead(Appendable appendable, int i, HtmlDocument.OutputSettings settings) throws IOException {
        ScanItem previous;
        // Indentation happens only in pretty-print mode, and only under a parent tag that formats
        // as a block. The comment must be either the first child, or the second child right after
        // a blank text node.
        if (settings.prettyPrint) {
            int siblingIndex = this.siblingIndex;
            if (siblingIndex == 0) {
                ScanItem scanItem = this.parentNode;
                if ((scanItem instanceof MatchNode) && ((MatchNode) scanItem).tag.formatAsBlock) {
                    ScanItem.indent(appendable, i, settings);
                }
            } else if (siblingIndex == 1) {
                ScanItem scanItem2 = this.parentNode;
                if (scanItem2 == null || siblingIndex <= 0) {
                    previous = null;
                } else {
                    previous = (ScanItem) scanItem2.ensureChildNodes().get(this.siblingIndex - 1);
                }
                if ((previous instanceof TextNode) && StringHelper.isBlank(((TextNode) previous).getStringValue())) {
                    ScanItem scanItem3 = this.parentNode;
                    if ((scanItem3 instanceof MatchNode) && ((MatchNode) scanItem3).tag.formatAsBlock) {
                        ScanItem.indent(appendable, i, settings);
                    }
                }
            }
        }
        // The data is written as it is, without escaping.
        appendable.append("<!--").append(getStringValue()).append("-->");
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (CommentNode) super.cloneNode();
    }

    public final XmlDeclarationNode asXmlDeclaration() {
        String data = getStringValue();
        boolean z = false;
        String trimmed = TextSlicer.dropEnds(1, 1, data);
        // Data that, once trimmed, is longer than one character and starts with "!" or "?" gives
        // null instead of a declaration.
        if (trimmed.length() > 1 && (trimmed.startsWith("!") || trimmed.startsWith("?"))) {
            z = true;
        }
        if (z) {
            return null;
        }
        String fragment = ColorUtil.concat("<", trimmed, ">");
        MarkupParser parser = new MarkupParser(new MarkupTreeBuilder());
        parser.settings = EscapeMode2.PASSTHROUGH;
        HtmlDocument document = ((TreeBuilder) parser.treeBuilder).parse(new StringReader(fragment), getPrefix(), parser);
        // A parse with no child element gives null; otherwise the first child element supplies the name and
        // attributes.
        if (document.body().childElements().size() <= 0) {
            return null;
        }
        MatchNode matchNode = (MatchNode) document.body().childElements().get(0);
        // The declaration name is the parsed tag name passed through trimAndEscape, and the flag
        // is set when the untrimmed data starts with "!".
        XmlDeclarationNode xmlDeclarationNode = new XmlDeclarationNode(((EscapeMode2) CategoryHelper.getOrCreateCategory(document).settings).trimAndEscape(matchNode.tag.tagName), data.startsWith("!"));
        xmlDeclarationNode.attributes().addAll(matchNode.attributes());
        return xmlDeclarationNode;
    }
}
