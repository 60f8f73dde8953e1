/*
 * Routes one asynchronous result to the screen that asked for it, with the handler chosen by the
 * kind fixed at construction. Kind 0 merges a page of older messages into a ChattingActivity. Kind
 * 1 opens a chat from an OrganizationActivity result or shows an error. Kind 2 reports a failure
 * in PickDeptAndGroupActivity. Any other kind applies search results to a SearchActivity. The
 * stored activity is cast to the class its kind expects, so a mismatched pair fails with
 * ClassCastException on the first result. Handlers 0 to 2 dismiss the loading indicator first,
 * while the search handler hides progress only after it accepts a result.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.Moment;
import org.weldabex.api.Task;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;

public final class ActivityResultConsumer implements ResultCallback {
    /**
     * Picks the branch in accept. Values 0, 1 and 2 have their own handlers, and every other value
     * is treated as a search result.
     */
    public final int kind;
    /**
     * Cast in accept to the activity subclass that the kind expects.
     */
    public final BaseActivity activity;

    public ActivityResultConsumer(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        BaseActivity mActivity = activity;
        switch (kind) {
            case 0: {
                // A page of older messages. hideLoadingView runs before anything else, so the
                // spinner clears even when the page is empty.
                LoadResult loadResult = (LoadResult) obj;
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                ChattingActivity this$0 = (ChattingActivity) mActivity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(loadResult, "<name for destructuring parameter 0>");
                this$0.hideLoadingView();
                MessageDetailAdapter messageDetailAdapter = this$0.mAdapter;
                // mAdapter is a late-initialized property, so reading it before it is set throws
                // UninitializedPropertyAccessException, and the throw null after that call is
                // never reached. The same guard repeats at each read below.
                if (messageDetailAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                List list = loadResult.messages;
                // Computed against the unread key held before this page is merged. Its second part
                // may replace that key, and its first part is matched against message unique keys
                // to find the row to refresh.
                Pair2 findNameForType = ChattingViewModel.findNameForType(messageDetailAdapter.unreadLineKey, 1, list);
                this$0.finishRefresh();
                // An empty page shows only the all-loaded toast, but lastLoadedTime is still
                // updated below.
                if (list.isEmpty()) {
                    ToastUtils.showToast(this$0, R.string.messagecomposer_msg_all_loaded);
                } else {
                    Object second = findNameForType.second;
                    if (!TextUtils.isEmpty((CharSequence) second)) {
                        MessageDetailAdapter adapter = this$0.mAdapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }

                        // Replaced only when the new key is non-empty, so an empty value leaves
                        // the existing unread marker key in place.
                        adapter.unreadLineKey = (String) second;
                    }

                    MessageDetailAdapter dataAdapter = this$0.mAdapter;
                    if (dataAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }

                    // Merged before the row search, so the position found below reflects the list
                    // with the new page included.
                    dataAdapter.addOlderMessages(list);
                    Object first = findNameForType.first;
                    if (!TextUtils.isEmpty((CharSequence) first)) {
                        BaseQuickAdapter quickAdapter = this$0.mAdapter;
                        if (quickAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }

                        // Positions count date headers too, because position advances for every
                        // item and only the match test skips headers. Example: items [header, A,
                        // B] with B matching give position 2.
                        Iterator iterator = quickAdapter.l_2.iterator();

                        // position of the first non-header item whose message matches the unread key, or -1
                        int position = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                position = -1;
                                break;
                            }

                            ChatItem item = (ChatItem) iterator.next();
                            if (!item.isDateHeader() && Intrinsics.areEqual(first, item.message.uniqueKey)) {
                                break;
                            }

                            position++;
                        }

                        if (position != -1) {
                            // A Bundle payload makes notifyItemChanged ask for a partial rebind of
                            // that row under the diff_unread_line key instead of a full rebind.
                            Bundle payload = new Bundle();
                            payload.putString("diff_unread_line", "");
                            RecyclerView.Adapter recyclerAdapter = this$0.mAdapter;
                            if (recyclerAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }

                            recyclerAdapter.notifyItemChanged(position, payload);
                        }
                    }
                }

                long lastLoadedTime = this$0.lastLoadedTime;
                long latestTime = loadResult.latestTime;
                // lastLoadedTime only moves forward. A result whose latestTime is older or equal
                // keeps the old value, so stored 500 and result 300 leaves 500.
                if (latestTime > lastLoadedTime) {
                    this$0.lastLoadedTime = latestTime;
                }

                return;
            }
            case 1: {
                // A Triple of the result code, the chosen contact and the messages to pass on.
                Triple triple = (Triple) obj;
                OrganizationActivity this$0 = (OrganizationActivity) mActivity;
                this$0.loadingView.dismiss();
                int code = (Integer) triple.first;
                // Codes 0 and 2019 both fall through to opening the chat. Codes 500 and 1004 show
                // their own messages, and every other code shows a generic failure and stops.
                if (code != 0) {
                    if (code != 500) {
                        if (code != 1004) {
                            if (code != 2019) {
                                ToastUtils.showWarning(this$0, R.string.operation_failed);
                                return;
                            }
                        } else {
                            ToastUtils.showWarning(this$0, R.string.chat_group_only_contains_yourself);
                            return;
                        }
                    } else {
                        ToastUtils.showToast(this$0, R.string.operation_no_permission);
                        return;
                    }
                }

                IContact target = (IContact) triple.second;
                List messages = (List) triple.third;
                Intent intent = new Intent(this$0, ChattingActivity.class);
                // The list from collectThankMessageIds is attached only when non-empty, so
                // otherwise the chat screen gets no forward extra.
                ArrayList forwardMessages = ThankYouReactions.collectThankMessageIds(this$0, messages);
                if (!forwardMessages.isEmpty()) {
                    intent.putExtra("forward_outer_multi_messages", forwardMessages);
                }

                intent.putExtra("target_uid", target.getId());
                intent.putExtra("target_type", 1);
                this$0.startActivity(intent);
                this$0.finish();
                return;
            }
            case 2: {
                // A failure-only path: the payload is not read, the progress dialog is closed and
                // a generic warning is shown.
                final PickDeptAndGroupActivity this$0 = (PickDeptAndGroupActivity) mActivity;

                this$0.progressDialog.dismiss();
                ToastUtils.showWarning(this$0, R.string.operation_failed);
                return;
            }
            default: {
                // A Triple of aggregate results, the result items and the search state that the
                // request was made with.
                Triple triple = (Triple) obj;
                int requestCode = SearchActivity.REQUEST_CODE;
                SearchActivity this$0 = (SearchActivity) mActivity;
                this$0.getClass();
                ContactResults results = (ContactResults) triple.first;
                List items = (List) triple.second;
                SearchState state = (SearchState) triple.third;
                AppPreferences.getInstance().getClass();
                boolean botShowOn = AppPreferences.isGetBotShowOn();
                SearchResultType stateType = state.type;
                // For contact and all-type searches, bot contacts are removed from the item list
                // in place when the bot display preference is off. The same trimmed list is later
                // handed to the adapter.
                if ((stateType == SearchResultType.CONTACT || stateType == SearchResultType.ALL) && items.size() > 0) {
                    Iterator iterator = items.iterator();

                    while (iterator.hasNext()) {
                        Object data = ((SearchItem) iterator.next()).data;
                        if (data instanceof Buddy) {
                            Buddy buddy = (Buddy) data;
                            this$0.getApplicationContext();
                            if (buddy.isBot() && !botShowOn) {
                                iterator.remove();
                            }
                        }
                    }
                }

                // Stale responses are dropped. Results apply only when the current trimmed
                // keyword, scope and type all match the request's state; otherwise nothing
                // changes, not even the progress indicator. Only the current keyword is trimmed
                // before the comparison.
                if (this$0.searchState.getKeyword().trim().equals(state.getKeyword())) {
                    SearchState current = this$0.searchState;
                    if (current.scope == state.scope) {
                        SearchResultType currentType = current.type;
                        SearchResultType resultType = state.type;
                        if (currentType == resultType) {
                            // Each branch either breaks out of this block or reaches its end, so
                            // an accepted result always refreshes the empty view and tabs and
                            // hides progress.
                            updateResults:
                            {
                                if (resultType == SearchResultType.TIMELINE) {
                                    // An offset of 0 or below is a first page and replaces the
                                    // list. A later offset stores the type and keyword, calls
                                    // updateResults, then appends the new items.
                                    if (state.pagination.offset <= 0L) {
                                        this$0.resultAdapter.setSearchResult(currentType, current.getKeyword().trim(), results, items);
                                    } else {
                                        SearchResultAdapter adapter = this$0.resultAdapter;
                                        String keyword = current.getKeyword().trim();
                                        adapter.searchType = currentType;
                                        adapter.keyword = keyword;
                                        adapter.updateResults(results, items);
                                        adapter.addData(SearchResultAdapter.toDisplayItems(items));
                                    }

                                    // Paging ends when totalCount is no larger than this
                                    // response's item count. For example, totalCount 45 with 20
                                    // items keeps load-more open, while totalCount 20 with 20
                                    // items ends it.
                                    if (results.totalCount <= items.size()) {
                                        this$0.resultAdapter.getLoadMoreModule().loadMoreEnd(true);
                                    } else {
                                        this$0.resultAdapter.getLoadMoreModule().loadMoreComplete();
                                    }
                                } else {
                                    if (resultType == SearchResultType.CONTACT) {
                                        this$0.preferences.getClass();
                                        // Without contact paging, a contact search falls through
                                        // to the final else below and is shown as one complete
                                        // page.
                                        if (AppPreferences.isContactPagingEnabled()) {
                                            // Page 0 replaces the list and later pages append.
                                            // hasMore alone decides whether load-more stays open.
                                            if (state.contactPaging.page == 0) {
                                                SearchState searchState = this$0.searchState;
                                                this$0.resultAdapter.setSearchResult(searchState.type, searchState.getKeyword().trim(), results, items);
                                            } else {
                                                SearchResultAdapter adapter = this$0.resultAdapter;
                                                SearchState searchState = this$0.searchState;
                                                SearchResultType searchType = searchState.type;
                                                String keyword = searchState.getKeyword().trim();
                                                adapter.searchType = searchType;
                                                adapter.keyword = keyword;
                                                adapter.updateResults(results, items);
                                                adapter.addData(SearchResultAdapter.toDisplayItems(items));
                                            }

                                            if (results.hasMore) {
                                                this$0.resultAdapter.getLoadMoreModule().loadMoreComplete();
                                                break updateResults;
                                            }
                                            this$0.resultAdapter.getLoadMoreModule().loadMoreEnd(true);
                                            break updateResults;
                                        }
                                    }

                                    SearchResultType type = state.type;
                                    if (type == SearchResultType.CONSULT) {
                                        // Unless all consult targets are allowed, items are
                                        // filtered in place. The filter drops buddies that cannot
                                        // consult, one-to-one sessions whose buddy cannot consult,
                                        // group sessions and rooms with no consult chatroom in the
                                        // local database, and every moment or task. Self chats are
                                        // kept.
                                        if (!this$0.searchConfig.showAllConsult && items.size() > 0) {
                                            Iterator iterator = items.iterator();

                                            while (iterator.hasNext()) {
                                                SearchItem item = (SearchItem) iterator.next();
                                                if (item.data instanceof Buddy && !((Buddy) item.data).canConsult()) {
                                                    iterator.remove();
                                                }

                                                if (item.data instanceof ChatSession) {
                                                    ChatSession session = (ChatSession) item.data;
                                                    if (session.isGroupChat) {
                                                        GroupChatRoom sessionRoom = (GroupChatRoom) session.target;
                                                        // A group whose groupID is null is kept, because the
                                                        // consult lookup is skipped for it.
                                                        if (sessionRoom.groupID != null && !ChatDatabase.getInstance(this$0).hasConsultChatroom(sessionRoom.groupID)) {
                                                            iterator.remove();
                                                        }
                                                    } else if (!session.isSelfChat() && !((Buddy) session.target).canConsult()) {
                                                        iterator.remove();
                                                    }
                                                }

                                                if (item.data instanceof GroupChatRoom) {
                                                    GroupChatRoom room = (GroupChatRoom) item.data;
                                                    if (room.groupID != null && !ChatDatabase.getInstance(this$0).hasConsultChatroom(room.groupID)) {
                                                        iterator.remove();
                                                    }
                                                }

                                                if (item.data instanceof Moment || item.data instanceof Task) {
                                                    iterator.remove();
                                                }
                                            }
                                        }

                                        SearchState searchState = this$0.searchState;
                                        this$0.resultAdapter.setSearchResult(searchState.type, searchState.getKeyword().trim(), results, items);
                                        // Consult, message and all remaining types are shown as a
                                        // single complete page, so load-more is ended each time.
                                        this$0.resultAdapter.getLoadMoreModule().loadMoreEnd(true);
                                    } else if (type == SearchResultType.MESSAGE) {
                                        SearchState searchState = this$0.searchState;
                                        this$0.resultAdapter.setSearchResult(searchState.type, searchState.getKeyword().trim(), results, items);
                                        this$0.resultAdapter.getLoadMoreModule().loadMoreEnd(true);
                                    } else {
                                        SearchState searchState = this$0.searchState;
                                        this$0.resultAdapter.setSearchResult(searchState.type, searchState.getKeyword().trim(), results, items);
                                        this$0.resultAdapter.getLoadMoreModule().loadMoreEnd(true);
                                    }
                                }
                            }

                            this$0.updateEmptyView();
                            this$0.updateTabs();
                            this$0.hideProgress();
                        }
                    }
                }

                return;
            }
        }
    }
}
