/*
 * Returns the external chat list from search mode to its normal view and reloads it through the
 * view model, while resetSearch only blanks the message of the lazily held list state. Every
 * lateinit binding it reads throws UninitializedPropertyAccessException if still unset.
 */
package org.garrorio.wowtalkbiz.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import unnamed.EmptyViewBinding;
import unnamed.LayoutSearchBarBinding;
import unnamed.FilterBinding;
import unnamed.InputState;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SearchViewListener;
import unnamed.ViewTextHelper;

/**
 * 外部聊天列表的搜索监听器
 */
public final class ExternalChatListSearchListener implements SearchViewListener {

    public final ExternalChatListActivity activity;

    public ExternalChatListSearchListener(ExternalChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSelectionMode() {
        return false;
    }

    /**
     * Steps run in order with no rollback: if a later binding is unset, the title visibility and
     * isSearchMode changed above stay changed when the exception propagates.
     */
    @Override
    public void exitSearchMode() {
        FilterBinding mTitleBarBinding = activity.mTitleBarBinding;
        if (mTitleBarBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
            throw null;
        }
        mTitleBarBinding.titleLayout.setVisibility(View.VISIBLE);
        activity.isSearchMode = false;
        EmptyViewBinding mEmptyBinding = activity.mEmptyBinding;
        if (mEmptyBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEmptyBinding");
            throw null;
        }
        // Hides the empty view so a leftover no-results message from the search does not show over
        // the restored list.
        mEmptyBinding.setShowEmpty(false);

        BaseQuickAdapter<?, ?> mAdapter = activity.mAdapter;
        if (mAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        mAdapter.o_2 = false;
        LayoutSearchBarBinding mSearchBinding = activity.mSearchBinding;
        if (mSearchBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
            throw null;
        }
        EditText et = mSearchBinding.searchInput;
        et.setText("");
        et.clearFocus();
        ViewTextHelper.hideKeyboardFromView(et);
        // Runs last, after the input has been emptied and the keyboard hidden, so the reload
        // starts with no search text left in the field.
        activity.getViewModel().load(null, true);
    }

    @Override
    public void resetSearch() {
        int defaultValue = ExternalChatListActivity.DEFAULT_VALUE;
        activity.getListStateLazy().getValue().setMessage("");
    }
}
