/*
 * Takes the forward-target chat list out of search mode by showing the title layout again,
 * clearing the searching and empty-view state, emptying the search input and reloading through the
 * forward view model; resetSearch only blanks the content state's message. Each lateinit binding
 * is checked before use, so calling exitSearchMode before the activity has set them up throws
 * UninitializedPropertyAccessException.
 */
package org.garrorio.wowtalkbiz.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import unnamed.LayoutSearchBarBinding;
import unnamed.FilterBinding;
import unnamed.InputState;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SearchViewListener;
import unnamed.ViewTextHelper;

/**
 * 转发用外部聊天列表的搜索监听器
 */
public final class ExternalChatListForwardSearchListener implements SearchViewListener {

    public final ExternalChatListForwardActivity activity;

    public ExternalChatListForwardSearchListener(ExternalChatListForwardActivity activity) {
        this.activity = activity;
    }

    /**
     * Always false, so this search never runs in selection mode.
     */
    @Override
    public boolean isSelectionMode() {
        return false;
    }

    @Override
    public void exitSearchMode() {
        FilterBinding filterBinding = activity.mTitleBarBinding;
        if (filterBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
            throw null;
        }
        filterBinding.titleLayout.setVisibility(View.VISIBLE);
        activity.setSearching(false);
        activity.setEmptyViewVisible(false);

        BaseQuickAdapter<?, ?> adapter = activity.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        adapter.o_2 = false;
        LayoutSearchBarBinding searchBinding = activity.mSearchBinding;
        if (searchBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
            throw null;
        }
        EditText et = searchBinding.searchInput;
        // Clearing the text, dropping focus and then hiding the keyboard leaves the input empty
        // and closed before the view model reloads with load(null, true).
        et.setText("");
        et.clearFocus();
        ViewTextHelper.hideKeyboardFromView(et);
        activity.getForwardViewModel().load(null, true);
    }

    @Override
    public void resetSearch() {
        activity.getContentStateLazy().getValue().setMessage("");
    }
}
