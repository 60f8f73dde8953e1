/*
 * Fills a ChatMessage3 in place from SAX events for the elements MsgType, Content and
 * FromUserName, matched case-insensitively by qName. startElement raises a flag for the element
 * and empties its target field. characters writes text while a flag is up, and endElement lowers
 * the flag. MsgType text is mapped to a one-character type code, and both text and any unknown
 * value become 0.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class MessageXmlHandler extends DefaultHandler {
   public final ChatMessage3 message;
   public boolean inMsgType = false;
   public boolean inContent = false;
   public boolean inFromUserName = false;

   public MessageXmlHandler(ChatMessage3 message) {
      this.message = message;
   }

   @Override
   public void characters(char[] ch, int start, int length) throws SAXException {
      // Each MsgType text chunk is matched on its own and exactly, so the last chunk decides the
      // code and any surrounding whitespace maps to 0.
      if(this.inMsgType) {
         String e = new String(ch, start, length);
         if(e.equals("text")) {
            this.message.messageType = "0";
         } else if(e.equals("image")) {
            this.message.messageType = "c";
         } else if(e.equals("video")) {
            this.message.messageType = "e";
         } else if(e.equals("voice")) {
            this.message.messageType = "d";
         } else if(e.equals("location")) {
            this.message.messageType = "a";
         } else if(e.equals("google_apps")) {
            this.message.messageType = "x";
         } else {
            this.message.messageType = "0";
         }
      } else if(this.inContent) {
         // Appended because SAX may deliver one element's text in several calls.
         this.message.content += new String(ch, start, length);
      } else if(this.inFromUserName) {
         this.message.displayName += new String(ch, start, length);
      }

   }

   @Override
   public void endElement(String uri, String localName, String qName) throws SAXException {
      if(qName.equalsIgnoreCase("MsgType")) {
         this.inMsgType = false;
      } else if(qName.equalsIgnoreCase("Content")) {
         this.inContent = false;
      } else if(qName.equalsIgnoreCase("FromUserName")) {
         this.inFromUserName = false;
      }

   }

   @Override
   public void startElement(String uri, String localName, String qName, Attributes attributes) {
      if(qName.equalsIgnoreCase("MsgType")) {
         this.inMsgType = true;
      } else if(qName.equalsIgnoreCase("Content")) {
         this.inContent = true;
         // Reset here so text from an earlier element of the same name is not kept.
         this.message.content = "";
      } else if(qName.equalsIgnoreCase("FromUserName")) {
         this.inFromUserName = true;
         this.message.displayName = "";
      }

   }
}
