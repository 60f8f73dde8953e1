/*
 * Turns the results that screens receive from background work into UI updates. A caller builds one
 * instance with a screen or manager as the target and a type number, then passes it where a
 * one-argument callback is expected. Each invoke call unpacks the value (a result object, Pair,
 * Triple, Boolean, Integer or String, depending on type) and acts on that target: it refreshes
 * adapters and badges, dismisses wait dialogs, shows toasts, loads a page or starts an activity.
 * Type and value shape must agree, because both are cast without checks.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.common.search.SearchResultMessageActivity;
import org.garrorio.wowtalkbiz.common.search.SearchResultMessageAdapter;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity;
import org.garrorio.wowtalkbiz.me.TranslationSettingActivity;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

/**
 * Runs one of eleven bodies chosen by type; target is cast to the class that body expects, so a
 * mismatched type and target fail with ClassCastException. Every body returns Unit.INSTANCE; type 1
 * has no body of its own and runs the default one.
 */
public final class ActionHandler extends Lambda implements Function1 {
    /**
     * Selects the body in invoke and is fixed at construction, so one instance always handles one
     * kind of result.
     */
    public final int type;
    /**
     * The object the chosen body updates; its class must match the body for type, as the casts in
     * invoke require.
     */
    public final Object target;

    public ActionHandler(Object obj, int i) {
        // Arity one, matching the single argument invoke receives.
        super(1);
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                // Type 0 expects a notice result with counts, a badge count and items; nothing
                // happens unless the target's currentTab is 1, though Unit is still returned.
                CooperationNoticeResult it = (CooperationNoticeResult) obj;
                final CooperationNoticeActivity cooperationNoticeActivity = (CooperationNoticeActivity) this.target;
                if (cooperationNoticeActivity.currentTab == 1) {
                    LayoutSwitchHolder listBinding = cooperationNoticeActivity.binding;
                    if (listBinding == null) {
                        // throwUninitializedPropertyAccessException always throws, so the throw
                        // null after it only marks the branch as ending; the same pair guards
                        // every later binding, adapter and message box read.
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ((SwipeRefreshLayout) listBinding.thirdView).setRefreshing(false);
                    // The right-hand title action is shown when either count is non-zero; for
                    // example unread 0 and pending 2 shows it, while 0 and 0 hides it.
                    if (it.unreadCount == 0 && it.pendingCount == 0) {
                        LayoutSwitchHolder listBinding2 = cooperationNoticeActivity.binding;
                        if (listBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        ((TitleBarBinding3) listBinding2.firstObject).rightAction.setVisibility(View.INVISIBLE);
                    } else {
                        LayoutSwitchHolder listBinding3 = cooperationNoticeActivity.binding;
                        if (listBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        ((TitleBarBinding3) listBinding3.firstObject).rightAction.setVisibility(View.VISIBLE);
                    }
                    BaseQuickAdapter baseQuickAdapter = cooperationNoticeActivity.adapter;
                    if (baseQuickAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseQuickAdapter.o_2 = true;
                    CooperationNoticeViewModel viewModel = cooperationNoticeActivity.getViewModel();
                    // Starts the view model's notice job in its coroutine scope; launch returns at
                    // once, so the UI steps below run without waiting for it.
                    CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, new NoticeViewModelJob(viewModel, null), 3);
                    // A null items list skips the deselect loop and is still handed to the adapter
                    // below.
                    List list = it.items;
                    if (list != null) {
                        Iterator it2 = list.iterator();
                        while (it2.hasNext()) {
                            ListItem item = (ListItem) it2.next();
                            // Clears the selected flag on buddy entries so the fresh list starts
                            // with nothing selected; other item kinds are left as they are.
                            if ((item instanceof BuddyRecord) && ((BuddyRecord) item).selected) {
                                ((BuddyRecord) item).selected = false;
                            }
                        }
                    }
                    View view = cooperationNoticeActivity.dailyReportBadge;
                    if (view != null) {
                        // The daily report badge is hidden on every pass through this branch.
                        view.setVisibility(View.GONE);
                    }
                    int i = it.badgeCount;
                    // A positive badge count shows the approval badge with text from
                    // SqlArgs.formatCount, so 5 shows formatCount(5); zero or a negative count
                    // hides it.
                    if (i > 0) {
                        View view2 = cooperationNoticeActivity.approvalBadge;
                        if (view2 != null) {
                            view2.setVisibility(View.VISIBLE);
                        }
                        TextView textView = cooperationNoticeActivity.approvalBadge;
                        if (textView != null) {
                            textView.setText(SqlArgs.formatCount(i));
                        }
                    } else {
                        View view3 = cooperationNoticeActivity.approvalBadge;
                        if (view3 != null) {
                            view3.setVisibility(View.GONE);
                        }
                    }
                    BaseQuickAdapter baseQuickAdapter2 = cooperationNoticeActivity.adapter;
                    if (baseQuickAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseQuickAdapter2.h0(list);
                    BaseQuickAdapter baseQuickAdapter3 = cooperationNoticeActivity.adapter;
                    if (baseQuickAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    // Tells the load-more module that no further page follows.
                    baseQuickAdapter3.getLoadMoreModule().loadMoreEnd(false);
                }
                return Unit.INSTANCE;
            case 2:
                // Type 2 expects a Pair of a page of chats and a has-more flag; the page goes to
                // the adapter before the load-more state is set.
                Pair pair = (Pair) obj;
                List p = (List) pair.getFirst();
                boolean booleanValue = (Boolean) pair.getSecond();
                ExternalChatListActivity externalChatListActivity = (ExternalChatListActivity) this.target;
                BaseQuickAdapter baseQuickAdapter4 = externalChatListActivity.mAdapter;
                if (baseQuickAdapter4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                baseQuickAdapter4.z(p);
                // True lets another page load be triggered through loadMoreComplete; false marks
                // the list as ended through loadMoreEnd.
                if (booleanValue) {
                    BaseQuickAdapter baseQuickAdapter5 = externalChatListActivity.mAdapter;
                    if (baseQuickAdapter5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseQuickAdapter5.getLoadMoreModule().loadMoreComplete();
                } else {
                    BaseQuickAdapter baseQuickAdapter6 = externalChatListActivity.mAdapter;
                    if (baseQuickAdapter6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseQuickAdapter6.getLoadMoreModule().loadMoreEnd(false);
                }
                return Unit.INSTANCE;
            case 3:
                final Pair it4 = (Pair) obj;
                final ExternalChatListForwardActivity externalChatListForwardActivity = (ExternalChatListForwardActivity) this.target;
                MessageBox messageBox = externalChatListForwardActivity.mMsgBox;
                if (messageBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                // Type 3 dismisses the wait dialog first, so it closes even when checkNotNull
                // below throws for a null Pair.
                messageBox.dismissWaitDialog();
                Intrinsics.checkNotNull(it4);
                Pair i4 = it4;
                final String component1 = (String) i4.getFirst();
                final String component2 = (String) i4.getSecond();
                // The Pair holds an optional warning text and an optional failure text; each
                // non-null one gets its own icon toast, so both can appear one after the other.
                if (component1 != null) {
                    ToastUtils.showIconToast(externalChatListForwardActivity, DrawableResourceIds.icon_28_warning, component1, false);
                }
                if (component2 != null) {
                    ToastUtils.showIconToast(externalChatListForwardActivity, DrawableResourceIds.icon_28_fail, component2, false);
                }
                return Unit.INSTANCE;
            case 4:
                Integer num = (Integer) obj;
                ExternalContactActivity externalContactActivity = (ExternalContactActivity) this.target;
                BaseQuickAdapter baseQuickAdapter7 = externalContactActivity.mAdapter;
                if (baseQuickAdapter7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // Type 4 hands null to the adapter before reporting the error code.
                baseQuickAdapter7.h0(null);
                // Code -3 shows the network error message; null or any other code, such as 500,
                // shows the generic failure message.
                if (num == null || num.intValue() != -3) {
                    ToastUtils.showMessage(externalContactActivity, org.garrorio.wowtalkbiz.R.string.operation_failed);
                } else {
                    ToastUtils.showMessage(externalContactActivity, org.garrorio.wowtalkbiz.R.string.network_error_pls_check);
                }
                return Unit.INSTANCE;
            case 5:
                Pair it5 = (Pair) obj;
                // Type 5 expects a Pair whose second value is a URL and whose first value fills in
                // the failure message.
                String second = (String) it5.getSecond();
                FilePreviewActivity filePreviewActivity = (FilePreviewActivity) this.target;
                // A null or empty URL shows the failure toast and finishes the activity; any other
                // string is loaded into the preview WebView as it stands.
                if (second == null || second.length() == 0) {
                    String string = filePreviewActivity.getString(org.garrorio.wowtalkbiz.R.string.chat_wps_drive_get_url_failure, it5.getFirst());
                    ToastUtils.showIconToast(filePreviewActivity, DrawableResourceIds.icon_28_fail, string, false);
                    filePreviewActivity.finish();
                } else {
                    FilePreviewBinding filePreviewBinding = filePreviewActivity.binding;
                    if (filePreviewBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    WebView webView = filePreviewBinding.webView;
                    webView.loadUrl(second);
                }
                int i7 = FilePreviewActivity.defaultCode;
                return Unit.INSTANCE;
            case 6:
                Boolean result = (Boolean) obj;
                // Type 6 expects the request result as a Boolean and first clears the sending
                // flag.
                PushToTalkActivity pushToTalkActivity = (PushToTalkActivity) this.target;
                pushToTalkActivity.isSending = false;
                Boolean bool = Boolean.FALSE;
                // Both failure flags become true only for FALSE; a null result leaves them false
                // but still takes the stop branch below, because only TRUE starts talking.
                pushToTalkActivity.requestFailed = Intrinsics.areEqual(result, bool);
                pushToTalkActivity.lastRequestFailed = Intrinsics.areEqual(result, bool);
                if (Intrinsics.areEqual(result, Boolean.TRUE)) {
                    pushToTalkActivity.released = false;
                    pushToTalkActivity.startTalking();
                } else {
                    // On failure a runnable is posted to the default executor before talking is
                    // stopped and recording is marked off.
                    ThreadPools.defaultExecutor.execute(new DispatchRunnable10(pushToTalkActivity, 13));
                    pushToTalkActivity.stopTalking();
                    pushToTalkActivity.isRecording = false;
                }
                // Both outcomes post a second runnable and refresh the UI, so the screen shows the
                // new flags either way.
                ThreadPools.defaultExecutor.execute(new DispatchRunnable17(pushToTalkActivity, 14));
                pushToTalkActivity.refreshUi();
                return Unit.INSTANCE;
            case 7:
                // Type 7 unboxes the argument directly, so null throws NullPointerException; false
                // does nothing.
                if ((Boolean) obj) {
                    PttNotificationPanelManager pttNotificationPanelManager = (PttNotificationPanelManager) this.target;
                    // The service's current buddy is stored on the manager, and both notification
                    // layouts are then redrawn with it when they exist.
                    Buddy buddy = pttNotificationPanelManager.currentBuddy = pttNotificationPanelManager.getService().getCurrentBuddy();
                    RemoteViews remoteViews = pttNotificationPanelManager.getCollapsedView();
                    if (remoteViews != null) {
                        PttNotificationPanelManager.updateViews(pttNotificationPanelManager, buddy, remoteViews);
                    }
                    RemoteViews remoteViews2 = pttNotificationPanelManager.getExpandedView();
                    if (remoteViews2 != null) {
                        PttNotificationPanelManager.updateViews(pttNotificationPanelManager, pttNotificationPanelManager.currentBuddy, remoteViews2);
                    }
                }
                return Unit.INSTANCE;
            case 8:
                // Type 8 maps an error code to a message: -3 gives the network error, 500 no
                // history permission, 2021 no cloud permission, and anything else a generic
                // failure toast.
                int intValue = ((Number) obj).intValue();
                SearchResultMessageActivity searchResultMessageActivity = (SearchResultMessageActivity) this.target;
                if (intValue != -3) {
                    if (intValue != 500) {
                        if (intValue != 2021) {
                            ToastUtils.showToast(searchResultMessageActivity, org.garrorio.wowtalkbiz.R.string.operation_failed);
                        } else {
                            ToastUtils.showMessage(searchResultMessageActivity, org.garrorio.wowtalkbiz.R.string.search_cloud_no_permission_cloud);
                            // For a permission error the adapter gets the activity's current
                            // keyword and an empty ArrayList instead of null, which clears earlier
                            // results.
                            SearchResultMessageAdapter searchResultMessageAdapter2 = searchResultMessageActivity.adapter;
                            if (searchResultMessageAdapter2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            searchResultMessageAdapter2.o_2 = true;
                            searchResultMessageAdapter2.keyword = searchResultMessageActivity.keyword;
                            searchResultMessageAdapter2.h0(new ArrayList());
                        }
                    } else {
                        ToastUtils.showMessage(searchResultMessageActivity, org.garrorio.wowtalkbiz.R.string.search_cloud_no_permission_history);
                        // The same reset as for 2021: the keyword is copied and the results are
                        // replaced by an empty list.
                        SearchResultMessageAdapter searchResultMessageAdapter3 = searchResultMessageActivity.adapter;
                        if (searchResultMessageAdapter3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        searchResultMessageAdapter3.o_2 = true;
                        searchResultMessageAdapter3.keyword = searchResultMessageActivity.keyword;
                        searchResultMessageAdapter3.h0(new ArrayList());
                    }
                } else {
                    ToastUtils.showMessage(searchResultMessageActivity, org.garrorio.wowtalkbiz.R.string.network_error_pls_check);
                }
                return Unit.INSTANCE;
            case 9:
                Boolean bool2 = (Boolean) obj;
                SmsFragment smsFragment = (SmsFragment) this.target;
                // Type 9 dismisses the cached dialog only when it and its inner dialog exist and
                // it is showing. It then shows the failure toast on every call, whatever the
                // Boolean holds.
                AlertDialogBuilder alertDialogBuilder = smsFragment.consultTargetCache;
                if (alertDialogBuilder != null && alertDialogBuilder.dialog != null && alertDialogBuilder.dialog.isShowing()) {
                    AlertDialogBuilder alertDialogBuilder2 = smsFragment.consultTargetCache;
                    if (alertDialogBuilder2 != null) {
                        alertDialogBuilder2.dismiss();
                    }
                }
                ToastUtils.showToast(smsFragment.getActivity(), org.garrorio.wowtalkbiz.R.string.operation_failed);
                return Unit.INSTANCE;
            case 10:
                // Type 10 shows the received text as a toast.
                String it7 = (String) obj;
                TranslationSettingActivity translationSettingActivity = (TranslationSettingActivity) this.target;
                ToastUtils.showTextToast(translationSettingActivity, it7);
                return Unit.INSTANCE;
            default:
                // Any other type, 1 included, expects a Triple of an error code, a moment and a
                // review id.
                Triple triple = (Triple) obj;
                int intValue2 = ((Number) triple.getFirst()).intValue();
                Moment second2 = (Moment) triple.getSecond();
                long longValue = ((Number) triple.getThird()).longValue();
                WowNoticeActivity wowNoticeActivity = (WowNoticeActivity) this.target;
                MessageBox messageBox2 = wowNoticeActivity.msgBox;
                if (messageBox2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                // The wait dialog closes before any outcome is handled.
                messageBox2.dismissWaitDialog();
                // Success needs both a moment and code 0; the detail screen then gets the moment's
                // local id and the review id, with no single-user extra.
                if (second2 != null && intValue2 == 0) {
                    int i12 = TimelineDetailActivity.NO_ID;
                    long j = second2.localId;
                    Intent intent = new Intent(wowNoticeActivity, (Class<?>) TimelineDetailActivity.class);
                    intent.putExtra("local_timeline_id", j);
                    intent.putExtra("review_id", longValue);
                    intent.putExtra("from_single_user", (String) null);
                    wowNoticeActivity.startActivity(intent);
                } else if (intValue2 != 13) {
                    if (intValue2 != 500) {
                        if (intValue2 != 1008 && intValue2 != 3044) {
                            ToastUtils.showToast(wowNoticeActivity, org.garrorio.wowtalkbiz.R.string.operation_failed);
                            int i11 = WowNoticeActivity.DEFAULT_PAGE;
                            Logger2.log("WowNoticeActivity", "clicked an invalid timeline, errno(" + intValue2 + ")");
                        } else {
                            ToastUtils.showMessage(wowNoticeActivity, org.garrorio.wowtalkbiz.R.string.moment_notice_moment_invisible);
                        }
                    } else {
                        ToastUtils.showMessage(wowNoticeActivity, org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                    }
                } else {
                    ToastUtils.showToast(wowNoticeActivity, org.garrorio.wowtalkbiz.R.string.moment_notice_moment_has_deleted);
                }
                return Unit.INSTANCE;
        }
    }
}
