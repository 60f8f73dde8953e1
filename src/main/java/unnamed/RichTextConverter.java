/*
 * Converts between a bracket markup ([b], [u], [c #hex], [fs], [fm], [fl]) and HTML, working on
 * the string held in text. toSpannable hides raw angle brackets, turns the markup into HTML
 * through applyTagConversion and applyFontSizeTags, escapes ampersands and line breaks, and
 * renders the result with Jsoup and Html.fromHtml into a SpannableStringBuilder, after which
 * literal brackets are restored. The HTML_* conversions work in the other direction. Each call
 * rewrites text in place, so the order of calls decides the result.
 */
package unnamed;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import android.text.Html;
import android.text.SpannableStringBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RichTextConverter {
    /**
     * Working string that each conversion step reads and then replaces.
     */
    public String text = "";
    /**
     * Color captured by the most recent NEW_COLOR_TO_HTML_COLOR match, used to build that match's
     * replacement.
     */
    public String lastColor = "";

    public enum FontSizeTag {
        FONT_SMALL,
        FONT_MEDIUM,
        FONT_LARGE
    }

    public enum TagConversion {
        NEW_BOLD_TO_HTML_BOLD,
        NEW_UNDERLINE_TO_HTML_UNDERLINE,
        NEW_COLOR_TO_HTML_COLOR,
        HTML_BOLD_TO_NEW_BOLD,
        HTML_UNDERLINE_TO_NEW_UNDERLINE,
        HTML_COLOR_TO_NEW_COLOR,
        HTML_SIZE_TO_NEW_SIZE,
        HTML_BR_TO_NEW_BR
    }

    /**
     * Matches are found in the unchanged text while edits go into a copy, so match offsets stay
     * valid; each matched span is then replaced wherever it occurs in the copy. For example
     * "[fl]hi[/fl]" becomes "<big>hi</big>", and [fm] tags are simply removed.
     */
    public final void applyFontSizeTags(String str, FontSizeTag fontSizeTag) {
        Matcher matcher = Pattern.compile(str).matcher(this.text);
        String str2 = this.text;
        String str3 = "";
        while (matcher.find()) {
            String substring = this.text.substring(matcher.start(), matcher.end());
            if (fontSizeTag == FontSizeTag.FONT_SMALL) {
                str3 = substring.replace("[fs]", "<small>").replace("[/fs]", "</small>");
            } else if (fontSizeTag == FontSizeTag.FONT_MEDIUM) {
                str3 = substring.replace("[fm]", "").replace("[/fm]", "");
            } else if (fontSizeTag == FontSizeTag.FONT_LARGE) {
                str3 = substring.replace("[fl]", "<big>").replace("[/fl]", "</big>");
            }
            str2 = str2.replace(substring, str3);
        }
        this.text = str2;
    }

    /**
     * Uses the same find-on-original, replace-in-copy approach as applyFontSizeTags, with one
     * rewrite per conversion kind.
     */
    public final void applyTagConversion(String str, TagConversion tagConversion) {
        String str2;
        String str3 = this.text;
        Matcher matcher = Pattern.compile(str).matcher(this.text);
        while (matcher.find()) {
            String substring = this.text.substring(matcher.start(), matcher.end());
            if (tagConversion == TagConversion.NEW_COLOR_TO_HTML_COLOR) {
                // Group 2 of the color pattern in toSpannable is the hex value, so "[c
                // #58A65B]ok[/c]" becomes "<font color=#58A65B>ok</font>".
                this.lastColor = matcher.group(2);
            }
            switch (tagConversion) {
                case NEW_BOLD_TO_HTML_BOLD: {
                    str2 = substring.replace("[b]", "<b>").replace("[/b]", "</b>");
                    break;
                }
                case NEW_UNDERLINE_TO_HTML_UNDERLINE: {
                    str2 = substring.replace("[u]", "<u>").replace("[/u]", "</u>");
                    break;
                }
                case NEW_COLOR_TO_HTML_COLOR: {
                    str2 = substring.replace("[c " + this.lastColor + "]", "<font color=" + this.lastColor + ">").replace("[/c]", "</font>");
                    break;
                }
                case HTML_BOLD_TO_NEW_BOLD: {
                    str2 = substring.replace("<b>", "[b]").replace("</b>", "[/b]");
                    break;
                }
                case HTML_UNDERLINE_TO_NEW_UNDERLINE: {
                    str2 = substring.replace("<u>", "[u]").replace("</u>", "[/u]");
                    break;
                }
                case HTML_COLOR_TO_NEW_COLOR: {
                    // Maps span, font and b tags styled with one of five fixed colors to the
                    // matching [c #hex] tag; String.replace works on literal text and replaces
                    // every occurrence, so each closing span, font or b tag in the match becomes
                    // [/c].
                    str2 = substring.replace("<span style=\"color: rgb(215, 81, 64);\">", "[c #D75140]").replace("</span>", "[/c]").replace("<span style=\"color: rgb(78, 134, 245);\">", "[c #4E86F5]").replace("</span>", "[/c]").replace("<span style=\"color: rgb(245, 191, 62);\">", "[c #F5BF3E]").replace("</span>", "[/c]").replace("<span style=\"color: rgb(88, 166, 91);\">", "[c #58A65B]").replace("</span>", "[/c]").replace("<span style=\"color: rgb(236, 118, 47);\">", "[c #EC762F]").replace("</span>", "[/c]").replace("(<font style=\"color: rgb.215, 81, 64.;\">(.*?)<.font>)", "[c #D75140]").replace("</font>", "[/c]").replace("(<font style=\"color: rgb.78, 134, 245.;\">(.*?)<.font>)", "[c #4E86F5]").replace("</font>", "[/c]").replace("(<font style=\"color: rgb.245, 191, 62.;\">(.*?)<.font>)", "[c #F5BF3E]").replace("</font>", "[/c]").replace("(<font style=\"color: rgb.88, 166, 91.;\">(.*?)<.font>)", "[c #58A65B]").replace("</font>", "[/c]").replace("(<font style=\"color: rgb.236, 118, 47.;\">(.*?)<.font>)", "[c #EC762F]").replace("</font>", "[/c]").replace("<font color=\"#D75140\">", "[c #D75140]").replace("</font>", "[/c]").replace("<font color=\"#4E86F5\">", "[c #4E86F5]").replace("</font>", "[/c]").replace("<font color=\"#F5BF3E\">", "[c #F5BF3E]").replace("</font>", "[/c]").replace("<font color=\"#58A65B\">", "[c #58A65B]").replace("</font>", "[/c]").replace("<font color=\"#EC762F\">", "[c #EC762F]").replace("</font>", "[/c]").replace("<b style=\"color: rgb(215, 81, 64);\">", "[c #D75140]").replace("</b>", "[/c]").replace("<b style=\"color: rgb(78, 134, 245);\">", "[c #4E86F5]").replace("</b>", "[/c]").replace("<b style=\"color: rgb(245, 191, 62);\">", "[c #F5BF3E]").replace("</b>", "[/c]").replace("<b style=\"color: rgb(88, 166, 91);\">", "[c #58A65B]").replace("</b>", "[/c]").replace("<b style=\"color: rgb(236, 118, 47);\">", "[c #EC762F]").replace("</b>", "[/c]");
                    break;
                }
                case HTML_SIZE_TO_NEW_SIZE: {
                    // Font size 5 opens [fl], size 3 is dropped, and size 2 opens [fs].
                    str2 = substring.replace("<font size=\"5\">", "[fl]").replace("</font>", "[/fl]").replace("<font size=\"3\">", "").replace("</font>", "").replace("<font size=\"2\">", "[fs]").replace("</font>", "[/fs]").replace("(<font color=\"#.75140\" size=\"5\">)", "[c #D75140][fl]").replace("</font>", "[/fl][/c]").replace("<font size=\"5\" style=\"color: rgb(78, 134, 245);\">", "[c #4E86F5][fl]").replace("</font>", "[/fl][/c]");
                    break;
                }
                case HTML_BR_TO_NEW_BR: {
                    str2 = substring.replace("<br>", "\n").replace("<br>", "\n");
                    break;
                }
                default: {
                    str2 = substring;
                }
            }
            str3 = str3.replace(substring, str2);
        }
        this.text = str3;
    }

    public final SpannableStringBuilder toSpannable(String content) {
        // User-typed "<" is hidden as "#lt;" before any tags are added, so only the tags made here
        // are read as HTML; the last loop turns it back into "<".
        this.text = content.replace("<", "#lt;");
        // In each pattern the leading "." stands in for "[", and the "\n" alternative lets a span
        // cross lines, since "." alone does not match a newline.
        applyTagConversion("(.b]((.|\\\\s|\\n)+?)..b])", TagConversion.NEW_BOLD_TO_HTML_BOLD);
        applyTagConversion("(.u]((.|\\\\s|\\n)+?)..u])", TagConversion.NEW_UNDERLINE_TO_HTML_UNDERLINE);
        applyTagConversion("(.c\\s(#D75140|#4E86F5|#F5BF3E|#58A65B|#EC762F)]((.|\\\\s|\\n)+?)..c])", TagConversion.NEW_COLOR_TO_HTML_COLOR);
        applyFontSizeTags("(.fs((.|\\\\s|\\n)+?)..fs])", FontSizeTag.FONT_SMALL);
        applyFontSizeTags("(.fm((.|\\\\s|\\n)+?)..fm])", FontSizeTag.FONT_MEDIUM);
        applyFontSizeTags("(.fl]((.|\\\\s|\\n)+?)..fl])", FontSizeTag.FONT_LARGE);
        // Ampersands are escaped so that Html.fromHtml gives them back as literal text, and a
        // literal "&lt;" gets one extra level of escaping so that it survives as "&lt;". Newlines
        // become <br/> and tabs gain an em space, because HTML would otherwise collapse them.
        String temp2 = this.text.replace("&lt;", "&amp;lt;").replaceAll("&", "&amp;").replaceAll("\\n", "<br/>").replaceAll("\\t", "\t&emsp;");
        Document doc2 = Jsoup.parse(temp2);
        SpannableStringBuilder ss = new SpannableStringBuilder(Html.fromHtml(String.valueOf(doc2)));
        Pattern pattern = Pattern.compile("&lt;");
        Matcher matcher = pattern.matcher(ss.toString());
        // The matcher is rebuilt after each edit because every replacement shortens the text and
        // shifts offsets. For example, 4 chars "&lt;" become 1 char "<".
        while (matcher.find()) {
            ss.replace(matcher.start(), matcher.start() + 4, "<");
            matcher = pattern.matcher(ss.toString());
        }
        // Each 8-character "&amp;lt;" left after rendering shrinks back to the 4-character "&lt;".
        Pattern pattern2 = Pattern.compile("&amp;lt;");
        Matcher matcher2 = pattern2.matcher(ss.toString());
        while (matcher2.find()) {
            ss.replace(matcher2.start(), matcher2.start() + 8, "&lt;");
            matcher2 = pattern2.matcher(ss.toString());
        }
        Pattern pattern3 = Pattern.compile("#lt;");
        Matcher matcher3 = pattern3.matcher(ss.toString());
        while (matcher3.find()) {
            ss.replace(matcher3.start(), matcher3.start() + 4, "<");
            matcher3 = pattern3.matcher(ss.toString());
        }
        return ss;
    }
}
