/*
 * Decides which way text runs and wraps it so it displays correctly inside a left-to-right or
 * right-to-left context. unicodeWrap asks a heuristic whether the text is right-to-left, puts
 * Unicode embedding characters around it when that differs from the context, and adds a direction
 * mark before and after it based on how the text starts and ends. getEntryDirectionality and
 * getExitDirectionality find those start and end directions by scanning with a
 * DirectionalityEstimator, whose cursor fields they move directly. getInstance returns one of two
 * shared instances, one for each context direction, based on the default locale.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.Locale;

public final class BidiFormatter {
    /**
     * Bit 2 turns on the leading mark step in unicodeWrap; the only constructor always stores this
     * value, so that step always runs.
     */
    private static final int DEFAULT_FLAGS = 2;
    public static final BidiFormatter DEFAULT_LTR_INSTANCE;
    public static final BidiFormatter DEFAULT_RTL_INSTANCE;
    /**
     * U+200E, the Unicode left-to-right mark, a zero-width strong character that pins the
     * direction at a boundary.
     */
    public static final String LRM_STRING;
    /**
     * U+200F, the Unicode right-to-left mark, used the same way for right-to-left contexts.
     */
    public static final String RLM_STRING;
    public final int flags;
    /**
     * True when the surrounding text runs right-to-left; unicodeWrap compares the text's own
     * direction against it.
     */
    public final boolean isRtlContext;
    public final DirectionHeuristic textDirectionHeuristic;

    /**
     * Reads a CharSequence one code point at a time and returns each one's java.lang.Character
     * directionality class; callers set charIndex themselves and step it between reads, so each
     * scan makes its own estimator.
     */
    public static final class DirectionalityEstimator {
        public static final byte[] DIR_TYPE_CACHE;
        private static final int DIR_TYPE_CACHE_SIZE = 1792;
        /**
         * Cursor in UTF-16 units: the next char to read going forward, and one past the next char
         * to read going back.
         */
        public int charIndex;
        /**
         * The char unit read most recently, so the surrogate check and the cache lookup use the
         * same value.
         */
        public char lastChar;
        public final int length;
        public final CharSequence text;

        static {
            byte[] bArr = new byte[DIR_TYPE_CACHE_SIZE];
            DIR_TYPE_CACHE = bArr;
            for (int i = 0; i < DIR_TYPE_CACHE_SIZE; i++) {
                bArr[i] = Character.getDirectionality(i);
            }
        }

        public DirectionalityEstimator(CharSequence charSequence) {
            this.text = charSequence;
            this.length = charSequence.length();
        }

        /**
         * Steps the cursor back over one code point and returns its directionality; charIndex must
         * be above 0, or charAt(-1) throws. A low surrogate may end a pair, so codePointBefore
         * reads the whole code point and the cursor moves back by its charCount: 2 for a valid
         * pair, 1 for a lone surrogate.
         */
        public final byte previousDirectionality() {
            int index = this.charIndex - 1;
            CharSequence text = this.text;
            if (Character.isLowSurrogate(this.lastChar = text.charAt(index))) {
                int codePointBefore = Character.codePointBefore(text, this.charIndex);
                this.charIndex -= Character.charCount(codePointBefore);
                return Character.getDirectionality(codePointBefore);
            }
            this.charIndex--;
            char lastChar = this.lastChar;
            return lastChar < '\u0700' ? DIR_TYPE_CACHE[lastChar] : Character.getDirectionality(lastChar);
        }
    }

    static {
        DirectionHeuristics.DefaultHeuristic defaultHeuristic = DirectionHeuristics.DEFAULT;
        LRM_STRING = Character.toString('\u200e');
        RLM_STRING = Character.toString('\u200f');
        // The two shared instances differ only in context direction; flags and heuristic come from
        // the constructor.
        DEFAULT_LTR_INSTANCE = new BidiFormatter(false);
        DEFAULT_RTL_INSTANCE = new BidiFormatter(true);
    }

    /**
     * z is the context direction; flags is fixed to DEFAULT_FLAGS and the stored heuristic to
     * DirectionHeuristics.DEFAULT.
     */
    public BidiFormatter(boolean z) {
        DirectionHeuristics.DefaultHeuristic defaultHeuristic = DirectionHeuristics.DEFAULT;
        this.isRtlContext = z;
        this.flags = DEFAULT_FLAGS;
        this.textDirectionHeuristic = defaultHeuristic;
    }

    // Direction of the start of the text: -1 left-to-right, 1 right-to-left, 0 unknown.
    public static int getEntryDirectionality(CharSequence charSequence) {
        // Scans forward, skipping boundary neutrals and tracking embedding controls. At level 0 a
        // strong character decides at once and other characters are passed over; any non-control
        // character inside an embedding stops the scan and stores its level in
        // firstNonEmptyEmbeddingLevel. Example: "123 abc" skips the digits and the space, then
        // returns -1 at 'a'.
        DirectionalityEstimator directionalityEstimator = new DirectionalityEstimator(charSequence);
        directionalityEstimator.charIndex = 0;
        int firstNonEmptyEmbeddingLevel = 0;
        int embeddingDirection = 0;
        int embeddingLevel = 0;
        while (true) {
            int index = directionalityEstimator.charIndex;
            if (index < directionalityEstimator.length && firstNonEmptyEmbeddingLevel == 0) {
                CharSequence text = directionalityEstimator.text;
                byte directionality;
                if (Character.isHighSurrogate(directionalityEstimator.lastChar = text.charAt(index))) {
                    int codePointAt = Character.codePointAt(text, directionalityEstimator.charIndex);
                    int current = directionalityEstimator.charIndex;
                    directionalityEstimator.charIndex = Character.charCount(codePointAt) + current;
                    directionality = Character.getDirectionality(codePointAt);
                } else {
                    directionalityEstimator.charIndex++;
                    char lastChar = directionalityEstimator.lastChar;
                    if (lastChar < '\u0700') {
                        directionality = DirectionalityEstimator.DIR_TYPE_CACHE[lastChar];
                    } else {
                        directionality = Character.getDirectionality(lastChar);
                    }
                }
                // Class 0 is left-to-right strong, 1 and 2 are right-to-left strong, and 9 is a
                // boundary neutral, which is ignored.
                if (directionality != 0) {
                    if (directionality != 1 && directionality != 2) {
                        if (directionality == 9) {
                            continue;
                        }
                        // 14 and 15 (LRE, LRO) open a left-to-right embedding, 16 and 17 (RLE,
                        // RLO) open a right-to-left one, and 18 (PDF) closes one;
                        // embeddingDirection follows the latest control and is 0 after a close.
                        switch (directionality) {
                            case 14:
                            case 15:
                                embeddingLevel++;
                                embeddingDirection = -1;
                                continue;
                            case 16:
                            case 17:
                                embeddingLevel++;
                                embeddingDirection = 1;
                                continue;
                            case 18:
                                embeddingLevel--;
                                embeddingDirection = 0;
                                continue;
                            default:
                                break;
                        }
                    } else if (embeddingLevel == 0) {
                        return 1;
                    }
                } else if (embeddingLevel == 0) {
                    // A left-to-right strong character at level 0 leaves the loop and reaches the
                    // final return -1.
                    break;
                }
                // At level 0 this keeps the value at 0, so scanning continues; inside an embedding
                // it becomes nonzero and ends the loop.
                firstNonEmptyEmbeddingLevel = embeddingLevel;
                continue;
            }
            // Nothing decided the direction, as with empty text or text that is all neutrals at
            // level 0.
            if (firstNonEmptyEmbeddingLevel == 0) {
                return 0;
            }
            // The latest control opened an embedding, so that embedding's direction is the answer.
            // Example: RLE followed by 'a' reaches level 1 with direction 1, so the method returns
            // 1 even though 'a' is left-to-right.
            if (embeddingDirection != 0) {
                return embeddingDirection;
            }
            // The latest control was a close, so the scan walks back to the opener at the recorded
            // level. Each close passed on the way raises embeddingLevel, each opener at another
            // level lowers it, and the opener at the recorded level gives the answer.
            while (directionalityEstimator.charIndex > 0) {
                switch (directionalityEstimator.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
            return 0;
        }
        return -1;
    }

    // Direction of the end of the text: -1 left-to-right, 1 right-to-left, 0 unknown.
    public static int getExitDirectionality(CharSequence charSequence) {
        DirectionalityEstimator directionalityEstimator = new DirectionalityEstimator(charSequence);
        // Scans backward from the end of the text. lastNonEmptyEmbeddingLevel is set once, to the
        // level of the last character that is neither a boundary neutral nor a control. At level 0
        // a strong character decides; otherwise the answer is the direction of the opener at the
        // recorded level. Example: "x", LRE, "y", PDF: the PDF raises the level to 1, 'y' records
        // 1, and the LRE at level 1 returns -1.
        directionalityEstimator.charIndex = directionalityEstimator.length;
        int result = 0;
        int embeddingLevel = 0;
        outer:
        while (true) {
            // Re-entering the outer loop copies the current level here; the breaks and the
            // continue outer below take that path only while the value is still 0.
            int lastNonEmptyEmbeddingLevel = embeddingLevel;
            while (true) {
                if (directionalityEstimator.charIndex > 0) {
                    byte previousDirectionality = directionalityEstimator.previousDirectionality();
                    if (previousDirectionality != 0) {
                        if (previousDirectionality == 1 || previousDirectionality == 2) {
                            // Inside an embedding a right-to-left strong character only records
                            // its level.
                            if (embeddingLevel != 0) {
                                if (lastNonEmptyEmbeddingLevel == 0) {
                                    break;
                                }
                                continue;
                            }
                            return 1;
                        }
                        if (previousDirectionality == 9) {
                            continue;
                        }
                        switch (previousDirectionality) {
                            case 14:
                            case 15:
                                // An opener at the recorded level breaks out of the switch, which
                                // sets result to -1; an opener at any other level steps out of
                                // that embedding.
                                if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                    break;
                                }
                                embeddingLevel--;
                                continue;
                            case 16:
                            case 17:
                                if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                    return 1;
                                }
                                embeddingLevel--;
                                continue;
                            case 18:
                                // Going backward, a close means the scan is entering an embedding.
                                embeddingLevel++;
                                continue;
                            default:
                                if (lastNonEmptyEmbeddingLevel == 0) {
                                    continue outer;
                                }
                                continue;
                        }
                    } else if (embeddingLevel != 0) {
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            break;
                        }
                        continue;
                    }
                    // Left-to-right: a strong left-to-right character at level 0, or a
                    // left-to-right opener at the recorded level.
                    result = -1;
                }
                // Still 0 if the scan reaches the start without a decision, as with empty text.
                return result;
            }
        }
    }

    public static BidiFormatter getInstance() {
        boolean z = true;
        // TextUtils reports layout direction 1 for right-to-left locales; the locale is read on
        // every call, so a locale change takes effect on the next call.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 1) {
            z = false;
        }
        return z ? DEFAULT_RTL_INSTANCE : DEFAULT_LTR_INSTANCE;
    }

    /**
     * Returns null for null input. Otherwise builds an optional mark, then the text (wrapped in an
     * embedding pair when its direction differs from the context), then another optional mark.
     * directionHeuristic must be a DirectionHeuristics.HeuristicImpl because it is cast. Example:
     * in a left-to-right context, with a Hebrew word that the heuristic calls right-to-left, entry
     * direction 1 adds an LRM, the mismatch adds RLE and PDF, and exit direction 1 adds an LRM,
     * giving LRM RLE word PDF LRM.
     */
    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence, DirectionHeuristic directionHeuristic) {
        if (charSequence == null) {
            return null;
        }
        int length = charSequence.length();
        boolean isRtlText = ((DirectionHeuristics.HeuristicImpl) directionHeuristic).isRtl(length, charSequence);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String mark = "";
        if ((this.flags & 2) != 0) {
            boolean isRtl = (isRtlText ? DirectionHeuristics.RTL : DirectionHeuristics.LTR).isRtl(charSequence.length(), charSequence);
            // An LRM goes in a left-to-right context when the text is right-to-left or starts
            // right-to-left; an RLM goes in a right-to-left context when the text is left-to-right
            // or starts left-to-right; otherwise nothing is added.
            spannableStringBuilder.append(!this.isRtlContext && (isRtl || getEntryDirectionality(charSequence) == 1) ? LRM_STRING : this.isRtlContext && (!isRtl || getEntryDirectionality(charSequence) == -1) ? RLM_STRING : "");
        }
        if (isRtlText != this.isRtlContext) {
            // 8235 is U+202B (right-to-left embedding) and 8234 is U+202A (left-to-right
            // embedding); 8236 is U+202C (pop directional formatting), which closes the embedding
            // so the inner text lays out in its own direction.
            spannableStringBuilder.append(isRtlText ? (char) 8235 : (char) 8234);
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append((char) 8236);
        } else {
            spannableStringBuilder.append(charSequence);
        }
        boolean isRtl = (isRtlText ? DirectionHeuristics.RTL : DirectionHeuristics.LTR).isRtl(charSequence.length(), charSequence);
        // The same rule as the leading mark, applied to how the text ends, so that following
        // context text keeps its own direction.
        if (!this.isRtlContext && (isRtl || getExitDirectionality(charSequence) == 1)) {
            mark = LRM_STRING;
        } else if (this.isRtlContext && (!isRtl || getExitDirectionality(charSequence) == -1)) {
            mark = RLM_STRING;
        }
        spannableStringBuilder.append(mark);
        return spannableStringBuilder;
    }
}
