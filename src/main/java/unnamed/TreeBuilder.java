/*
 * Turns character input into a ParsedDocument. initialise builds the reader, lexer, open-element
 * stack and tag cache from the parser's settings and limits; parse then pulls tokens from the
 * lexer and passes each one to the subclass's process until EOF. Subclasses supply the tree rules
 * through process and defaultSettings, and use the helpers to inject start and end tags, read the
 * current open element and reuse ElementTag instances. After EOF the working state is nulled and
 * only the document is kept, so initialise must run again before the next parse.
 */
package unnamed;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class TreeBuilder {
    public String baseUri;
    /**
     * Shared tag tokens that processStartTag and processEndTag reuse instead of allocating new
     * ones.
     */
    public final ParseToken.StartTag startTag = new ParseToken.StartTag();
    public final ParseToken.EndTag endTag = new ParseToken.EndTag();
    public ParseToken currentToken = null;
    public EscapeMode2 tagSet;
    public HashMap tagCache;
    public ParsedDocument document;
    public CharReader reader;
    public ArrayList<MatchNode> stack;
    public ActivityFavoriteVideoPlayBinding parser;
    public Lexer tokeniser;

    public abstract EscapeMode2 defaultSettings();

    public abstract boolean process(ParseToken token);

    /**
     * Returns false on an empty stack, so the document is never compared by name.
     */
    public final boolean currentElementNameIs(String name) {
        int size = this.stack.size();
        if (size == 0) {
            return false;
        }
        MatchNode element = currentElement();
        return element != null && element.tag.name.equals(name);
    }

    public void initialise(Reader input, String baseUri, ActivityFavoriteVideoPlayBinding parser) {
        // baseUri and parser must be non-null.
        ExceptionBase.requireNonNull(baseUri);
        ExceptionBase.requireNonNull(parser);
        this.document = new ParsedDocument(baseUri);
        boolean trackPositions = true;
        this.document.parser = parser;
        this.parser = parser;
        this.tagSet = (EscapeMode2) parser.settings;
        // Input is read through a buffer of 32768 chars.
        this.reader = new CharReader(input, 32768);
        BoundedList limits = (BoundedList) parser.limits;
        // Position tracking is only enabled when the limit is positive.
        if (limits.limit <= 0) {
            trackPositions = false;
        }
        CharReader charReader = this.reader;
        // An existing list of tracked positions is kept; turning tracking off drops the list.
        if (trackPositions && charReader.trackedPositions == null) {
            charReader.trackedPositions = new ArrayList<>(409);
            charReader.scanPositions();
        } else if (!trackPositions) {
            charReader.trackedPositions = null;
        }
        this.currentToken = null;
        this.tokeniser = new Lexer(this.reader, limits);
        this.stack = new ArrayList<>(32);
        this.tagCache = new HashMap();
        this.baseUri = baseUri;
    }

    public final ParsedDocument parse(Reader input, String baseUri, ActivityFavoriteVideoPlayBinding parser) {
        initialise(input, baseUri, parser);
        Lexer tokeniser = this.tokeniser;
        ParseToken.Type eof = ParseToken.Type.EOF;
        while (true) {
            // Runs the lexer's current state until it has a token ready to emit.
            if (!tokeniser.emitPending) {
                tokeniser.state.read(tokeniser, tokeniser.reader);
                continue;
            }
            StringBuilder chars = tokeniser.charsBuilder;
            ParseToken.Characters charToken = tokeniser.charToken;
            // By default the token is the reusable characters token.
            ParseToken token = charToken;
            // Buffered character data is emitted before the pending token.
            if (chars.length() != 0) {
                String text = chars.toString();
                chars.delete(0, chars.length());
                charToken.data = text;
                tokeniser.pendingChars = null;
            } else {
                String pending = tokeniser.pendingChars;
                if (pending != null) {
                    charToken.data = pending;
                    tokeniser.pendingChars = null;
                } else {
                    // With no text buffered, the pending token itself is emitted and the flag is
                    // cleared; after text is emitted the flag stays set, so the next pass emits
                    // the pending token. For example, buffered "ab" before a start tag yields a
                    // Characters token and then the start tag.
                    tokeniser.emitPending = false;
                    token = tokeniser.pendingToken;
                }
            }
            process(token);
            // Each token is recycled right after processing, so process must not keep a reference
            // to it.
            token.recycle();
            if (token.type == eof) {
                // At EOF the reader is closed and the working state is dropped.
                this.reader.close();
                this.reader = null;
                this.tokeniser = null;
                this.stack = null;
                this.tagCache = null;
                return this.document;
            }
        }
    }

    public final void processStartTag(String nameStr) {
        ParseToken currentToken = this.currentToken;
        ParseToken.StartTag startTag = this.startTag;
        // If the shared start tag is the token now being processed, a new one is used so that
        // token's data is not overwritten.
        if (currentToken == startTag) {
            ParseToken.TagToken startTagPending = new ParseToken.StartTag();
            startTagPending.setName(nameStr);
            process(startTagPending);
            return;
        }
        startTag.reset();
        startTag.setName(nameStr);
        process(startTag);
    }

    public final boolean processEndTag(String nameStr) {
        ParseToken currentToken = this.currentToken;
        ParseToken.TagToken endTag = this.endTag;
        // The same rule applies to the shared end tag.
        if (currentToken == endTag) {
            ParseToken.TagToken endTagPending = new ParseToken.EndTag();
            endTagPending.setName(nameStr);
            return process(endTagPending);
        }
        endTag.reset();
        endTag.setName(nameStr);
        return process(endTag);
    }

    public final MatchNode currentElement() {
        int size = this.stack.size();
        // Falls back to the document when no element is open.
        return size > 0 ? this.stack.get(size - 1) : this.document;
    }

    public final ElementTag getTag(String tagName, EscapeMode2 settings) {
        // Tags are cached by name only, so settings take effect only the first time a name is
        // seen.
        ElementTag tag = (ElementTag) this.tagCache.get(tagName);
        if (tag == null) {
            ElementTag tag2 = ElementTag.create(tagName, settings);
            this.tagCache.put(tagName, tag2);
            return tag2;
        }
        return tag;
    }
}
