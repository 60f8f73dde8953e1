/*
 * Trims text so that a keyword stays visible in a TextView. highlight() posts to the view so its
 * measured width is available, then gives visiblePart's result to the callback. visiblePart
 * returns the whole content when no cut is needed. Otherwise it returns an ellipsis followed by
 * the tail, starting as early as still fits on one line ending at the keyword.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;

public final class TextHighlighter {

    public interface HighlightCallback {
        void apply(TextView textView, String text);
    }

    public static void highlight(final TextView textView, final String content, final String keyword, final HighlightCallback callback) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                callback.apply(textView, visiblePart(textView, content, keyword));
            }
        });
    }

    public static String visiblePart(TextView textView, String content, String keyword) {
        if (content == null) {
            return "";
        }
        // The match ignores case, with both strings lowercased in Locale.ROOT.
        int index = TextUtils.isEmpty(keyword) ? -1 : content.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // The whole content is kept in three cases: the keyword is absent, it sits at index 0, or
        // the view has no width yet.
        if (index <= 0 || width <= 0) {
            return content;
        }
        int end = index + keyword.length();
        if (textView.getPaint().measureText(content, 0, end) <= width) {
            return content;
        }
        int start = index;
        // Start steps back one character at a time while the ellipsis plus the text up to the
        // keyword's end still fits. If only the ellipsis and the keyword fit, start stays at
        // index.
        while (start > 0 && textView.getPaint().measureText("…" + content.substring(start - 1, end)) <= width) {
            start--;
        }
        return "…" + content.substring(start);
    }
}
