/*
 * Handles the keyboard's editor action for several search boxes: it trims the typed text and runs
 * that screen's search. Each branch reads the activity's fields directly, so the activity must
 * already hold its views and view model, and unset late-initialized views throw. The return value
 * tells TextView whether the action was consumed. The remote-file branch always returns false, the
 * favourites and appointments branches return true for the actions they handle, and the member
 * list returns true only after hiding the keyboard on a search action.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity;

/**
 * Editor action listener shared by several screens. mode picks the activity cast: 0 means
 * ChatRemoteFileListActivity, 2 means FavMsgOfSearchActivity, 3 means AppointmentListActivity,
 * any other value means ReplyMembersActivity. A mismatch throws ClassCastException.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Fixed at construction, so one listener instance serves only one kind of screen.
     */
    public final int mode;
    public final BaseActivity activity;

    public SearchEditorActionListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean skip = false;
        switch (mode) {
            case 0:
                int requestCode = ChatRemoteFileListActivity.DEFAULT_ZERO;
                ChatRemoteFileListActivity chatRemoteFileListActivity = (ChatRemoteFileListActivity) activity;
                Intrinsics.checkNotNullParameter(chatRemoteFileListActivity, "this$0");
                // Only react to the search / done actions or a pressed Enter key
                if ((actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) && (event == null || KeyEvent.KEYCODE_ENTER != event.getKeyCode() || event.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }
                // When NetworkUtils.showNetworkExceptionIfNeeded returns false, no search runs and
                // the event is not consumed.
                if (!NetworkUtils.showNetworkExceptionIfNeeded(chatRemoteFileListActivity, false)) {
                    return false;
                }
                EditText editText = chatRemoteFileListActivity.mSearchET;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
                    throw null;
                }
                // A keyword made only of spaces trims to empty; the box is then cleared and a
                // short toast is shown instead of a search.
                String keyword = StringsKt.trim(editText.getText().toString()).toString();
                if (keyword.length() == 0) {
                    TextView textView = chatRemoteFileListActivity.mSearchET;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
                        throw null;
                    }
                    textView.setText("");
                    Toast.makeText(chatRemoteFileListActivity, R.string.search_input_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // The history is kept most recent first. An existing copy is removed before
                    // the keyword goes to the head, so repeating a keyword moves it to the front.
                    // Example: [b, a] searched with a becomes [a, b].
                    LinkedList<String> linkedList = chatRemoteFileListActivity.getKeywordHistory();
                    if (linkedList.contains(keyword)) {
                        linkedList.remove(keyword);
                    }
                    linkedList.addFirst(keyword);
                    // mPrefUtil is only checked for being set; the keywords are saved through the
                    // static AppPreferences call.
                    if (chatRemoteFileListActivity.mPrefUtil == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                        throw null;
                    }
                    AppPreferences.setCloudFileSearchKeywords(linkedList);
                    EditText editText2 = chatRemoteFileListActivity.mSearchET;
                    if (editText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
                        throw null;
                    }
                    // The keyboard and the history panel are hidden before results load.
                    ViewTextHelper.hideKeyboardFromView(editText2);
                    View view = chatRemoteFileListActivity.mSearchHistoryLayout;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchHistoryLayout");
                        throw null;
                    }
                    view.setVisibility(View.GONE);
                    EditText editText3 = chatRemoteFileListActivity.mSearchET;
                    if (editText3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
                        throw null;
                    }
                    // The trimmed keyword is written back and the cursor is placed at its end, so
                    // the box shows exactly what was searched.
                    editText3.setText(keyword);
                    EditText editText4 = chatRemoteFileListActivity.mSearchET;
                    if (editText4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
                        throw null;
                    }
                    editText4.setSelection(keyword.length());
                    // The room's tab searches the room's files, the other tab the cloud drive. Both pass false.
                    if (chatRemoteFileListActivity.getSelectedMainTab() == 0) {
                        RemoteFileViewModel viewModel = chatRemoteFileListActivity.getViewModel();
                        CoroutineScope viewModelCoroutineScope = NetworkUtils.getViewModelCoroutineScope(viewModel);
                        viewModel.searchWeldaBexFiles(keyword, false);
                    } else {
                        RemoteFileViewModel viewModel2 = chatRemoteFileListActivity.getViewModel();
                        viewModel2.searchFiles(keyword, false);
                    }
                }
                return false;
            case 2:
                FavMsgOfSearchActivity favMsgOfSearchActivity = (FavMsgOfSearchActivity) activity;
                // Only the search and done actions count here; an Enter key press without one of
                // them is not handled.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                ViewTextHelper.hideKeyboardFromView(v);
                // Reads the text from the view that fired the event, not from an activity field.
                String favoriteKeyword = StringsKt.trim(v.getText().toString()).toString();
                // An empty keyword still hides the keyboard and consumes the action, but nothing
                // is saved or refreshed.
                if (favoriteKeyword.length() != 0) {
                    FavoriteMsgViewModel favoriteMsgViewModel = favMsgOfSearchActivity.viewModel;
                    // Saving the keyword under type 3 and then running TaskRunnable2 with code 6
                    // happen on the default executor, while the refresh below starts at once on
                    // this thread. Their order relative to the refresh is therefore not fixed.
                    ThreadPools.defaultExecutor.execute(() -> {
                        ChatDatabase.getInstance(AppContext.getContext()).saveSearchKeyword(3, favoriteKeyword);
                        new TaskRunnable2(favoriteMsgViewModel, 6).run();
                    });
                    // Refreshes all favourite types filtered by the keyword, using the activity's
                    // share flag.
                    FavoriteMsgViewModel.refreshFavorites(favoriteMsgViewModel, FavoriteType.ALL, favMsgOfSearchActivity.isToShare, favoriteKeyword, 0);
                }
                return true;
            case 3:
                AppointmentListActivity appointmentListActivity = (AppointmentListActivity) activity;
                // Unlike the favourites branch, only IME_ACTION_SEARCH is handled; done and Enter
                // fall through unconsumed.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                ViewTextHelper.hideKeyboardFromView(v);
                String appointmentKeyword = StringsKt.trim(v.getText().toString()).toString();
                if (appointmentKeyword.length() != 0) {
                    // As a tapped history keyword does: the list is emptied, then loaded again for
                    // the keyword on the open tab, with the filter chosen.
                    v.clearFocus();
                    appointmentListActivity.updateEmptyState();
                    appointmentListActivity.mAdapter.setUseEmpty(false);
                    appointmentListActivity.mAdapter.setList(null);
                    appointmentListActivity.mBinding.swipeRefresh.setEnabled(true);
                    appointmentListActivity.mBinding.swipeRefresh.setRefreshing(true);
                    // The first argument is true only on tab 1; the keyword and the activity's
                    // current filter are passed along with it.
                    appointmentListActivity.mPresenter.loadAppointments(appointmentListActivity.tabPosition == 1, false, 0L, 0L,
                            appointmentKeyword, appointmentListActivity.filter);
                }
                return true;
            default:
                int idleState = ReplyMembersActivity.STATE_IDLE;
                ReplyMembersActivity replyMembersActivity = (ReplyMembersActivity) activity;
                Intrinsics.checkNotNullParameter(replyMembersActivity, "this$0");
                // Only a search action hides the keyboard and is consumed; the member list is not
                // filtered here, and every other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    EditText editText5 = replyMembersActivity.searchEditText;
                    if (editText5 != null) {
                        ViewTextHelper.hideKeyboardFromView(editText5);
                        skip = true;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
                        throw null;
                    }
                }
                return skip;
        }
    }
}
