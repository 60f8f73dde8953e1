/*
 * A one-argument Kotlin lambda whose behavior is fixed by caseIndex at construction. invoke casts
 * target to the activity type for that case and the argument to the value that case expects, then
 * updates dialogs, adapters, badges or preferences, or starts another screen. Every branch returns
 * Unit. Indices 7, 9 and any value above 14 fall into default, which treats target as a
 * WowNoticeActivity. Pairing an index with the wrong activity type throws ClassCastException.
 */
package unnamed;

import kotlin.Triple;

import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import androidx.collection.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Task;
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity;
import org.garrorio.wowtalkbiz.common.search.SearchResultMessageActivity;
import org.garrorio.wowtalkbiz.common.search.SearchResultMessageAdapter;
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCreateActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity;
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.me.AppLangSettingActivity;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;
import org.garrorio.wowtalkbiz.sms.Search4MultiSelectActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;

public final class ViewStateHandler extends Lambda implements Function1 {
    /**
     * Must match the target's activity type, e.g. 0 goes with AppLangSettingActivity and 13 with
     * SearchResultMessageActivity.
     */
    public final int caseIndex;
    public final Object target;

    public ViewStateHandler(Object obj, int i) {
        // Arity 1, as required for a Function1.
        super(1);
        this.caseIndex = i;
        this.target = obj;
    }

