/*
 * Sets up a VObjectParser over a character stream with a map of version strings to syntax styles:
 * 2.1 maps to OLD, and 3.0 and 4.0 map to NEW. The map's default style is taken from the requested
 * version. Builder collects parsed Result entries and returns the last one. Handler2 turns a parse
 * warning into a reader warning only when the innermost open component is VCARD.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads vCards from a character stream.
 */
public final class VCardReader extends StreamReader {

    public final VObjectParser parser;
    public final JsonReaderLike version;

    public VCardReader(String text) {
        // Text input is read as version 2.1 unless the two-argument constructor is used.
        this((Reader) new StringReader(text), JsonReaderLike.V2_1);
    }

    @Override
    public final void close() throws IOException {
        this.parser.close();
    }

    public VCardReader(Reader reader, JsonReaderLike version) {
        // The style starts as OLD and is then replaced by version.getSyntaxStyle(), so the default
        // style follows the requested version.
        StorageVersion mode = StorageVersion.OLD;
        PeriodBinding abstractContentMap = new PeriodBinding(0);
        abstractContentMap.map = new HashMap<>();
        abstractContentMap.style = mode;
        abstractContentMap.put("2.1", mode);
        abstractContentMap.put("3.0", StorageVersion.NEW);
        abstractContentMap.put("4.0", StorageVersion.NEW);
        StorageVersion mode2 = version.getSyntaxStyle();
        abstractContentMap.style = mode2;
        this.parser = new VObjectParser(reader, abstractContentMap);
        this.version = version;
    }

    public static final class Builder {
        public final ArrayList items = new ArrayList<>();

        public static final class Result {
            public final VCardEntry header;
            public final List<WrappedThrowable> parts;

            public Result(VCardEntry header, ArrayList parts) {
                this.header = header;
                this.parts = parts;
            }
        }

        public final Result build() {
            ArrayList arrayList = this.items;
            // Returns null when no item was added. Otherwise it returns the element that
            // peekFromEnd(1, items) gives, cast to Result.
            return arrayList.isEmpty() ? null : (Result) MultiTypeDispatcher.peekFromEnd(1, arrayList);
        }
    }

    public final class Handler2 {
        public final Builder builder = new Builder();
        public VCardEntry header;
        public CardContext context;

        public final void handleParseError(ParseWarningType warning, VObjectProperty vObjectProperty, ParseContext parseContext) {
            // The list is checked for emptiness first, so getFromEnd is only called on a non-empty
            // list.
            List<String> list = parseContext.parentComponents;
            // only errors inside a VCARD component are recorded
            if (list.isEmpty() || !"VCARD".equals((String) ChannelBindingHelpers.getFromEnd(1, list))) {
                return;
            }
            StreamReader reader = VCardReader.this;
            ArrayList warnings = reader.warnings;
            Object state = reader.context.state;
            Integer lineNumber = parseContext.lineNumber;
            // A warning with no property keeps a null property name.
            String propertyName = vObjectProperty == null ? null : vObjectProperty.name;
            // Code 27 selects the message template, which is filled with the warning text and the
            // unfolded line. The same code 27 is stored in the recorded warning.
            String message = ErrorMessages.INSTANCE.getParseMessage(27, warning.getMessage(), ((StringBuilder) parseContext.unfoldedLineBuffer.buffer).toString());
            warnings.add(new BindingOrProvider(lineNumber, propertyName, 27, message));
        }
    }
}
