/*
 * Handles the search-history tags on the remote file list screen, and its refresh. A tag click
 * runs a search for that keyword, moves it to the head of the stored history and hides the history
 * panel. release reloads the current list with its flag set to true, choosing the call by search
 * mode and tab. Both read the activity's fields directly, and each lateinit field checked here
 * must be set before a click or an uninitialized-property exception is thrown.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.LinkedList;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;

public final class SearchHistoryCallback implements TagFlowLayout.OnTagClickListener, Releasable {
    public final ChatRemoteFileListActivity activity;

    public SearchHistoryCallback(ChatRemoteFileListActivity chatRemoteFileListActivity) {
        this.activity = chatRemoteFileListActivity;
    }

    @Override
    public boolean onTagClick(int i) {
        ChatRemoteFileListActivity activity = this.activity;
        com.zhy.view.flowlayout.TagAdapter keywordAdapter = activity.mKeywordAdapter;
        if (keywordAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mKeywordAdapter");
            throw null;
        }
        // i indexes the adapter's tag data, so that data must match the tags shown.
        String keyword = (String) keywordAdapter.mTagDatas.get(i);
        TextView searchText = activity.mSearchET;
        if (searchText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
            throw null;
        }
        searchText.setText(keyword);
        View searchView = activity.mSearchET;
        if (searchView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
            throw null;
        }
        searchView.clearFocus();
        LinkedList<String> history = activity.getKeywordHistory();
        // Removing before addFirst keeps a single copy: history [a, b, c] and a click on b give
        // [b, a, c].
        if (history.contains(keyword)) {
            history.remove(keyword);
        }
        history.addFirst(keyword);
        if (activity.mPrefUtil == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
            throw null;
        }
        // The whole reordered list is saved, not just the clicked keyword.
        AppPreferences.saveSearchHistory(history);
        EditText searchEdit = activity.mSearchET;
        if (searchEdit == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
            throw null;
        }
        ViewTextHelper.hideKeyboardFromView(searchEdit);
        View historyLayout = activity.mSearchHistoryLayout;
        if (historyLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchHistoryLayout");
            throw null;
        }
        historyLayout.setVisibility(View.GONE);
        // Either tab searches its own files with the trimmed keyword, as the screen's own tab switch does.
        if (activity.getSelectedMainTab() == 0) {
            // A null keyword searches for the empty string.
            activity.getViewModel().searchWeldaBexFiles(keyword != null ? keyword.trim() : "", false);
        } else {
            activity.getViewModel().searchFiles(keyword != null ? keyword.trim() : "", false);
        }
        return false;
    }

    /**
     * Search mode takes precedence and re-runs the trimmed search box text for the selected tab.
     * Otherwise tab 0 reloads its selected sub-tab's page and other tabs call refresh.
     */
    @Override
    public void release() {
        ChatRemoteFileListActivity activity = this.activity;
        if (activity.isSearchMode() && activity.getSelectedMainTab() == 0) {
            activity.getViewModel().searchWeldaBexFiles(activity.mSearchET.getText().toString().trim(), true);
        } else if (activity.isSearchMode()) {
            activity.getViewModel().searchFiles(activity.mSearchET.getText().toString().trim(), true);
        } else if (activity.getSelectedMainTab() == 0) {
            activity.getViewModel().loadFilesPage(activity.getSelectedSubTab(), true);
        } else {
            activity.getViewModel().refresh(true);
        }
    }
}
