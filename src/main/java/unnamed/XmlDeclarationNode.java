/*
 * Represents a declaration-style XML node and writes it back as markup: "<?" or "<!", the name,
 * each attribute that isn't internal, then the same mark before ">". The name is checked at
 * construction and stored as the node's value. Nothing is written after the head, so the node has
 * no closing tag.
 */
package unnamed;

import java.io.IOException;

public final class XmlDeclarationNode extends LeafXmlNode {
   public final boolean doctype;

   public XmlDeclarationNode(String name, boolean doctype) {
      super();
      // The name is checked before it is stored as this node's value.
      Checks.validateName(name);
      this.value = name;
      this.doctype = doctype;
   }

   @Override
   public String nodeName() {
      return "#declaration";
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return (XmlDeclarationNode) super.copyNode();
   }

   @Override
   public XmlNode copyNode() {
      return (XmlDeclarationNode) super.copyNode();
   }

   @Override
   public void outerHtmlHead(Appendable appendable, int depth, MarkupDocument.WriteSettings settings) throws IOException {
      appendable.append("<");
      // The doctype flag picks '!' for both the opening and closing marks, so a non-doctype node
      // renders as <?name ...?>.
      appendable.append(this.doctype ? "!" : "?");
      appendable.append(getName());
      AttributeList attributes = attributes();

      for (int index = 0; index < attributes.size; ++index) {
         // internal keys are not written out
         if (AttributeList.isInternalKey(attributes.keys[index])) {
            continue;
         }

         AttributeEntry attribute = new AttributeEntry(attributes.keys[index], (String) attributes.values[index], attributes);
         String key = attribute.key;
         String value;
         if (attribute.value != null) {
            value = attribute.value;
         } else {
            value = "";
         }

         // An attribute keyed "#declaration" is skipped.
         if (!key.equals("#declaration")) {
            appendable.append(' ').append(key);
            // A null or empty value is written as a bare key, for example standalone rather than
            // standalone="".
            if (!value.isEmpty()) {
               appendable.append("=\"");
               Escaper.escape(appendable, value, settings, true, false, false, false);
               appendable.append('"');
            }
         }
      }

      appendable.append(this.doctype ? "!" : "?").append(">");
   }

   @Override
   public void outerHtmlTail(Appendable appendable, int depth, MarkupDocument.WriteSettings settings) {
   }

   @Override
   public String toString() {
      return this.outerHtml();
   }
}
