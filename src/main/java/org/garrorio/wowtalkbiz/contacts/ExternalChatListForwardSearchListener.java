package org.garrorio.wowtalkbiz.contacts;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import unnamed.EmptyBinding;
import unnamed.EmptyState;
import unnamed.FilterBinding;
import unnamed.InputState;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ExternalChatViewModel;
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
     * The forward list has no selection mode, so this always reports false.
     */
    @Override
    public boolean isSelectionMode() {
        return false;
    }

    /**
     * Same steps as the plain chat list, but the mode is written through setForwardMode on the
     * forward view model. Error messages keep the m-prefixed property names.
     */
    @Override
    public void exitSearchMode() {
        FilterBinding filterBinding = activity.titleBarBinding;
        if (filterBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
            throw null;
        }
        ((LinearLayout) filterBinding.titleLayout).setVisibility(0);
        // The flag is cleared only after the title bar is visible again.
        activity.isSearching = false;
        EmptyBinding emptyBinding = activity.emptyBinding;
        if (emptyBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEmptyBinding");
            throw null;
        }
        emptyBinding.setEmptyVisible(false);

        BaseQuickAdapter<?, ?> adapter = activity.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        adapter.o_2 = false;
        EmptyState searchBinding = activity.searchBinding;
        if (searchBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
            throw null;
        }
        EditText et = searchBinding.searchEditText;
        et.setText("");
        et.clearFocus();
        ViewTextHelper.hideKeyboardFromView(et);
        ExternalChatViewModel.setForwardMode(activity.getForwardViewModel(), 3);
    }

    /**
     * Clears only the stored query message in the content state; visible search state is undone in
     * exitSearchMode.
     */
    @Override
    public void resetSearch() {
        int noCode = ExternalChatListForwardActivity.NO_CODE;
        ((InputState) activity.contentStateLazy.getValue()).setMessage("");
    }
}