    // Each case handles one observed result for the activity held in target.
    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            // A null Boolean fails checkNotNull; true shows the launcher's wait dialog, false
            // dismisses it.
            case 0:
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNull(bool);
                boolean booleanValue = bool.booleanValue();
                AppLangSettingActivity appLangSettingActivity = (AppLangSettingActivity) this.target;
                if (booleanValue) {
                    appLangSettingActivity.getResultLauncher().showWait();
                    break;
                } else {
                    appLangSettingActivity.getResultLauncher().dismiss();
                    break;
                }
            case 1:
                Boolean bool2 = (Boolean) obj;
                Intrinsics.checkNotNull(bool2);
                boolean booleanValue2 = bool2.booleanValue();
                ChatRemoteFileListActivity chatRemoteFileListActivity = (ChatRemoteFileListActivity) this.target;
                if (booleanValue2) {
                    MessageBox messageBox = chatRemoteFileListActivity.mMsgBox;
                    if (messageBox != null) {
                        messageBox.showWait();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                        // Never reached, because the call above always throws; the same pattern
                        // follows each uninitialized-field check below.
                        throw null;
                    }
                } else {
                    MessageBox messageBox2 = chatRemoteFileListActivity.mMsgBox;
                    if (messageBox2 != null) {
                        messageBox2.dismiss();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                        throw null;
                    }
                }
            // The pair holds two success flags, the first tied to tab 0 and badge approvalBadge,
            // the second to tab 1 and dailyReportBadge. Example: currentTab 1 with (true, false)
            // leaves the adapter alone, hides the approval badge, and shows operation_failed
            // because not both succeeded.
            case 2:
                Pair2 pair2 = (Pair2) obj;
                boolean booleanValue3 = ((Boolean) pair2.first).booleanValue();
                boolean booleanValue4 = ((Boolean) pair2.second).booleanValue();
                CooperationNoticeActivity cooperationNoticeActivity = (CooperationNoticeActivity) this.target;
                int i = cooperationNoticeActivity.currentTab;
                // The list is reset only when the flag for the tab now shown is true.
                if ((i == 0 && booleanValue3) || (i == 1 && booleanValue4)) {
                    BaseQuickAdapter baseQuickAdapter = cooperationNoticeActivity.adapter;
                    if (baseQuickAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseQuickAdapter.o_2 = true;
                    baseQuickAdapter.h0(null);
                }
                if (booleanValue3) {
                    View view = cooperationNoticeActivity.approvalBadge;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                if (booleanValue4) {
                    View view2 = cooperationNoticeActivity.dailyReportBadge;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                    }
                    if (cooperationNoticeActivity.weldabexApi == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                        throw null;
                    }
                    // After a successful daily-report result, the tabs are hidden when the daily
                    // report preference is off.
                    if (!AppPreferences.isDailyReportOn()) {
                        cooperationNoticeActivity.setTabsVisible(false);
                    }
                }
                LayoutSwitchHolder layoutSwitchHolder = cooperationNoticeActivity.binding;
                if (layoutSwitchHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                ((TitleBarBinding3) layoutSwitchHolder.firstObject).textView.setVisibility(View.INVISIBLE);
                // A single false flag is enough to show the failure toast.
                if (!booleanValue3 || !booleanValue4) {
                    ToastUtils.showToast(cooperationNoticeActivity, org.garrorio.wowtalkbiz.R.string.operation_failed);
                    break;
                }
                break;
            // Same show and dismiss pattern as case 1, using linkHelper as the dialog.
            case 3:
                Boolean bool3 = (Boolean) obj;
                Intrinsics.checkNotNull(bool3);
                boolean booleanValue5 = bool3.booleanValue();
                ExternalChatLinkCreateActivity externalChatLinkCreateActivity = (ExternalChatLinkCreateActivity) this.target;
                if (booleanValue5) {
                    MessageBox messageBox3 = externalChatLinkCreateActivity.linkHelper;
                    if (messageBox3 != null) {
                        messageBox3.showWait();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                        throw null;
                    }
                } else {
                    MessageBox messageBox4 = externalChatLinkCreateActivity.linkHelper;
                    if (messageBox4 != null) {
                        messageBox4.dismiss();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                        throw null;
                    }
                }
            // An integer status; only -3 adds the network toast. Load-more is marked failed for
            // every value, including null.
            case 4:
                Integer num = (Integer) obj;
                ExternalChatListActivity externalChatListActivity = (ExternalChatListActivity) this.target;
                if (num != null && num.intValue() == -3) {
                    ToastUtils.showToast(externalChatListActivity, org.garrorio.wowtalkbiz.R.string.network_error_pls_check);
                }
                BaseQuickAdapter baseQuickAdapter2 = externalChatListActivity.mAdapter;
                if (baseQuickAdapter2 != null) {
                    baseQuickAdapter2.getLoadMoreModule().loadMoreFail();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
            // The triple holds (status code, target contact, selected messages), and the dialog is
            // dismissed before the code is examined. 500, 1004 and any other unlisted code each
            // show a message and stop. 0 and 2019 both pass every test and reach the forwarding
            // code, e.g. 2019: != 0, != 500 and != 1004 hold, != 2019 fails, so no message is
            // shown.
            case 5:
                Triple triple = (Triple) obj;
                ExternalChatListForwardActivity externalChatListForwardActivity = (ExternalChatListForwardActivity) this.target;
                MessageBox messageBox5 = externalChatListForwardActivity.mMsgBox;
                if (messageBox5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                messageBox5.dismiss();
                int intValue = ((Number) triple.getFirst()).intValue();
                if (intValue != 0) {
                    if (intValue != 500) {
                        if (intValue != 1004) {
                            if (intValue != 2019) {
                                ToastUtils.showMessage(externalChatListForwardActivity, org.garrorio.wowtalkbiz.R.string.operation_failed);
                                break;
                            }
                        } else {
                            ToastUtils.showMessage(externalChatListForwardActivity, org.garrorio.wowtalkbiz.R.string.chat_group_only_contains_yourself);
                            break;
                        }
                    } else {
                        ToastUtils.showToast(externalChatListForwardActivity, org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                        break;
                    }
                }
                IContact iContact = (IContact) triple.getSecond();
                List list = (List) triple.getThird();
                Intent intent = new Intent(externalChatListForwardActivity, ChattingActivity.class);
                // The forwarded ids are attached only when the collected list is non-empty, so an
                // empty result sends no extra.
                ArrayList arrayList = ThankYouReactions.collectThankMessageIds(externalChatListForwardActivity, list);
                if (!arrayList.isEmpty()) {
                    intent.putExtra("forward_outer_multi_messages", arrayList);
                }
                intent.putExtra("target_uid", iContact.getId());
                intent.putExtra("target_type", 5);
                intent.putExtra("target_ext_scope", iContact.getType());
                externalChatListForwardActivity.startActivity(intent);
                // Finishing after startActivity removes this picker, so going back from the chat
                // skips it.
                externalChatListForwardActivity.finish();
                break;
            // true shows the progress bar and resets it to 0 for a new load; false uses GONE, so
            // the bar also frees its layout space.
            case 6:
                Boolean bool4 = (Boolean) obj;
                Intrinsics.checkNotNull(bool4);
                boolean booleanValue6 = bool4.booleanValue();
                FilePreviewActivity filePreviewActivity = (FilePreviewActivity) this.target;
                if (booleanValue6) {
                    FilePreviewBinding filePreviewBinding = filePreviewActivity.binding;
                    if (filePreviewBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    filePreviewBinding.progressBar.setVisibility(View.VISIBLE);
                    FilePreviewBinding filePreviewBinding2 = filePreviewActivity.binding;
                    if (filePreviewBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    filePreviewBinding2.progressBar.setProgress(0);
                    break;
                } else {
                    FilePreviewBinding filePreviewBinding3 = filePreviewActivity.binding;
                    if (filePreviewBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    filePreviewBinding3.progressBar.setVisibility(View.GONE);
                    break;
                }
            // The argument is ignored. The login state is reset, the next screen is started, and
            // the flag is saved; apply() writes asynchronously.
            case 8:
                LoginActivity loginActivity = (LoginActivity) this.target;
                ActivityLoginBinding loginBinding = loginActivity.mBinding;
                if (loginBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                loginBinding.setLoginState(LoginState.LOGIN_NOT);
                loginActivity.startNextActivity();
                loginActivity.getSharedPreferences("mdm_config", Context.MODE_PRIVATE).edit().putBoolean("mdm_logined", true).apply();
                break;
            // The Boolean is not null-checked here; areEqual with TRUE treats null as false, so
            // null stops talking.
            case 10:
                Boolean bool5 = (Boolean) obj;
                PushToTalkActivity pushToTalkActivity = (PushToTalkActivity) this.target;
                // Cancel and sending flags are cleared on both paths, while recording and pressed
                // mirror the value.
                pushToTalkActivity.wasCanceled = false;
                Boolean bool6 = Boolean.TRUE;
                pushToTalkActivity.isRecording = Intrinsics.areEqual(bool5, bool6);
                pushToTalkActivity.isPressed = Intrinsics.areEqual(bool5, bool6);
                pushToTalkActivity.isSending = false;
                if (Intrinsics.areEqual(bool5, bool6)) {
                    ThreadPoolExecutor threadPoolExecutor = ThreadPools.defaultExecutor;
                    // Both runnables go onto the shared pool, so they may run in any order and
                    // alongside refreshChannelState below.
                    threadPoolExecutor.execute(new DispatchRunnable10(pushToTalkActivity, 13));
                    threadPoolExecutor.execute(new DispatchRunnable17(pushToTalkActivity, 14));
                    pushToTalkActivity.refreshChannelState();
                    pushToTalkActivity.isStarted = false;
                } else {
                    pushToTalkActivity.stopTalking();
                }
                // The UI is refreshed after both paths, so it reflects the flags just set.
                pushToTalkActivity.refreshUi();
                break;
            // The pair is (paged load, items). The keyword is trimmed before the emptiness test,
            // e.g. "  " gives false, "ab " gives true.
            case 11:
                Pair2 pair22 = (Pair2) obj;
                Search4MultiSelectActivity search4MultiSelectActivity = (Search4MultiSelectActivity) this.target;
                search4MultiSelectActivity.getAdapter().o_2 = !StringsKt.trim(search4MultiSelectActivity.selection.getKeyword()).toString().isEmpty();
                boolean booleanValue7 = ((Boolean) pair22.first).booleanValue();
                Object obj2 = pair22.second;
                if (booleanValue7) {
                    search4MultiSelectActivity.getAdapter().z((Collection) obj2);
                    // In the paged branch the items must be non-null, since isEmpty is called on
                    // them; an empty page ends load-more and a non-empty one completes it.
                    if (((List) obj2).isEmpty()) {
                        search4MultiSelectActivity.getAdapter().getLoadMoreModule().loadMoreEnd(false);
                        break;
                    } else {
                        search4MultiSelectActivity.getAdapter().getLoadMoreModule().loadMoreComplete();
                        break;
                    }
                } else {
                    // The non-paged branch copies the current message into the adapter's keyword
                    // before calling h0.
                    search4MultiSelectActivity.getAdapter().setKeyword(search4MultiSelectActivity.selection.getKeyword());
                    search4MultiSelectActivity.getAdapter().h0((Collection) obj2);
                    break;
                }
            // Like case 1, but true calls showLoading instead of showWait.
            case 12:
                Boolean bool7 = (Boolean) obj;
                Intrinsics.checkNotNull(bool7);
                boolean booleanValue8 = bool7.booleanValue();
                SearchInCloudActivity searchInCloudActivity = (SearchInCloudActivity) this.target;
                if (booleanValue8) {
                    MessageBox messageBox6 = searchInCloudActivity.getSearchHelper();
                    if (messageBox6 != null) {
                        messageBox6.showLoading();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                        throw null;
                    }
                } else {
                    MessageBox messageBox7 = searchInCloudActivity.getSearchHelper();
                    if (messageBox7 != null) {
                        messageBox7.dismiss();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                        throw null;
                    }
                }
            // The argument nests two pairs: ((paged load, more available), (messages, highlight
            // keys)). Both branches mark o_2 true and then copy the keys into pendingKeys.
            case 13:
                Pair2 pair23 = (Pair2) obj;
                Pair2 pair24 = (Pair2) pair23.first;
                Pair2 pair25 = (Pair2) pair23.second;
                boolean booleanValue9 = ((Boolean) pair24.first).booleanValue();
                boolean booleanValue10 = ((Boolean) pair24.second).booleanValue();
                List list2 = (List) pair25.first;
                LongSparseArray<String> resultKeys = (LongSparseArray<String>) pair25.second;
                SearchResultMessageActivity searchResultMessageActivity = (SearchResultMessageActivity) this.target;
                BaseQuickAdapter baseQuickAdapter3 = searchResultMessageActivity.adapter;
                if (baseQuickAdapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                baseQuickAdapter3.o_2 = true;
                LongSparseArray<String> pendingKeys = searchResultMessageActivity.pendingKeys;
                if (booleanValue9) {
                    // LongSparseArray.put replaces the value for a key already present, so later
                    // pages overwrite earlier entries with the same key.
                    for (int i2 = 0; i2 < resultKeys.size(); i2++) {
                        pendingKeys.put(resultKeys.keyAt(i2), resultKeys.valueAt(i2));
                    }
                    BaseQuickAdapter baseQuickAdapter4 = searchResultMessageActivity.adapter;
                    if (baseQuickAdapter4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseQuickAdapter4.z((Collection) list2);
                    if (booleanValue10) {
                        BaseQuickAdapter baseQuickAdapter5 = searchResultMessageActivity.adapter;
                        if (baseQuickAdapter5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        baseQuickAdapter5.getLoadMoreModule().loadMoreComplete();
                        break;
                    } else {
                        BaseQuickAdapter baseQuickAdapter6 = searchResultMessageActivity.adapter;
                        if (baseQuickAdapter6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        baseQuickAdapter6.getLoadMoreModule().loadMoreEnd(false);
                        break;
                    }
                } else {
                    // Clearing first leaves only the current result's keys after a fresh,
                    // non-paged search.
                    pendingKeys.clear();
                    for (int i3 = 0; i3 < resultKeys.size(); i3++) {
                        pendingKeys.put(resultKeys.keyAt(i3), resultKeys.valueAt(i3));
                    }
                    SearchResultMessageAdapter searchResultMessageAdapter = searchResultMessageActivity.adapter;
                    if (searchResultMessageAdapter != null) {
                        searchResultMessageAdapter.keyword = searchResultMessageActivity.keyword;
                        // A null list becomes an empty ArrayList, so the adapter is never handed
                        // null here.
                        searchResultMessageAdapter.h0(list2 != null ? list2 : new ArrayList());
                        // When more is available, no load-more call is made, which leaves the
                        // module in its current state.
                        if (!booleanValue10) {
                            BaseQuickAdapter baseQuickAdapter7 = searchResultMessageActivity.adapter;
                            if (baseQuickAdapter7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                            baseQuickAdapter7.getLoadMoreModule().loadMoreEnd(false);
                            break;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                }
                break;
            // The string argument is shown directly as a text toast.
            case 14:
                ToastUtils.showText((StartActivity) this.target, (String) obj);
                break;
            // The pair is (error number, task), and the dialog is dismissed first. -8 means no
            // read permission, 500 no permission, 4000 a deleted task; any other nonzero code is
            // logged and shows operation_failed.
            default:
                Pair2 pair26 = (Pair2) obj;
                int intValue2 = ((Number) pair26.first).intValue();
                Task task = (Task) pair26.second;
                WowNoticeActivity wowNoticeActivity = (WowNoticeActivity) this.target;
                MessageBox messageBox8 = wowNoticeActivity.msgBox;
                if (messageBox8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                messageBox8.dismiss();
                if (intValue2 != -8) {
                    if (intValue2 != 0) {
                        if (intValue2 != 500) {
                            if (intValue2 != 4000) {
                                Logger2.log("WowNoticeActivity", "clicked a task, errno = " + intValue2);
                                ToastUtils.showToast(wowNoticeActivity, org.garrorio.wowtalkbiz.R.string.operation_failed);
                                break;
                            } else {
                                ToastUtils.showToast(wowNoticeActivity, org.garrorio.wowtalkbiz.R.string.task_management_dialog_task_deleted);
                                break;
                            }
                        } else {
                            ToastUtils.showToast(wowNoticeActivity, org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                            break;
                        }
                    } else if (task != null) {
                        Intent intent2 = new Intent(wowNoticeActivity, TaskDetailActivity.class);
                        // The detail screen receives the task's server id under "task_id".
                        intent2.putExtra("task_id", task.serverId);
                        wowNoticeActivity.startActivity(intent2);
                        break;
                    }
                } else {
                    ToastUtils.showToast(wowNoticeActivity, org.garrorio.wowtalkbiz.R.string.task_management_no_read_permission);
                    break;
                }
                break;
        }
        // Each branch ends here, because a Function1 must return an object.
        return Unit.INSTANCE;
    }
}
