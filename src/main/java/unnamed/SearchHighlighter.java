/*
 * Builds colored spans for search results and labels on SpannableStringBuilder text.
 * highlightMatches marks case-insensitive keyword hits. highlightEmTags maps <em>…</em> markers in
 * server text onto plain text already in the builder, using replaceElementTag to strip them.
 * colorSubstring marks case-sensitive hits in a new SpannableString, and buildLabelChip builds a
 * rounded chip followed by a description. Color resources are resolved through AppContext, so the
 * application context must be available.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Pair;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garrorio.wowtalkbiz.R;

/**
 * A class to handle the search keyword span which can be used to make the matched text (e.g: searched keyword) to be highlighted.
 * Supports both "background or foreground" color and "multi-matches or single-match".
 */
public final class SearchHighlighter {

    public static final int DEFAULT_FLAGS = 0;

    public static void highlightMatches(String content, SpannableStringBuilder spannableStringBuilder,
                                        boolean isForegroundSpan, int colorRes, boolean isMatchAll) {

        /// sanity check
        if (null == spannableStringBuilder || 0 == spannableStringBuilder.length()
                || TextUtils.isEmpty(content)) {
            // Null or empty input returns without change.
            return;
        }

        // Offsets are found in a lowercased copy and applied to the builder, so they line up only
        // where lowercasing keeps the length.
        String spannableString = spannableStringBuilder.toString().toLowerCase();
        content = content.toLowerCase();
        int color = AppContext.getContext().getResources().getColor(colorRes);

        /// match the keywords
        int idx = spannableString.indexOf(content);
        while (-1 != idx){
            /// If the span is foreground span, set the foreground color and background color otherwise.
            ForegroundColorSpan foregroundColorSpan;
            BackgroundColorSpan backgroundColorSpan;
            if (isForegroundSpan) {
                foregroundColorSpan = new ForegroundColorSpan(color);
                spannableStringBuilder.setSpan(foregroundColorSpan, idx, idx + content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                backgroundColorSpan = new BackgroundColorSpan(color);
                spannableStringBuilder.setSpan(backgroundColorSpan, idx, idx + content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            /// check the next matched pattern
            int end = idx + content.length();
            // The search resumes after the previous match, and end is added back because the index
            // is relative to the substring. For "aa" in "aaa", the first match is at 0; "a"
            // remains, and the search stops.
            idx = spannableString.substring(end).indexOf(content);
            if (-1 != idx) {
                idx += end;
            }

            /// only need to match once
            if (!isMatchAll) {
                return;
            }
        }
    }

    /**
     * Highlight keyword (<em></em> in json) in the content
     * especial for search result, much easier
     */
    public static void highlightEmTags(String content, SpannableStringBuilder spannableStringBuilder,
                                        boolean isForegroundSpan, int colorRes) {

        /// sanity check
        if (0 == spannableStringBuilder.length()) {
            // Empty text returns at once; a null builder throws at this check.
            return;
        }

        /**
         * 匹配规则式 <em>[\s\S]*?</em> e.g:<em>110</em>
         * [\s\S] 可以查找任何字符， 无论是否有空格，相当于一个点（.）
         * *? : 表示非贪婪模式
         */
        String contentWithoutEm = replaceElementTag(content, "<em>", "</em>");
        int contentOffset = 0;
        int index = spannableStringBuilder.toString().indexOf(contentWithoutEm);
        if (-1 != index){
            // If the plain text is not found, the content is assumed to start at offset 0.
            contentOffset = index;
        }
        Logger2.info("mQ0", "#getSearchedContent, highlight index offset " + contentOffset);
        int shift = 0;
        String regex = "<em>[\\s\\S]*?</em>";
        Pattern p = Pattern.compile(regex);
        // Null content matches nothing, so no spans are added.
        Matcher m = p.matcher(content == null ? "" : content);

        int length = spannableStringBuilder.length();
        int color = AppContext.getContext().getResources().getColor(colorRes);

        ForegroundColorSpan[] foregroundColorSpans = new ForegroundColorSpan[1];
        BackgroundColorSpan[] backgroundColorSpans = new BackgroundColorSpan[1];
        while (m.find()) {
            // The 9 is the length of "<em>" plus "</em>". Each earlier match removed 9 characters,
            // and end also drops the current pair. In the example, the match spans 2..14 of the
            // content, giving start 6 and end 9, which is "110" in the builder.
            int start = m.start() + contentOffset - shift * 9;
            int end = m.end() + contentOffset - 9 - shift * 9;

            // An out-of-range match stops the loop; spans already set stay in place.
            if (start > length || end > length) {
                Logger2.warn("mQ0", "highlights is matched error...");
                Logger2.debug("mQ0", "highlights is matched error, " + "highlights " + content);
                break;
            }
            if (isForegroundSpan) {
                foregroundColorSpans[0] = new ForegroundColorSpan(color);
                spannableStringBuilder.setSpan(foregroundColorSpans[0], start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                backgroundColorSpans[0] = new BackgroundColorSpan(color);
                spannableStringBuilder.setSpan(backgroundColorSpans[0], start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            shift ++;
        }
    }

    /**
     * Removes each preTag/postTag pair from the text, keeping the text between them.
     *
     * @param text text to be processed, e.g: "something<em>114</em>more thing<span>other element</span>"
     * @param preTag the pre element tag, e.g: "<em>"
     * @param postTag the post element tag, e.g: "</em>"
     * @return the extracted text, with the element tag removed.
     * @throws RuntimeException if preTag or postTag is empty.
     */
    private static String replaceElementTag(String text, String preTag, String postTag) {
        /// sanity check
        if (TextUtils.isEmpty(text)) {
            // Null or empty text yields an empty string.
            return "";
        }
        if (TextUtils.isEmpty(preTag) || TextUtils.isEmpty(postTag)) {
            throw new RuntimeException("#replaceElementTag, preTag/postTag can not be empty!");
        }

        /// the desired text
        java.lang.StringBuilder desiredText = new java.lang.StringBuilder();
        // The tags are placed into the regex as written, so they must not contain regex
        // metacharacters.
        String regex = preTag + "[\\s\\S]*?" + postTag;
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);

        int count = -1, orgTxtLen = text.length();
        int start = -1, end = -1, lastStart = -1, lastEnd = -1;
        while (m.find()) {
            count ++;
            start = m.start();
            end = m.end();
            // On the first match, the text before it is kept.
            if (count == 0 && start != 0) {
                desiredText.append(text.substring(0, start));
            }
            // The gap between the previous match and this one is kept.
            if (lastStart != -1 && lastEnd != start) {
                desiredText.append(text.substring(lastEnd, start));
            }
            desiredText.append(text.substring(start + preTag.length(), end - postTag.length()));
            lastStart = start;
            lastEnd = end;
        }

        /// check and append the tail text
        if (start == -1) {
            desiredText.append(text);
        } else if (end != -1 && end != orgTxtLen) {
            desiredText.append(text.substring(end));
        }

        Logger2.info("O51", "#replaceElementTag, " + text + " => " + desiredText.toString());

        return desiredText.toString();
    }

    /**
     * Append the colorful msg to the <code>spannableStringBuilder</code>.
     */
    public static void appendBlueText(SpannableStringBuilder spannableStringBuilder, String msg) {
        // The span covers only the newly appended text and leaves existing spans untouched.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(msg);
        int end = spannableStringBuilder.length();
        int color = AppContext.getContext().getResources().getColor(R.color.blue);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Set the <code>span</code> to the <code>str</code> whenever matches the <code>matchedStr</code>.
     */
    public static SpannableString colorSubstring(int color, String str, String matchedStr) {
        SpannableString spannableString = new SpannableString(str);
        if (!TextUtils.isEmpty(matchedStr)) {
            int start = 0;
            int end = matchedStr.length();
            String tempStr = spannableString.toString();

            // The search is case-sensitive, and the next one starts one past the last hit, so
            // overlapping matches each get a span: "aa" in "aaa" gives 0..2 and 1..3.
            int idx = tempStr.indexOf(matchedStr, start);
            while (idx != -1) {
                // a new span per match
                spannableString.setSpan(new ForegroundColorSpan(color), idx, idx + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                idx = tempStr.indexOf(matchedStr, ++idx);
            }
        }
        return spannableString;
    }

    /**
     * Build rounded label with specified color and styled.
     * @param strikethrough the text should have line through
     */
    public static SpannableStringBuilder buildLabelChip(Context context, String text, int bgColorId, boolean strikethrough, String description) {
        // Null becomes empty so the strikethrough range below stays valid.
        description = description == null ? "" : description;
        Resources res = context.getResources();

        SpannableStringBuilder builder = new SpannableStringBuilder();

        final TextChipSpan.Builder roundedSpanBuilder = new TextChipSpan.Builder(context);
        roundedSpanBuilder.cornerRadius = res.getDimension(R.dimen.radius_3);

        String fullText = ColorUtil.concat(" ", text, " ");
        // first: background color, second/third: start/end of the part
        IntTriplet triplet = new IntTriplet();
        triplet.first = res.getColor(bgColorId);
        Pair<String, IntTriplet> part = Pair.create(fullText, triplet);

        roundedSpanBuilder.parts.add(part);
        ArrayList<Pair<String, IntTriplet>> parts = roundedSpanBuilder.parts;
        if (parts.isEmpty()) {
            throw new IllegalArgumentException("You must specify at least one text part.");
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        boolean isFirst = true;
        // Parts after the first are preceded by a space carrying a GlyphSpan; the single part here
        // gets no separator.
        for(Pair<String, IntTriplet> part2: parts){
            if (isFirst){
                isFirst = false;
            }
            else {
                int pos = ssb.length();
                ssb.append(" ");
                ssb.setSpan(new GlyphSpan(), pos, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Each part's start and end offsets in ssb are stored in its triplet for TextChipSpan
            // to read.
            part2.second.second = ssb.length();
            ssb.append(part2.first);
            part2.second.third = ssb.length();
        }
        ssb.setSpan(new TextChipSpan(roundedSpanBuilder), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(ssb);
        // The white color is set before more text is appended, and exclusive bounds stop it
        // spreading, so it covers only the chip.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)),0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append("  ");
        builder.append(description);

        if (strikethrough) {
            // Strikethrough covers only the description, which starts two spaces after the chip.
            builder.setSpan(new StrikethroughSpan(), builder.length() - description.length(), builder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Highlight the specified keywords in the content.
     * @param keywords case insensitive, multi-matched
     */
    public static SpannableStringBuilder buildHighlightedText(String keywords, String content) {
        // Empty content returns an empty builder; otherwise every case-insensitive keyword hit
        // gets a blue foreground.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            builder.append(content);
            if (!TextUtils.isEmpty(keywords)) {
                SearchHighlighter.highlightMatches(keywords, builder, true, R.color.blue, true);
            }
        }
        return builder;
    }
    // Other names the callers use for the members above.
    public static void highlightLocal(String content, SpannableStringBuilder builder, boolean isForegroundSpan, int colorRes, boolean isMatchAll) {
        highlightMatches(content, builder, isForegroundSpan, colorRes, isMatchAll);
    }

    public static void highlightRemote(String content, SpannableStringBuilder builder, boolean isForegroundSpan, int colorRes) {
        highlightEmTags(content, builder, isForegroundSpan, colorRes);
    }

    public static SpannableString highlight(int color, String str, String matchedStr) {
        return colorSubstring(color, str, matchedStr);
    }

    /**
     * highlight is overloaded: the int-first form colors substrings, and the Context-first form
     * builds a label chip.
     */
    public static SpannableStringBuilder highlight(Context context, String text, int bgColorId, boolean strikethrough, String description) {
        return buildLabelChip(context, text, bgColorId, strikethrough, description);
    }
}
