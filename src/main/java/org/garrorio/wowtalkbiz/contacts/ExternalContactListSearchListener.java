/*
 * Takes the external contact list out of search mode by showing the title bar and favorites header
 * again, clearing the search field, putting the main contacts adapter back on the recycler view
 * and reloading contacts through the view model. resetSearch clears search results instead: it
 * blanks the state message, sets the search status to NONE and empties the search adapter.
 * Lateinit bindings are checked before use and throw UninitializedPropertyAccessException when
 * unset.
 */
package org.garrorio.wowtalkbiz.contacts;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactsAdapter;

import unnamed.LayoutSearchBarBinding;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ListItemBinding;
import unnamed.InputState;
import unnamed.SearchViewListener;
import unnamed.LoadStatus;
import unnamed.ViewTextHelper;
import unnamed.ExternalContactViewModel;

/**
 * 外部联络人列表的搜索监听器
 */
public final class ExternalContactListSearchListener implements SearchViewListener {

    public final ExternalContactListActivity activity;

    public ExternalContactListSearchListener(ExternalContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSelectionMode() {
        return false;
    }

    @Override
    public void exitSearchMode() {
        // 恢复标题栏
        ViewDataBinding binding = activity.mTitleBarBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
            throw null;
        }
        binding.getRoot().setVisibility(View.VISIBLE);

        // 恢复头视图
        View favHeader = activity.favHeaderView;
        // favHeaderView is optional; when it is null this step is skipped instead of throwing.
        if (favHeader != null) {
            favHeader.setVisibility(View.VISIBLE);
        }

        // 清除搜索输入框
        LayoutSearchBarBinding searchBinding = activity.mSearchBinding;
        if (searchBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
            throw null;
        }
        EditText mSearchEditText = searchBinding.searchInput;
        mSearchEditText.setText("");
        mSearchEditText.clearFocus();
        ViewTextHelper.hideKeyboardFromView(mSearchEditText);

        activity.isSearching = false;
        ExternalContactsAdapter adapter = activity.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        adapter.o_2 = false;
        // The main adapter starts from empty here and is refilled by the loadContacts(false,
        // false) call at the end of this method.
        adapter.setNewInstance(null);
        ListItemBinding listBinding = activity.mBinding;
        if (listBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        ExternalContactsAdapter contactsAdapter = activity.mAdapter;
        if (contactsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        // Puts mAdapter back on the recycler view, replacing whichever adapter is attached there
        // at this point.
        listBinding.recyclerView.setAdapter(contactsAdapter);
        activity.getViewModel().loadContacts(false, false);
    }

    @Override
    public void resetSearch() {
        ExternalContactListActivity activity = this.activity;
        activity.lazyStateHolderFactory.getValue().setMessage("");
        activity.updateSearchState(LoadStatus.NONE);
        BaseQuickAdapter<?, ?> baseQuickAdapter = activity.searchAdapter;
        // searchAdapter is nullable, so checkNotNull throws a NullPointerException if a reset
        // comes before it exists; setList(null) then clears its rows.
        Intrinsics.checkNotNull(baseQuickAdapter);
        baseQuickAdapter.setList(null);
    }
}
