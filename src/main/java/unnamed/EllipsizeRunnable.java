/*
 * Shortens text so the part matching a keyword stays visible within the TextView's current width,
 * measuring with the view's Paint, and passes the result to the listener's callback. Depending on
 * what fits, the result is the keyword alone, a piece ending at the keyword, a tail starting at
 * it, or a window grown around it, with "..." on each cut side.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Runs after the UI is prepared and runs on the UI thread
 */
public final class EllipsizeRunnable implements Runnable {

    public final EllipsizeOnAttachListener listener;

    public EllipsizeRunnable(EllipsizeOnAttachListener listener) {

        this.listener = listener;
    }

    @Override
    public final void run() {

        final TextView view = listener.view;
        String text = listener.text;
        final String keyword = listener.keyword;

        // Guard against null or empty text and keyword
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword)) {

            // Both sides are lowercased so the match ignores case; -1 means the keyword is absent
            // and the text is reported as is.
            int keywordIndex = text.toLowerCase().indexOf(keyword.toLowerCase());
            if (keywordIndex != -1) {

                Paint paint = view.getPaint();
                float textWidth = paint.measureText(text);
                float viewWidth = view.getWidth();

                if (textWidth > viewWidth) {

                    float keywordWidth = paint.measureText(keyword);
                    // The keyword alone does not fit: show only the keyword
                    if (keywordWidth >= viewWidth) {

                        // The keyword is shown with the caller's casing, not the text's; "..." is
                        // only prefixed when something precedes it.
                        String prefix = keywordIndex != 0 ? "..." : "";
                        text = prefix.concat(keyword);

                    } else {

                        int keywordEnd = keywordIndex + keyword.length();
                        int start = 0;
                        // preview is everything up to and including the keyword; e.g. keywordIndex
                        // 4 and keyword length 3 give text[0,7).
                        String preview = text.substring(0, keywordEnd);

                        if (paint.measureText(preview) <= viewWidth) {

                            // The head up to the keyword fits: drop leading characters until it fits with "..."
                            if (keywordIndex + keyword.length() != text.length() - 1
                                    && paint.measureText(preview + "...") > viewWidth) {

                                // Each pass drops one more leading character, until the head plus
                                // "..." is strictly narrower than the view or starts at the keyword.
                                while (true) {

                                    String candidate = text.substring(start, keywordIndex + keyword.length()) + "...";
                                    // The start >= keywordIndex stop ends the loop at the keyword,
                                    // so the keyword is never cut even if the result stays wider
                                    // than the view.
                                    if (paint.measureText(candidate) < viewWidth || start >= keywordIndex) {
                                        text = candidate;
                                        break;
                                    }
                                    start++;
                                }
                            }

                        } else {

                            // Reached when the head up to the keyword is too wide; the width of
                            // the tail from the keyword decides between growing backwards and
                            // building a window.
                            float previewWidth = paint.measureText(text.substring(keywordIndex));
                            // The last preview that still fitted the view
                            String validePreview = null;

                            if (previewWidth <= viewWidth) {

                                // The tail from the keyword fits: move the start back while it still fits
                                while (true) {

                                    // E.g. at index 10 a fitting "..."+text[10..] is remembered
                                    // and the index becomes 9; if "..."+text[9..] is too wide the
                                    // loop breaks and the index-10 version is used.
                                    final String assistWord = keywordIndex == 0 ? "" : "...";
                                    String candidate = assistWord + text.substring(keywordIndex);
                                    float candidateWidth = paint.measureText(candidate);

                                    if (candidateWidth >= viewWidth) {

                                        // A candidate exactly equal to the width, or a too-wide
                                        // one with nothing remembered yet, is taken as is.
                                        if (candidateWidth > viewWidth && validePreview != null) {
                                            break;
                                        }

                                    } else if (--keywordIndex >= 0) {

                                        // Remember this valid preview text
                                        validePreview = candidate;
                                        continue;
                                    }

                                    text = candidate;
                                    listener.callback.onTextEllipsized(listener.view, text);
                                    return;
                                }

                            } else {

                                // Widen the keyword window, alternating between its start and its end
                                int end = keywordIndex + keyword.length();
                                boolean growStart = true;

                                while (true) {

                                    final String assistWord = keywordIndex == 0 ? "" : "...";
                                    final String suffix = end == text.length() ? "" : "...";
                                    // The candidate is text[keywordIndex,end) with "..." on each
                                    // side that is cut; the window begins as the keyword alone.
                                    String candidate = assistWord + text.substring(keywordIndex, end) + suffix;
                                    float candidateWidth = paint.measureText(candidate);

                                    if (!(candidateWidth >= viewWidth)) {

                                        // Widening alternates start and end: e.g. window [5,8)
                                        // grows to [4,8), then [4,9), then [3,9). Once the start
                                        // reaches 0 only the end grows, and once the end reaches
                                        // the text length only the start grows.
                                        if (growStart && keywordIndex > 0
                                                || !growStart && end >= text.length() && keywordIndex > 0) {
                                            keywordIndex--;
                                            growStart = false;
                                            validePreview = candidate;
                                            continue;
                                        }

                                        if (end < text.length()) {
                                            end++;
                                            growStart = true;
                                            validePreview = candidate;
                                            continue;
                                        }

                                    } else if (candidateWidth > viewWidth && validePreview != null) {
                                        // The first too-wide candidate ends the search and the
                                        // last fitting one is used.
                                        break;
                                    }

                                    text = candidate;
                                    listener.callback.onTextEllipsized(listener.view, text);
                                    return;
                                }
                            }

                            // Substitute with the last preview that fitted
                            text = validePreview;
                        }
                    }
                }
            }
        }

        // Paths that did not return above report here, so each run calls the callback exactly
        // once, with the original text when nothing was shortened.
        listener.callback.onTextEllipsized(listener.view, text);
    }
}
