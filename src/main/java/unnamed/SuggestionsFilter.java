package unnamed;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

/**
 * Filter that runs search-suggestion queries on the filtering thread and hands the resulting
 * Cursor to the adapter. performFiltering turns a null constraint into an empty string and queries
 * only when the adapter's search view and its window are both visible. A RuntimeException from the
 * query becomes an empty result. publishResults replaces the adapter's cursor only with a non-null
 * cursor that differs from the current one.
 */
public final class SuggestionsFilter extends Filter {
    /**
     * Every method casts this, so it must be a SuggestionsAdapter that is also a CursorHolder.
     */
    public SuggestionsSource adapter;

    @Override
    public final CharSequence convertResultToString(final Object o) {
        // The adapter turns the chosen suggestion row into text; the argument must be a Cursor.
        return ((SuggestionsAdapter)this.adapter).convertToString((Cursor)o);
    }

    @Override
    public final FilterResults performFiltering(final CharSequence charSequence) {
        final SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter)this.adapter;
        String string;
        if (charSequence == null) {
            string = "";
        }
        else {
            suggestionsAdapter.getClass();
            string = charSequence.toString();
        }
        final View searchView = suggestionsAdapter.searchView;
        Object cursor = null;
        // only query while the search view is actually shown
        Label_0191: {
            // Visibility 0 is View.VISIBLE, so a GONE or INVISIBLE view or window skips the query
            // and gives an empty result.
            if (searchView.getVisibility() == 0 && searchView.getWindowVisibility() == 0) {
                try {
                    final Cursor searchSuggestions = suggestionsAdapter.getSearchSuggestions(suggestionsAdapter.searchable, string);
                    cursor = searchSuggestions;
                    if (searchSuggestions != null) {
                        // Calling getCount here makes the cursor fetch its rows on the filtering
                        // thread.
                        searchSuggestions.getCount();
                        cursor = searchSuggestions;
                        break Label_0191;
                    }
                    break Label_0191;
                }
                catch (RuntimeException ex) {
                    Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", (Throwable)ex);
                    cursor = null;
                    break Label_0191;
                }
            }
            cursor = null;
        }
        final FilterResults filterResults = new FilterResults();
        if (cursor != null) {
            // The count comes from the cursor, so 5 rows give count 5; with no cursor, count is 0
            // and values is null.
            filterResults.count = ((Cursor)cursor).getCount();
            filterResults.values = cursor;
        }
        else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(final CharSequence charSequence, final FilterResults filterResults) {
        final SuggestionsSource adapter = this.adapter;
        final Cursor currentCursor = ((CursorHolder)adapter).currentCursor;
        final Object values = filterResults.values;
        // A null result leaves the current cursor in place, and the same cursor is not set again.
        if (values != null && values != currentCursor) {
            ((SuggestionsAdapter)adapter).changeCursor((Cursor)values);
        }
    }

    public interface SuggestionsSource
    {
    }
}
