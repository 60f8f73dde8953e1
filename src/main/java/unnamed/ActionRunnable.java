/*
 * Runs one of four deferred actions chosen by the mode field: handling a video in a chat screen,
 * loading a favorite-message list, leaving a push-to-talk channel, or putting a resolved contact
 * into matching search results. Each constructor fixes the mode and stores its arguments in the
 * untyped target, value, flag and extra fields. run() casts those fields back to the types its
 * branch expects. The second constructor takes the mode from the caller, and its ContextWrapper
 * argument is cast to ChattingActivity in mode 0 and to PushToTalkService in mode 2.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Pair;

import java.util.Collection;
import java.util.List;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;

public final class ActionRunnable implements Runnable {
    /**
     * Holds a ContactLookup, a FavoriteMsgViewModel or a String, depending on the constructor; the
     * String is the thumbnail path in mode 0 and the second leave argument in mode 2.
     */
    public final Object target;

    /**
     * Video path in mode 0, search keyword in mode 1, first leave argument in mode 2, and the chat
     * target to match in the search-result branch.
     */
    public final String value;

    /**
     * Logged as is-from-gallery in mode 0, the first getFavList argument in mode 1, passed to
     * leavePttChannel in mode 2, and the gate for any change in the search-result branch.
     */
    public final boolean flag;

    /**
     * A ChattingActivity, PushToTalkService, FavoriteType or IContact, cast in run() according to
     * the mode.
     */
    public final Object extra;

    /**
     * Selects the branch in run(); modes 0 to 2 have their own cases, and every other value,
     * including the 3 set by the first constructor, takes the default branch.
     */
    public final int mode;

    public ActionRunnable(SearchResultAdapter.ContactLookup target, boolean flag, String value, IContact extra) {
        this.mode = 3;
        this.target = target;
        this.flag = flag;
        this.value = value;
        this.extra = extra;
    }

    public ActionRunnable(String value, String target, boolean flag, ContextWrapper extra, int mode) {
        this.mode = mode;
        this.value = value;
        this.target = target;
        this.flag = flag;
        this.extra = extra;
    }

    public ActionRunnable(FavoriteMsgViewModel target, FavoriteType extra, boolean flag, String value) {
        this.mode = 1;
        this.target = target;
        this.extra = extra;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ChattingActivity.Companion companion = ChattingActivity.Companion;
                ChattingActivity activity = (ChattingActivity) extra;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String str = value;
                String thumb = (String) target;
                // A null or empty video path cannot be used, so it is logged with the thumbnail
                // path and the flag, and the user only sees an operation-failed toast.
                if (str == null || str.length() == 0) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("#onVideoInputted, pathUri is ");
                    sb2.append(str);
                    sb2.append(", thumb-path ");
                    sb2.append(thumb);
                    sb2.append(", is-from-gallery ");
                    sb2.append(flag);
                    Logger2.error("ChattingActivity", sb2.toString());
                    ToastUtils.showToast(activity, R.string.operation_failed);
                } else {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("#onVideoInputted, is-from-gallery ");
                    sb3.append(flag);
                    sb3.append(", pathUri ");
                    sb3.append(str);
                    sb3.append(", thumb-path ");
                    sb3.append(thumb);
                    Logger2.info("ChattingActivity", sb3.toString());
                    boolean flag2 = flag;
                    // With the flag set, VideoInputJob is launched in the chat view model's scope.
                    // An analytics event is recorded with the inverse of isBuddyChat, and the
                    // method returns before the dialog path.
                    if (flag2) {
                        ChattingViewModel chatViewModel = activity.getChatViewModel();
                        CoroutineLauncher.launch(NetworkUtils.getViewModelScope(chatViewModel), null,
                                new VideoInputJob(chatViewModel, activity, str, thumb, null), 3);
                        Analytics analytics = Analytics.getInstance();
                        Context applicationContext = activity.getApplicationContext();
                        analytics.track(applicationContext, "01_006", !activity.getChatViewModel().isBuddyChat());
                        return;
                    }
                    // Otherwise the video is shown in a single-message dialog through a
                    // ForwardMessage that carries only the thumbnail path, type "e" and isTransfer
                    // false. The dialog's click listener is given the activity and both paths.
                    ForwardMessage forwardMessage = new ForwardMessage();
                    forwardMessage.isTransfer = false;
                    forwardMessage.msgType = "e";
                    forwardMessage.thumbPath = thumb;
                    AlertDialogBuilder dialog = AlertDialogBuilder.forSingleMessage(activity, forwardMessage, null);
                    dialog.dismissListener = null;
                    dialog.clickListener = new ClickActionListener(activity, str, thumb, 3);
                    dialog.show(false);
                }
                break;
            }
            case 1: {
                FavoriteMsgViewModel viewModel = (FavoriteMsgViewModel) target;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                FavoriteType favoriteType = (FavoriteType) extra;
                Intrinsics.checkNotNullParameter(favoriteType, "$favoriteType");
                viewModel.subscriptions.getClass();
                // The list is fetched by a direct call on the calling thread, using the flag, the
                // type's code, the keyword and a zero last argument. The first element of the
                // returned pair is read as the count and the second as the list.
                Pair2 outPair = WebServerIF.getInstance3().getFavList(flag, FavoriteMsgLoader.typeCode(favoriteType), value, 0L);
                // A non-empty keyword is stored on the view model as accountId and saved through
                // saveSearchKeyword with the first argument 3. A null or empty keyword skips both
                // steps but is still passed to the query and the result.
                if (!TextUtils.isEmpty(value)) {
                    viewModel.accountId = value;
                    String str2 = value;
                    Intrinsics.checkNotNull(str2);
                    viewModel.subscriptions.getClass();
                    ChatDatabase.getInstance(AppContext.get()).saveSearchKeyword(3, str2);
                }
                PendingLiveData<FavoriteResult<List<FavoriteMsgEntity>>> favLiveData = viewModel.favoriteList;
                Object list = outPair.second;
                // Published as an initial load; hasMore is false for an empty list, and the list
                // from the repository must not be null.
                FavoriteResult result = new FavoriteResult<>(FetchDirection.INIT, list);
                // The result also carries the count and the keyword used for this query.
                result.count = ((Number) outPair.first).intValue();
                result.keyword = value;
                result.hasMore = !((Collection) list).isEmpty();
                favLiveData.setLatest(result);
                break;
            }
            case 2: {
                // Mode 2 leaves a push-to-talk channel; value and target are passed to the server,
                // and value is handed to leaveChannel on success.
                int defaultInt = PushToTalkService.DEFAULT_INT;
                final PushToTalkService service = (PushToTalkService) extra;
                Intrinsics.checkNotNullParameter(service, "this$0");
                // The leave request runs on the calling thread; only the success path below is
                // posted to the main looper.
                final Pair<Integer, Boolean> pair = WebServerIF.getInstance2(WeldaBexApplication.instance)
                        .leavePttChannel(value, (String) target, flag);
                Integer i = pair.first;
                // 0 means left; 500 is the no-permission error; -3 marks the channel disconnected
                // and shows the no-network error; any other code, including null, shows
                // leave-failed.
                if (i == null || i != 0) {
                    Integer i2 = pair.first;
                    if (i2 == null || 500 != i2) {
                        Integer i3 = pair.first;
                        if (i3 == null || -3 != i3) {
                            PushToTalkService.Companion.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_LEAVE_FAILED);
                        } else {
                            PttStateHolder.INSTANCE.getConnectedState().postValue(Boolean.FALSE);
                            PushToTalkService.Companion.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_NO_NETWORK);
                        }
                    } else {
                        service.handleNoPermission();
                    }
                } else {
                    // The success flag in pair.second must be non-null here.
                    // The service's teardown sets its live states, so it runs on the main thread.
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> service.leaveChannel(value, pair.second.booleanValue()));
                }
                break;
            }
            default: {
                // Default branch: the lookup's owner is the SearchResultAdapter whose rows are
                // updated.
                SearchResultAdapter.ContactLookup holder = (SearchResultAdapter.ContactLookup) target;
                SearchResultAdapter adapter = (SearchResultAdapter) ((OwnerHolder) holder).owner;
                adapter.getClass();
                // Nothing changes unless the flag is set and a contact was resolved. Each MESSAGE
                // row whose chat session targets value gets the contact as its target, and its
                // index is passed to adapter.i, so several rows for the same target are all
                // updated. value must be non-null here because equals is called on it.
                if (flag) {
                    IContact contact = (IContact) extra;
                    if (contact != null) {
                        List<SearchResultAdapter.ResultItem> list = adapter.getData();
                        for (int index = 0; index < list.size(); ++index) {
                            SearchResult searchResult = list.get(index).result;
                            if (SearchResultType.MESSAGE == searchResult.type) {
                                ChatSession chatSession = (ChatSession) searchResult.data;
                                if (value.equals(chatSession.chatTarget)) {
                                    chatSession.target = contact;
                                    adapter.i(index);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

}
