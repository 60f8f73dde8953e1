/*
 * Receives each new list of contact cards for the external contact list screen. If a load was
 * pending, it clears that flag and stops the title bar button's animation. In search mode it only
 * logs. Otherwise it pushes favorite ids and cards into the adapter, sets load-more state by
 * comparing sizes, and attaches the adapter to the RecyclerView if it is not already attached.
 * Every read of mTitleBarBinding, mAdapter or mBinding throws through Intrinsics if the field is
 * still uninitialized.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactsAdapter;

public final class ContactCardsObserver extends Lambda implements Function1 {
    public final ExternalContactListActivity activity;

    public ContactCardsObserver(ExternalContactListActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object value) {
        List cards = (List)value;
        ExternalContactListActivity activity = this.activity;
        // isLoading is cleared before the animation stops, so later emissions skip this block
        // until something sets the flag again.
        if (activity.isLoading) {
            activity.isLoading = false;
            ToolbarBinding titleBarBinding = activity.mTitleBarBinding;
            if (titleBarBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
            }

            titleBarBinding.thirdButton.clearAnimation();
        }

        ExternalContactsAdapter adapter;
        // While searching, the adapter, empty view and load-more state are all left untouched, so
        // search results are not overwritten by this list.
        if (activity.isSearching) {
            Logger2.info("ExternalContactListActivity", "#initViewModel, cards notify, but it's in search mode, do nothing");
        } else {
            adapter = activity.mAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            adapter.setFavorites(activity.getViewModel().getFavorIds());
            // The empty view is hidden even when cards is empty.
            activity.setEmptyViewVisible(false);
            List favorites;
            // headerWithEmptyEnable is true only when getFavorIds() is non-null and non-empty. In
            // favorite mode the flag keeps its previous value.
            if (!activity.isFavorite) {
                BaseQuickAdapter favoritesAdapter = activity.mAdapter;
                if (favoritesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }

                favorites = activity.getViewModel().getFavorIds();
                favoritesAdapter.headerWithEmptyEnable = favorites != null && !favorites.isEmpty();
            }

            BaseQuickAdapter quickAdapter = activity.mAdapter;
            if (quickAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            quickAdapter.o_2 = true;
            // oldSize is read before setCards replaces the cards. For example, 20 before and 20
            // cards after calls loadMoreEnd(false), while 20 before and 40 after calls
            // loadMoreComplete().
            int oldSize = quickAdapter.l_2.size();
            adapter = activity.mAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            adapter.setCards(cards);
            if (oldSize == cards.size()) {
                quickAdapter = activity.mAdapter;
                if (quickAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }

                quickAdapter.getLoadMoreModule().loadMoreEnd(false);
            } else {
                quickAdapter = activity.mAdapter;
                if (quickAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }

                quickAdapter.getLoadMoreModule().loadMoreComplete();
            }

            ListItemBinding binding = activity.mBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            }

            RecyclerView.Adapter currentAdapter = binding.recyclerView.getAdapter();
            adapter = activity.mAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            // The adapter is set only when the RecyclerView holds a different adapter or none, so
            // repeated emissions don't re-attach the same one.
            if (Intrinsics.areEqual(currentAdapter, adapter) ^ true) {
                binding = activity.mBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                }

                adapter = activity.mAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }

                binding.recyclerView.setAdapter(adapter);
            }
        }

        return Unit.INSTANCE;
    }
}
