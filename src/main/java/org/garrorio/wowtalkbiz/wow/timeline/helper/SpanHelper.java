/*
 * Keeps a SpannableString of the editor's text and translates between Android character spans and
 * a bracket markup of [b], [u], [fs], [fl] and [c #RRGGBB] tags. resetText snapshots an Editable
 * into the text field. applySize, clearStyles and restoreSpansByClass edit its spans, and the
 * has/find methods read the style at a range. buildMarkup walks span transitions to write the
 * tagged string into result, while parseMarkup only removes those tags from a string. Several
 * query methods write back into shared fields (currentSize, currentColor, emptyAllowed), so their
 * answers depend on earlier calls and on the useSaved flags.
 */
package org.garrorio.wowtalkbiz.wow.timeline.helper;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpanHelper {


    /**
     * Opaque ARGB colors; buildMarkup maps each to a [c #...] tag with the same six hex digits,
     * and any other color gets no color tag.
     */
    static final int COLOR_RED = 0xFFD75140;
    static final int COLOR_YELLOW = 0xFFF5BF3E;
    static final int COLOR_GREEN = 0xFF58A65B;
    static final int COLOR_BLUE = 0xFF4E86F5;
    static final int COLOR_ORANGE = 0xFFEC762F;


    public int largeSize = 58; //기본 58,45,38 -> 25%확대    20%축소
    public int defaultSize = 45;
    public int smallSize = 38;
    public boolean ignoreUnderline;

    /**
     * When set, isStyledRange answers with emptyAllowed rather than with the spans it found,
     * unless the lastPosition case decides first.
     */
    public boolean sticky = false;

    public boolean sizeFixed = false;
    public int lastPosition = -1;
    /**
     * Read and overwritten by isStyledRange; resetText carries it across a text reset.
     */
    public boolean emptyAllowed = false;
    public int lastSpanEnd = -1;
    /**
     * Starts at defaultSize (45) because field initializers run in order; loadTextSize, applySize
     * and the hasSize lookups overwrite it.
     */
    public int currentSize = defaultSize;
    /**
     * When true, hasSize compares against the saved currentSize instead of what the spans show;
     * when false it stores what it found. useSavedColor does the same for hasColor and
     * currentColor.
     */
    public boolean useSavedSize = false;
    public int currentColor = 0xFF000000;
    public boolean useSavedColor = false;
    /**
     * Working copy of the editor text that every span method reads or edits; set by resetText.
     */
    public SpannableString text;
    /**
     * Set by parseMarkup to its unstripped input; not read by the methods here.
     */
    public SpannableString rawText;
    public boolean pendingFlag = false;

    /**
     * Output of buildMarkup.
     */
    public String result;

    /**
     * One leftover piece of a trimmed span: a wrapped copy and the range it should cover.
     */
    public static final class SpanBoundary {
        public int start;
        public int end;
        public CharacterStyle style;


    }

    /**
     * Left (start) and right (end) leftovers of one span cut by restoreSpansByClass, both set with
     * the original span flags.
     */
    public static final class SpanRecord {
        public final SpanBoundary start = new SpanBoundary();
        public final SpanBoundary end= new SpanBoundary();
        public int flags;
    }

    public enum TextSize { Large, Medium, Small }

    /**
     * Style of one segment in buildMarkup; the defaults (not bold, no underline, opaque black,
     * Medium) produce no tag.
     */
    public static final class StyleState {
        public boolean bold = false;
        public boolean underline = false;
        public int color = 0xFF000000;
        public TextSize size = TextSize.Medium;
    }

    /**
     * Marker subclass: isStyledRange and buildMarkup count it as underline even when
     * ignoreUnderline is set.
     */
    public static class CustomUnderlineSpan extends UnderlineSpan {
    }


    // Removes spans of the given class in the range; the parts of spans reaching outside the range are re-applied as wrapped copies.
    public static void restoreSpansByClass(Spannable text, int start, int end, Class<?> styleClass) {

        // A span 2..10 cut by range 4..6 leaves records 2..4 and 6..10. A span 5..10 gives 5..4,
        // which is dropped later, and 6..10.
        List<SpanRecord> records = new ArrayList<>();

        Object[] spans = text.getSpans(start, end, Object.class);
        for (Object span : spans) {
            // Exact class match on getUnderlying, which is the span itself for unwrapped spans, so
            // subclasses of styleClass are not touched.
            if (span instanceof CharacterStyle && ((CharacterStyle) span).getUnderlying().getClass() == styleClass) {
                SpanRecord record = new SpanRecord();

                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);

                // A span covering exactly start..end has no leftovers and is only removed.
                if (spanStart != start || spanEnd != end) {
                    record.flags = text.getSpanFlags(span);

                    record.start.style = CharacterStyle.wrap(((CharacterStyle) span));
                    record.start.start = spanStart;
                    record.start.end = start;


                    record.end.style = CharacterStyle.wrap(((CharacterStyle) span));
                    record.end.start = end;
                    record.end.end = spanEnd;

                    records.add(record);
                }
            }
        }

        // Removal is a second pass, so the records were taken from the spans as they stood.
        CharacterStyle[] styles = text.getSpans(start, end, CharacterStyle.class);
        for (CharacterStyle s : styles) {
            if (s.getUnderlying().getClass() == styleClass) {
                text.removeSpan(s);
            }
        }

        // Empty or inverted pieces are skipped; kept pieces reuse the original flags.
        for (SpanRecord r : records) {
            if (r.start.start < r.start.end) {
                text.setSpan(r.start.style, r.start.start, r.start.end, r.flags);
            }
            if (r.end.start < r.end.end) {
                text.setSpan(r.end.style, r.end.start, r.end.end, r.flags);
            }
        }


        }

    /**
     * Appends tag, or puts it at the front when offset is 0. Tags opened at the first segment
     * therefore stack in reverse: inserting [b] then [u] at 0 gives [u][b].
     */
    public static void insertTag(StringBuilder out, int offset, String tag) {
        if (offset > 0) {
            out.append(tag);
        } else {
            out.insert(0, tag);
        }
    }

    /**
     * The tag kind to remove is chosen by string equality with the patterns parseMarkup passes in.
     * For example, the bold pattern turns "[b]hi[/b] x" into "hi x".
     */
    public static String stripTags(String regex, String preview) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(preview);

        String strPreview = preview;
        String strResult = "";
        // Matches are found in the original preview while replacements go to strPreview;
        // String.replace swaps every occurrence of that tagged text at once.
        while (matcher.find()) {
            String strTag = preview.substring(matcher.start(), matcher.end());

            // In these patterns a single dot stands where [ is and two dots where [/ is, and the
            // lazy group stops at the first closing tag.
            if(regex.equals("(.fl]((.|\\\\s|\\n)+?)..fl])")||regex.equals("(.fs((.|\\\\s|\\n)+?)..fs])")||regex.equals("(.fm((.|\\\\s|\\n)+?)..fm])")){
                strResult = strTag.replace("[fs]","").replace("[/fs]","").replace("[fm]","").replace("[/fm]","").replace("[fl]","").replace("[/fl]","");
                }

            if (regex.equals("(.b]((.|\\\\s|\\n)+?)..b])")){
                strResult=strTag.replace("[b]","").replace("[/b]","");
            }
            if (regex.equals("(.u]((.|\\\\s|\\n)+?)..u])")){
                strResult=strTag.replace("[u]","").replace("[/u]","");
            }
            if(regex.equals("(.c\\s(#D75140|#4E86F5|#F5BF3E|#58A65B|#EC762F)]((.|\\\\s|\\n)+?)..c])")){
                // group(2) is the color code, used to rebuild the exact opening tag to remove.
                strResult=strTag.replace("[c "+matcher.group(2)+"]","").replace("[/c]","");
            }
            strPreview = strPreview.replace(strTag, strResult);
        }
        return strPreview;
    }




    /**
     * Reports whether an underline applies around start..end, and also stores the answer in
     * emptyAllowed as shared state for the next call.
     */
    public boolean isStyledRange(int start, int end) {

        // For a range longer than one character that is not at the start, the check begins one
        // character later: 3..5 is examined from 4.
        if (start > 0 && end - start != 1) {
            start += 1;
        }

        if (this.text.length() == 0 && !emptyAllowed) return false;


        boolean hasStyle = false;
        // Jumps from transition to transition; a segment with no CharacterStyle ends the search
        // with no style found.
        for (int position = start; position < this.text.length(); ) {
            int next = this.text.nextSpanTransition(position, this.text.length(), CharacterStyle.class);
            CharacterStyle[] styles = this.text.getSpans(position, next, CharacterStyle.class);
            if (styles.length == 0) break;
            // Only the spans of the segment whose transition reaches end are checked.
            if (next < end) {
                position = next;
            } else {
                for (CharacterStyle span : styles) {
                    if (span.getUnderlying() instanceof CustomUnderlineSpan) hasStyle = true;
                    if (span.getUnderlying() instanceof UnderlineSpan && !ignoreUnderline)
                        hasStyle = true;
                }
                break;
            }
        }

        // Range 0..1 returns emptyAllowed as it is, before the state update below.
        boolean willEmpty = (start == 0 && end == 1);
        if (willEmpty) return emptyAllowed;

        // Unless lastPosition or sticky decides the answer, the found value is stored in
        // emptyAllowed.
        if (emptyAllowed && lastPosition - 1 == start) {
            hasStyle = true;
        } else if (sticky) {
            hasStyle = emptyAllowed;
        } else {
            emptyAllowed = hasStyle;
        }
        return hasStyle;
    }


    /**
     * Finds the color at the range and compares it to color; with no color span the found color is
     * opaque black.
     */
    public boolean hasColor(int start, int end, int color) {
        CharacterStyle[] styles = text.getSpans(start, end, CharacterStyle.class);
        ForegroundColorSpan[] colorSpans = text.getSpans(start, end, ForegroundColorSpan.class);

        int current;
        // Plain ForegroundColorSpans come first, and the last one getSpans returns wins. Wrapped
        // ones, such as the copies restoreSpansByClass makes, are reached through getUnderlying.
        if (colorSpans.length > 0) {
            ForegroundColorSpan last = colorSpans[colorSpans.length - 1];
            current = last.getForegroundColor();
        } else {
            current = 0xFF000000;
            for (CharacterStyle span : styles) {
                if (span.getUnderlying() instanceof ForegroundColorSpan) {
                    ForegroundColorSpan c = (ForegroundColorSpan) span.getUnderlying();
                    current = c.getForegroundColor();
                }
            }
        }
        // useSavedColor replaces the found color with currentColor. Otherwise the found color is
        // saved there, where findColor reads it.
        if (useSavedColor) {
            current = currentColor;
        }else {
            currentColor = current;
        }
        return current == color;
    }


    /**
     * Compares size with the size at the range, checking plain absolute spans, then relative
     * spans, then wrapped absolute spans, then defaultSize.
     */
    public boolean hasSize(int start, int end, int size) {
        // targetScale is 1.25 for largeSize, 0.8 for smallSize and 0 for any other size. Only
        // relative spans of those two scales can match: size 58 with a 1.25 span gives true.
        float targetScale = 0f;
        if (size == largeSize) targetScale = 1.25f;
        else if (size == smallSize) targetScale = 0.8f;

        AbsoluteSizeSpan[] absolute = text.getSpans(start, end, AbsoluteSizeSpan.class);
        RelativeSizeSpan[] relative = text.getSpans(start, end, RelativeSizeSpan.class);
        CharacterStyle[] styles = text.getSpans(start, end, CharacterStyle.class);

        if (absolute.length > 0) {
            int current = absolute[absolute.length - 1].getSize();
            if (useSavedSize) {
                current = currentSize;
            } else {
                currentSize = current;
            }
            return size == current;
        }

        // This branch ignores useSavedSize and updates currentSize only for the two known scales.
        if (relative.length > 0) {
            float scale = relative[relative.length - 1].getSizeChange();


            if (scale == 1.25f) currentSize = largeSize;
            else if (scale == 0.8f) currentSize = smallSize;

            return targetScale == scale;
        }

        for (CharacterStyle s : styles) {
            if (s.getUnderlying() instanceof AbsoluteSizeSpan) {
                int current = ((AbsoluteSizeSpan) s.getUnderlying()).getSize();
                if (useSavedSize) {

                    current = currentSize;
                } else {
                    currentSize = current;
                }
                return size == current;
            }
        }

        // With no size span, the text counts as defaultSize, or as the saved size when
        // useSavedSize is set.
        int fallback = defaultSize;
        if (useSavedSize) {
            fallback = currentSize;
        } else {
            currentSize = fallback;
        }
        return size == fallback;
    }

    /**
     * Removes every character style overlapping the range whole, not just the part inside it; an
     * empty range is a no-op.
     */
    public void clearStyles(int start, int end) {
        if (start == end) return;
        SpannableString editText = this.text;
        for (Object span : editText.getSpans(start, end, Object.class)) {
            if (span instanceof CharacterStyle) {
                editText.removeSpan(span);
            }
        }
    }


    /**
     * A non-black currentColor, as saved by hasColor, is returned without looking at spans.
     */
    public int findColor(int start, int end) {
        if (this.currentColor != 0xFF000000) return this.currentColor;

        int result = 0xFF000000;
        if (this.text.length() == 0) return result;
        int position = start;

        // Walks color transitions from start. A gap without a color span stops with black;
        // otherwise the last color of the segment that reaches end is returned.
        while (position < this.text.length()) {
            int next = this.text.nextSpanTransition(position, this.text.length(), ForegroundColorSpan.class);
            ForegroundColorSpan[] colors = this.text.getSpans(position, next, ForegroundColorSpan.class);
            if (colors.length == 0) break;
            if (next >= end) {
                result = colors[colors.length - 1].getForegroundColor();
                break;
            }
            position = next;
        }
        return result;
    }



    // Removes the size, bold, underline and color tags from the text.
    public String parseMarkup(String preview) {


        // The local text shadows the field; only rawText keeps it.
        SpannableString text = new SpannableString(preview);
        rawText = text;

        String regex_preview1 = "(.fl]((.|\\\\s|\\n)+?)..fl])";
        String regex_preview2 = "(.fs((.|\\\\s|\\n)+?)..fs])";
        String regex_preview3 = "(.fm((.|\\\\s|\\n)+?)..fm])";
        String regex_preview4 = "(.b]((.|\\\\s|\\n)+?)..b])";
        String regex_preview5 = "(.u]((.|\\\\s|\\n)+?)..u])";
        String regex_preview6 = "(.c\\s(#D75140|#4E86F5|#F5BF3E|#58A65B|#EC762F)]((.|\\\\s|\\n)+?)..c])";

        String strPreview = preview;
        // Size tags go first, then bold, underline and color. Each pass keeps other tags intact,
        // so [b][u]x[/u][/b] becomes [u]x[/u] after the bold pass and x after the underline pass.
        strPreview = stripTags(regex_preview1, strPreview);
        strPreview = stripTags(regex_preview2, strPreview);
        strPreview = stripTags(regex_preview3, strPreview);
        strPreview = stripTags(regex_preview4, strPreview);
        strPreview = stripTags(regex_preview5, strPreview);
        strPreview = stripTags(regex_preview6, strPreview);


        return strPreview;
    }



    // Serializes the spans of the text into [b], [u], [fs], [fl] and [c #RRGGBB] tags.
    public void buildMarkup() {
        // curSize and curColorTag track open size and color tags in markup; a non-black
        // curColorTag makes a new color emit [/c] first.
        TextSize curSize = TextSize.Medium;
        int curColorTag = 0xFF000000;

        StyleState previous = new StyleState();
         StringBuilder markup = new StringBuilder();
        int position = 0;

        // Each loop handles one segment between CharacterStyle transitions; text must already be
        // set by resetText.
        while (position < this.text.length()) {

            StyleState current = new StyleState();
            int next = this.text.nextSpanTransition(position, this.text.length(), CharacterStyle.class);
            CharacterStyle[] cStyles = this.text.getSpans(position, next, CharacterStyle.class);
            // Any StyleSpan counts as bold, whatever its style value.
            StyleSpan[] styles = this.text.getSpans(position, next, StyleSpan.class);
            CustomUnderlineSpan[] underlines = this.text.getSpans(position, next, CustomUnderlineSpan.class);
            ForegroundColorSpan[] colors = this.text.getSpans(position, next, ForegroundColorSpan.class);

            String tag = String.valueOf(this.text).substring(position, next);


            if (styles.length > 0) {
                current.bold = true;
            }
            if (underlines.length > 0) {
                current.underline = true;
            }

            // Wrapped spans are unwrapped here, so trimmed copies from restoreSpansByClass still
            // produce tags. Absolute sizes other than smallSize or largeSize, and scales other
            // than 0.8 and 1.25, stay Medium.
            for (CharacterStyle style : cStyles) {
                if (style.getUnderlying() instanceof CustomUnderlineSpan) current.underline = true;
                if (style.getUnderlying() instanceof UnderlineSpan && !ignoreUnderline) current.underline = true;

                    if (style.getUnderlying() instanceof AbsoluteSizeSpan) {
                    int s = ((AbsoluteSizeSpan) style.getUnderlying()).getSize();

                    if (s == smallSize) current.size = TextSize.Small;
                    else if (s == largeSize) current.size = TextSize.Large;
                }

                if (style.getUnderlying() instanceof RelativeSizeSpan) {
                    float s = ((RelativeSizeSpan) style.getUnderlying()).getSizeChange();
                    if (s == 1.25f) current.size = TextSize.Large;
                    else if (s == 0.8f) current.size = TextSize.Small;
                }



            }


        // Only the last plain color span counts; colors other than the five constants produce no
        // tag.
        if (colors.length > 0) {
            ForegroundColorSpan last = colors[colors.length - 1];
            current.color = last.getForegroundColor();
        }

            // Opening tags come before this segment's text; closing tags for styles that just
            // ended are appended right away.
            if (!previous.bold && current.bold) { insertTag(markup, position, "[b]"); previous.bold = true; }
            else if (previous.bold && !current.bold) { markup.append("[/b]"); }

            if (!previous.underline && current.underline) { insertTag(markup, position, "[u]"); previous.underline = true; }
            else if (previous.underline && !current.underline) { markup.append("[/u]"); }

            if (previous.size != TextSize.Small && current.size == TextSize.Small) {
                if (curSize == TextSize.Medium || curSize == TextSize.Large) {
                    if (curSize == TextSize.Large) markup.append("[/fl]");
                } else {
                    markup.append("[/fs]");
                }

                insertTag(markup, position, "[fs]");
                previous.size = TextSize.Small;
                curSize = TextSize.Small;
            } else if (previous.size == TextSize.Small && current.size != TextSize.Small) {
                if (curSize == TextSize.Small) markup.append("[/fs]");
                else if (curSize == TextSize.Large) markup.append("[/fl]");

                previous.size = TextSize.Small;
                curSize = TextSize.Medium;
            }

            if (previous.size != TextSize.Large && current.size == TextSize.Large) {
                if (curSize == TextSize.Medium || curSize == TextSize.Small) {
                    if (curSize == TextSize.Small) markup.append("[/fs]");
                } else {
                    markup.append("[/fl]");
                }

                insertTag(markup, position, "[fl]");
                previous.size = TextSize.Large;
                curSize = TextSize.Large;
            } else if (previous.size == TextSize.Large && current.size != TextSize.Large) {
                if (curSize == TextSize.Small) markup.append("[/fs]");
                else if (curSize == TextSize.Large) markup.append("[/fl]");

                previous.size = TextSize.Large;
                curSize = TextSize.Medium;
            }

            if (previous.color != COLOR_BLUE && current.color == COLOR_BLUE) {
                if (curColorTag != 0xFF000000) markup.append("[/c]");
                insertTag(markup, position, "[c #4E86F5]");
                previous.color = COLOR_BLUE;
                curColorTag = COLOR_BLUE;
            } else if (previous.color == COLOR_BLUE && current.color != COLOR_BLUE) {
                if (curColorTag != 0xFF000000) {
                    markup.append("[/c]");
                    previous.color = curColorTag;
                    curColorTag = 0xFF000000;
                }
            }

            if (previous.color != COLOR_RED && current.color == COLOR_RED) {
                if (curColorTag != 0xFF000000) markup.append("[/c]");
                insertTag(markup, position, "[c #D75140]");
                previous.color = COLOR_RED;
                curColorTag = COLOR_BLUE;
            } else if (previous.color == COLOR_RED && current.color != COLOR_RED) {
                if (curColorTag != 0xFF000000) {
                    markup.append("[/c]");
                    previous.color = curColorTag;
                    curColorTag = 0xFF000000;
                }
            }

            if (previous.color != COLOR_YELLOW && current.color == COLOR_YELLOW) {
                if (curColorTag != 0xFF000000) markup.append("[/c]");
                insertTag(markup, position, "[c #F5BF3E]");
                previous.color = COLOR_YELLOW;
                curColorTag = COLOR_BLUE;
            } else if (previous.color == COLOR_YELLOW && current.color != COLOR_YELLOW) {
                if (curColorTag != 0xFF000000) {
                    markup.append("[/c]");
                    previous.color = curColorTag;
                    curColorTag = 0xFF000000;
                }
            }

            if (previous.color != COLOR_GREEN && current.color == COLOR_GREEN) {
                if (curColorTag != 0xFF000000) markup.append("[/c]");
                insertTag(markup, position, "[c #58A65B]");
                previous.color = COLOR_GREEN;
                curColorTag = COLOR_BLUE;
            } else if (previous.color == COLOR_GREEN && current.color != COLOR_GREEN) {
                if (curColorTag != 0xFF000000) {
                    markup.append("[/c]");
                    previous.color = curColorTag;
                    curColorTag = 0xFF000000;
                }
            }

            if (previous.color != COLOR_ORANGE && current.color == COLOR_ORANGE) {
                if (curColorTag != 0xFF000000) markup.append("[/c]");
                insertTag(markup, position, "[c #EC762F]");
                previous.color = COLOR_ORANGE;
                curColorTag = COLOR_BLUE;
            } else if (previous.color == COLOR_ORANGE && current.color != COLOR_ORANGE) {
                if (curColorTag != 0xFF000000) {
                    markup.append("[/c]");
                    previous.color = curColorTag;
                    curColorTag = 0xFF000000;
                }
            }

            // Styled text goes after the opening tags, while unstyled text goes after the closing
            // tags below. Bolding only a in ab yields [b]a[/b]b.
            if (cStyles.length != 0) markup.append(tag);

            // At the last segment, every tag still applying to it is closed, color first and bold
            // last.
            if (next == this.text.length()) {
                if (current.color == COLOR_BLUE || current.color == COLOR_RED || current.color == COLOR_YELLOW || current.color == COLOR_GREEN || current.color == COLOR_ORANGE) {
                    markup.append("[/c]");
                }
                if (current.size == TextSize.Small) markup.append("[/fs]");
                if (current.size == TextSize.Large) markup.append("[/fl]");
                if (current.underline) markup.append("[/u]");
                if (current.bold) markup.append("[/b]");
            }

            if (cStyles.length == 0) markup.append(tag);

            position = next;
            previous = current;
        }

        // The markup is also printed to standard output.
        System.out.println(markup);
        result = "";
        result=String.valueOf(markup);
        }

    /**
     * Takes a SpannableString snapshot of the editor's text and spans, so later span edits here do
     * not change the editor. It keeps emptyAllowed, sizeFixed, currentSize and currentColor as
     * they were.
     */
    public void resetText(Editable editable) {
        boolean keepEmpty = this.emptyAllowed;
        boolean sticky = this.sizeFixed;
        int prevSize = this.currentSize;
        int prevColor = this.currentColor;

        this.text = new SpannableString(editable);
        this.emptyAllowed = keepEmpty;
        this.sizeFixed = sticky;
        this.currentSize = prevSize;
        this.currentColor = prevColor;

    }


    /**
     * Overlapping size spans are cut back to the parts outside the range, then a new span is set.
     * The text field itself is returned.
     */
    public SpannableString applySize(int start, int end, int size) {
        AbsoluteSizeSpan[] absSpans = this.text.getSpans(start, end, AbsoluteSizeSpan.class);
        if (absSpans.length > 0 || hasWrappedSize(start, end)) {
            restoreSpansByClass(this.text, start, end, AbsoluteSizeSpan.class);
        }

        this.currentSize = size;

        // EXCLUSIVE_INCLUSIVE lets text typed at end take this size, while text inserted at start
        // does not.
        this.text.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        return this.text;
    }

    /**
     * Bases all three sizes on the EditText's text size in pixels, truncated: 45 gives 60 and 30.
     * Spans set with earlier sizes then no longer match hasSize or buildMarkup.
     */
    public void loadTextSize(EditText editText) {
        defaultSize = (int)editText.getTextSize();
        largeSize = defaultSize + 15;
        smallSize = defaultSize - 15;
        currentSize = defaultSize;
    }




    /**
     * True if any overlapping span is, or wraps, an AbsoluteSizeSpan.
     */
    private boolean hasWrappedSize(int start, int end) {
        for (CharacterStyle s : this.text.getSpans(start, end, CharacterStyle.class)) {
            if (s.getUnderlying() instanceof AbsoluteSizeSpan) return true;
        }
        return false;
    }

    /**
     * Counts only spans that are ForegroundColorSpan instances themselves.
     */
    public boolean hasColorSpan(int start, int end) {
        return text.getSpans(start, end, ForegroundColorSpan.class).length > 0;
    }
}
