/*
 * Matches emoji code point sequences against the trie in MetadataRepo, deletes whole emoji spans
 * on backspace in editable text, and tests whether a paint can draw a range of text.
 * EmojiSequenceState walks the trie one code point at a time. processCodePoint returns an action
 * (skip, advance the end, or emit) and calls reset after each emit or skip, so the next sequence
 * starts again from the root node. handleBackspace is static and works only on the EmojiTextSpan
 * objects in the Editable. hasGlyph stores its outcome in the EmojiGlyphInfo, so a later call with
 * the same info skips the paint check while the stored state stays nonzero.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.KeyEvent;

import java.util.Arrays;

public final class EmojiSpanHandler {
    /**
     * Mutable match position for one scan: the caller feeds code points in order and acts on each
     * returned action.
     */
    public static final class EmojiSequenceState {

        public final MetadataRepo.TrieNode rootNode;

        /**
         * Trie node reached by the code points matched so far; reset moves it back to rootNode.
         */
        public MetadataRepo.TrieNode currentNode;

        /**
         * Set only when ACTION_EMIT is returned, to the node whose metadata describes the emoji
         * just finished. reset does not clear it, so the caller can read it after an emit.
         */
        public MetadataRepo.TrieNode lastEmojiNode;

        /**
         * Stays STATE_UNMATCHED until a code point has a child under the root node.
         */
        public int state = STATE_UNMATCHED;

        public int matchCount; // code points matched in this sequence
        /**
         * Written at the end of every processCodePoint call, so isBreakAllowed, which runs before
         * that write, sees the code point that came before the current one.
         */
        public int previousCodePoint;

        public final boolean strictMode;

        /**
         * Searched with Arrays.binarySearch, so it must be sorted in ascending order; null counts
         * as an empty list.
         */
        public final int[] exceptionCodePoints;

        public EmojiSequenceState(MetadataRepo.TrieNode rootNode, boolean strictMode, int[] exceptionCodePoints) {
            this.rootNode = rootNode;
            this.currentNode = rootNode;
            this.strictMode = strictMode;
            this.exceptionCodePoints = exceptionCodePoints;
        }

        /**
         * Example: take a trie path A then B, where B has metadata. Feeding A returns ADVANCE_END
         * with matchCount 1, and feeding B returns ADVANCE_END with matchCount 2. An unrelated C
         * then finds no child, sees B's metadata with matchCount 2, and returns EMIT with
         * lastEmojiNode = B. C itself is not matched against the root in this call.
         */
        public int processCodePoint(int codePoint) {
            // A basic state machine is enough to match these short sequences.
            int action = ACTION_SKIP;

            SparseArray<MetadataRepo.TrieNode> trieChildren = currentNode.children;
            // A leaf node has no children map, so no code point can extend the match from it.
            MetadataRepo.TrieNode equivalentChild = trieChildren == null ? null : trieChildren.get(codePoint);

            switch (state) {
                case STATE_MATCHED:
                    if (equivalentChild != null) {
                        action = ACTION_ADVANCE_END;
                        currentNode = equivalentChild;
                        matchCount++;
                    } else if (codePoint == 65038) { // variation selector 15
                        action = ACTION_SKIP;
                        reset();
                    } else if (codePoint == 65039) { // variation selector 16
                        // Variation selector 16 extends the match without moving in the trie, so
                        // currentNode and matchCount stay as they are.
                        action = ACTION_ADVANCE_END;
                    } else if (currentNode.metadata != null) {
                        // A one-code-point emoji is emitted only when isBreakAllowed says so; a
                        // longer match is always emitted once the sequence stops.
                        if (matchCount == 1) {
                            if (isBreakAllowed()) {
                                lastEmojiNode = currentNode;
                                action = ACTION_EMIT;
                                reset();
                            } else {
                                action = ACTION_SKIP;
                                reset();
                            }
                        } else { // if not last, then always break
                            lastEmojiNode = currentNode;
                            action = ACTION_EMIT;
                            reset();
                        }
                    } else { // no match and last was not a valid emoji
                        action = ACTION_SKIP;
                        reset();
                    }
                    break;
                case STATE_UNMATCHED:
                default:
                    // The action stays ACTION_SKIP, and the state is already at the root.
                    if (equivalentChild == null) {
                        reset(); // redundant, but consistent
                    } else {
                        state = STATE_MATCHED;
                        currentNode = equivalentChild;
                        matchCount = 1;
                        action = ACTION_ADVANCE_END;
                    }
            }

            previousCodePoint = codePoint;
            return action;
        }

        public void reset() {
            state = STATE_UNMATCHED;
            currentNode = rootNode;
            matchCount = 0;
        }

        /**
         * Precondition: currentNode.metadata is non-null, which holds because the only caller is
         * the branch that checks it.
         */
        public boolean isBreakAllowed() {
            // Break if this node is exempt from default emoji, if the previous code point was
            // variation selector 16, or in strict mode if the emoji isn't in the exception list.

            MetadataTable metadata = currentNode.metadata.getTable();
            // offset returns 0 when the entry is absent, so hasException is true only when the
            // entry exists and its byte is nonzero.
            int exceptionOffset = metadata.offset(6);
            boolean hasException =
                    exceptionOffset != 0 && metadata.buffer.get(exceptionOffset + metadata.position) != 0;
            if (hasException) {
                return true;
            }

            if (previousCodePoint == 65039) {
                return true;
            }

            if (strictMode) {
                if (exceptionCodePoints == null) {
                    return true;
                }
                // A negative search result means the first code point of the emoji is not in the
                // exception list, so a break is allowed; a listed emoji is not emitted.
                return Arrays.binarySearch(exceptionCodePoints, currentNode.metadata.getCodepointAt(0)) < 0;
            }

            return false;
        }
    }

    /**
     * State and action codes used by EmojiSequenceState; processCodePoint returns one of the
     * ACTION_ values.
     */
    private static final int STATE_MATCHED = 2;
    private static final int STATE_UNMATCHED = 1;

    private static final int ACTION_ADVANCE_END = 2;
    private static final int ACTION_EMIT = 3;
    private static final int ACTION_SKIP = 1;
    /**
     * The only constructor fixes emojiRequired to false and exemptCodePoints to null.
     */
    public final boolean emojiRequired;

    public final MetadataRepo metadataRepo;
    public final EmojiSupport.EditorHost editorHost;
    public final int[] exemptCodePoints;

    /**
     * Each handler owns its own TextPaint, used only for glyph checks.
     */
    public final PaintCache paintCache = new PaintCache();

    public EmojiSpanHandler(MetadataRepo metadataRepo, EmojiSupport.EditorHost editorHost) {
        this.editorHost = editorHost;
        this.metadataRepo = metadataRepo;
        this.emojiRequired = false;
        this.exemptCodePoints = null;
    }

    /**
     * For removals, we delete the entire span instead of deleting codepoints one at a time (which
     * will result in splitting up the emoji) or one char at a time (results in crashes).
     */
    public static boolean handleBackspace(
            Editable content, KeyEvent event, boolean forReal) {
        // If any modifier key is held, false is returned and the key is left to default handling.
        if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(content);
        int selectionEnd = Selection.getSelectionEnd(content);
        // The code acts only on a collapsed cursor; -1 means the Editable has no selection.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }

        EmojiTextSpan[] spans = content.getSpans(selectionStart, selectionEnd, EmojiTextSpan.class);
        if (spans != null && spans.length > 0) {
            for (EmojiTextSpan span : spans) {
                int start = content.getSpanStart(span);
                int end = content.getSpanEnd(span);
                // When forReal is true, a span that starts at the cursor is deleted; when false, a
                // span that ends at the cursor is deleted. A cursor strictly inside a span deletes
                // that span in either case. Example: for a span 4..6 with the cursor at 6 and
                // forReal false, chars 4..6 are removed. Only the first matching span is deleted.
                if (forReal && start == selectionStart
                        || !forReal && end == selectionStart
                        || selectionStart > start && selectionStart < end) {
                    content.delete(start, end);
                    return true;
                }
            }
        }
        return false;
    }

    /** Checks once whether the paint can draw the given range and caches the result in the info. */
    public boolean hasGlyph(CharSequence sequence, int start, int end, EmojiGlyphInfo info) {
        boolean z = true;
        // A glyphState of 0 means the range has not been checked yet; after the check it holds 2
        // if the glyph can be drawn and 1 if not.
        if (info.glyphState == 0) {
            PaintCache cache = this.paintCache;
            ThreadLocal<StringBuilder> builderHolder = PaintCache.STRING_BUILDER;
            if (builderHolder.get() == null) {
                builderHolder.set(new StringBuilder());
            }
            StringBuilder builder = builderHolder.get();
            // The thread-local builder is shared by every call on this thread, so it is cleared
            // before the range is copied into it.
            builder.setLength(0);
            for (; start < end; start++) {
                builder.append(sequence.charAt(start));
            }
            TextPaint paint = cache.paint;
            String text = builder.toString();
            int level = PaintGlyphCompat.level;
            info.glyphState = ((PaintGlyphCompat.Impl) null).hasGlyph(paint, text) ? 2 : 1;
        }
        // Returns true only for state 2, whether it was just computed or stored earlier.
        return info.glyphState != 2 ? false : z;
    }

    /**
     * The ThreadLocal is static, so every handler on a thread shares one builder, while each cache
     * has its own paint fixed at text size 10.
     */
    public static final class PaintCache {
        public static final ThreadLocal<StringBuilder> STRING_BUILDER = new ThreadLocal<>();
        public final TextPaint paint = new TextPaint();

        public PaintCache() {
            paint.setTextSize(10.0F);
        }
    }
}
