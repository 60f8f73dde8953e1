/*
 * Handles the search action for the favorite-message search box of FavMsgOfSpecialTypeActivity.
 * When the text is not blank, it hides the keyboard and resets the activity's adapter search
 * state. It then queues an ActionRunnable on ThreadPools.highExecutor with the view model,
 * favorite type, share flag and input text. The adapter, view model and favorite type must already
 * be set on the activity; otherwise the matching Kotlin uninitialized-property exception is
 * thrown.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.adapter.FavoriteMsgAdapter;
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;

public final class FavSearchEditorListener implements TextView.OnEditorActionListener {
    public final FavMsgOfSpecialTypeActivity activity;
    public final EditText searchInput;

    public FavSearchEditorListener(FavMsgOfSpecialTypeActivity activity, EditText editText){
        this.activity = activity;
        this.searchInput = editText;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String searchKey;
        FavMsgOfSpecialTypeActivity favMsgOfSpecialTypeActivity = activity;
        Intrinsics.checkNotNullParameter(favMsgOfSpecialTypeActivity, "this$0");
        EditText searchInput = this.searchInput;
        Intrinsics.checkNotNullParameter(searchInput, "$this_apply");
        // Only IME_ACTION_SEARCH starts a search; every other action is still consumed.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            CharSequence charSequence = view.getText();
            Intrinsics.checkNotNullExpressionValue(charSequence, "getText(...)");
            // Whitespace-only input such as "   " trims to length 0, so no search starts.
            if (StringsKt.trim(charSequence).toString().length() != 0) {
                ViewTextHelper.hideKeyboardFromView(view);
                FavoriteMsgAdapter favoriteMsgAdapter = favMsgOfSpecialTypeActivity.adapter;
                if (favoriteMsgAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // The adapter's keyword state is cleared before the background search is queued.
                favoriteMsgAdapter.o_2 = false;
                favoriteMsgAdapter.setSearchKeyword(null);
                favoriteMsgAdapter.h0(null);
                FavoriteMsgViewModel favoriteMsgViewModel = favMsgOfSpecialTypeActivity.viewModel;
                if (favoriteMsgViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                FavoriteType favoriteType = favMsgOfSpecialTypeActivity.favoriteType;
                if (favoriteType == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFavoriteType");
                    throw null;
                }
                boolean isToShare = favMsgOfSpecialTypeActivity.isToShare();
                // The key is read untrimmed from searchInput. For example, " cat " is passed with
                // its spaces even though only the trimmed view text was checked.
                searchKey = searchInput.getText().toString();
                ThreadPools.highExecutor.execute(new ActionRunnable(favoriteMsgViewModel, favoriteType, isToShare, searchKey));
            }
        }
        return true;
    }
}
