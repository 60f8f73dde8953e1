/*
 * Sets a text view's text to the given string, with the adapter's keyword highlighted.
 */
package unnamed;

import android.widget.TextView;

import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter;

public final class ChatHighlightCallback implements TextHighlighter.HighlightCallback {
    public final SearchResultAdapter adapter;

    public ChatHighlightCallback(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void apply(TextView textView, String text) {
        // The keyword is read from the adapter on each call, so a changed search keyword applies
        // to the next row drawn.
        textView.setText(SearchHighlighter.buildHighlightedText(adapter.keyword, text));
    }
}
