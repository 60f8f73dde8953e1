/*
 * Routes a view click to one of many screen actions, chosen by the integer kind fixed at
 * construction and applied to the single object target. Each case casts target to the type it
 * expects. Most cases then confirm it is non-null before finishing an activity, returning a
 * result, starting another screen, changing UI state, or handing work to a view model, executor,
 * handler or coroutine. Many cases read fields on target that must be assigned during its setup,
 * such as bindings, view models and entities; if one is still unset, the click ends in
 * UninitializedPropertyAccessException. Any Throwable from a case, checked ones included, leaves
 * onClick unchanged through sneakyThrow.
 */
package unnamed;

import kotlin.text.StringsKt;

import com.bumptech.glide.RequestManager;


import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Moment;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.GroupVCallActivity;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity;
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity;
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkEmailActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCodeActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.ActionSheetActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.login.LatestLoginAccountsAdapter;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.me.AppLangSettingActivity;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity;
import org.garrorio.wowtalkbiz.me.PinCodeValidateActivity;
import org.garrorio.wowtalkbiz.me.StampSuggestSetting;
import org.garrorio.wowtalkbiz.me.safetyarea.SelectAreaActivity;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.video_recorder.VideoRecordActivity;
import org.garrorio.wowtalkbiz.widget.CircularProgressBar;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineVoteInfoActivity;

/**
 * Keeps no state of its own beyond the two final fields, so one instance can be set on a view and
 * left there; every effect lands on target, on static preferences, or on objects the cases create.
 */
public final class DispatchClickListener implements View.OnClickListener {
    // Selects which click action runs on the target.
    public final int kind;
    /**
     * The object the selected action acts on. Each case casts it to the one type it expects, so a
     * target whose type does not match kind fails with ClassCastException only when the view is
     * clicked, not when the listener is built.
     */
    public final Object target;

    /**
     * Takes target first and kind second and checks neither, so a wrong pairing is not caught
     * here.
     */
    public DispatchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs exactly one case per click. Only kind 23 passes the clicked view on; every other case
     * ignores it.
     */
    @Override
    public final void onClick(View clickedView) {
        // Wraps the whole switch so that any Throwable, including the checked ones kind 27 can
        // raise from MediaRecorder, leaves the method as it is rather than wrapped.
        try {
            switch (kind) {
                // Tells the WebView SSL error handler to go on with the request that raised the
                // error; target is cast without a null check.
                case 0:
                    ((SslErrorHandler) target).proceed();
                    break;
                // Closes the action sheet with RESULT_OK and no data Intent, so the caller learns
                // only that it was confirmed.
                case 1:
                    int actionSheetIndex = ActionSheetActivity.DEFAULT_INDEX;
                    Activity activity = (ActionSheetActivity) target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // The result is set before finish so that it is already in place when the
                    // activity starts finishing and its result is delivered.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
                // Calls collapseFab(null) on the tab fragment; this case makes no null check on
                // target.
                case 2:
                    ((WowTabFragment) target).collapseFab(null);
                    break;
                // Passes an empty query string and false to the remote file list's setSearchMode;
                // nothing else is changed.
                case 3:
                    int remoteFileListCode = ChatRemoteFileListActivity.DEFAULT_ZERO;
                    ChatRemoteFileListActivity chatRemoteFileListActivity = (ChatRemoteFileListActivity) target;
                    Intrinsics.checkNotNullParameter(chatRemoteFileListActivity, "this$0");
                    chatRemoteFileListActivity.setSearchMode("", false);
                    break;
                // The caller of the appointment screen receives RESULT_CANCELED with no data
                // Intent.
                case 5:
                    int appointmentFlag = CreateAppointmentActivity.DEFAULT_FLAG;
                    Activity activity2 = (CreateAppointmentActivity) target;
                    Intrinsics.checkNotNullParameter(activity2, "this$0");
                    activity2.setResult(Activity.RESULT_CANCELED);
                    activity2.finish();
                    break;
                // Hands deletion of the external chat link to a DeleteExternalLinkCoroutine
                // launched on the scope NetworkUtils derives from the view model, passing null and
                // 3 to the launcher unchanged.
                case 6:
                    int linkDetailFlag = ExtChatLinkDetailActivity.NO_FLAG;
                    ExtChatLinkDetailActivity extChatLinkDetailActivity = (ExtChatLinkDetailActivity) target;
                    Intrinsics.checkNotNullParameter(extChatLinkDetailActivity, "this$0");
                    ExternalChatViewModel viewModel = extChatLinkDetailActivity.getViewModel();
                    CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, new DeleteExternalLinkCoroutine(viewModel, null), 3);
                    break;
                // Validates an email address typed on the external link email screen and returns
                // it to the caller.
                case 7:
                    int linkEmailCode = ExtChatLinkEmailActivity.DEFAULT_INDEX;
                    ExtChatLinkEmailActivity extChatLinkEmailActivity = (ExtChatLinkEmailActivity) target;
                    Intrinsics.checkNotNullParameter(extChatLinkEmailActivity, "this$0");
                    // An unset binding ends the click with UninitializedPropertyAccessException
                    // instead of a plain null dereference.
                    ExtChatLinkEmailBinding executorDispatcher2 = extChatLinkEmailActivity.mBinding;
                    if (executorDispatcher2 != null) {
                        // Leading and trailing whitespace is trimmed first, so an address entered
                        // with surrounding spaces can still pass.
                        String str = StringsKt.trim(executorDispatcher2.input.getText().toString()).toString();
                        // The pattern needs one or more letters, digits, underscores, dots or
                        // hyphens, then an at sign, then one or more labels each ending in a dot,
                        // then a final run of 2 to 4 letters or digits. For example, x@y fails
                        // because nothing after the at sign ends in a dot, and any value with an
                        // inner space fails because space is in no class.
                        if (!Pattern.matches("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$", str)) {
                            // On a mismatch the screen stays open with a toast, and no result is
                            // set.
                            ToastUtils.show(extChatLinkEmailActivity, R.string.input_email_format_error);
                            break;
                        } else {
                            // On a match the trimmed address goes back under the extra key email
                            // with RESULT_OK, then the screen closes.
                            Intent intent = new Intent();
                            intent.putExtra("email", str);
                            extChatLinkEmailActivity.setResult(Activity.RESULT_OK, intent);
                            extChatLinkEmailActivity.finish();
                            break;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                // Closes the link code screen without setting a result, so the caller gets
                // whatever result was set earlier, RESULT_CANCELED by default.
                case 8:
                    int chatLinkCode = ExternalChatLinkCodeActivity.DEFAULT_INDEX;
                    Activity linkCodeActivity = (ExternalChatLinkCodeActivity) target;
                    Intrinsics.checkNotNullParameter(linkCodeActivity, "this$0");
                    linkCodeActivity.finish();
                    break;
                // Refreshes the forward list. The whole case is skipped while isRefreshing is
                // true, so taps during a refresh do nothing.
                case 9:
                    ExternalChatListForwardActivity externalChatListForwardActivity = (ExternalChatListForwardActivity) target;
                    Intrinsics.checkNotNullParameter(externalChatListForwardActivity, "this$0");
                    if (!externalChatListForwardActivity.isRefreshing) {
                        LayoutSearchBarBinding emptyState = externalChatListForwardActivity.mSearchBinding;
                        if (emptyState != null) {
                            View view3 = emptyState.searchInput;
                            // Focus is cleared and the keyboard hidden only when the search input
                            // currently holds focus.
                            if (view3.hasFocus()) {
                                view3.clearFocus();
                                ViewTextHelper.hideKeyboardFromView(view3);
                            }
                            if (!externalChatListForwardActivity.isRefreshing) {
                                // The flag is raised before the animation and reload start, which
                                // is what makes later taps hit the guard above; this listener
                                // never clears it.
                                externalChatListForwardActivity.isRefreshing = true;
                                // Plays the refresh animation on the title bar's refresh button;
                                // an unset title bar binding throws here, before any reload
                                // begins.
                                Animation loadAnimation = AnimationUtils.loadAnimation(externalChatListForwardActivity, R.anim.refresh);
                                FilterBinding filterBinding = externalChatListForwardActivity.mTitleBarBinding;
                                if (filterBinding != null) {
                                    filterBinding.refreshButton.startAnimation(loadAnimation);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                                    throw null;
                                }
                            }
                            // Resets the adapter through its o_2 field and h0(null), then asks the
                            // forward view model to load with null and true; an unset adapter
                            // throws and no load starts.
                            BaseQuickAdapter baseQuickAdapter = externalChatListForwardActivity.mAdapter;
                            if (baseQuickAdapter != null) {
                                baseQuickAdapter.o_2 = false;
                                baseQuickAdapter.h0(null);
                                externalChatListForwardActivity.getForwardViewModel().load(null, true);
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                            throw null;
                        }
                    }
                    break;
                // Opens the external contact through a custom-scheme view link, falling back to a
                // market details link and finally to a toast.
                case 10:
                    int contactState = ExternalContactActivity.DEFAULT_STATE;
                    ExternalContactActivity externalContactActivity = (ExternalContactActivity) target;
                    Intrinsics.checkNotNullParameter(externalContactActivity, "this$0");
                    String str2 = externalContactActivity.mExtOpenId;
                    // An unset mExtOpenId throws before any Intent is built; otherwise it becomes
                    // the vcfid query value of the view link.
                    if (str2 != null) {
                        Uri parse = Uri.parse("camcardbiz://ccbiz/cardview?vcfid=" + str2 + "&from=wt");
                        Intent intent2 = new Intent("android.intent.action.VIEW", parse);
                        // Asks the package manager which activities can handle the link; an empty
                        // list means no installed app takes this scheme, so the market link is
                        // tried instead of starting an Intent nothing can receive.
                        List<ResolveInfo> queryIntentActivities = externalContactActivity.getPackageManager().queryIntentActivities(intent2, 64);
                        Intrinsics.checkNotNull(queryIntentActivities);
                        if (!queryIntentActivities.isEmpty()) {
                            externalContactActivity.startActivity(intent2);
                            break;
                        } else {
                            // The market details link is resolved the same way before it is
                            // started.
                            Uri parse2 = Uri.parse("market://details?id=com.intsig.camcard.enterprise");
                            Intent intent3 = new Intent("android.intent.action.VIEW", parse2);
                            List<ResolveInfo> queryIntentActivities2 = externalContactActivity.getPackageManager().queryIntentActivities(intent3, 64);
                            Intrinsics.checkNotNull(queryIntentActivities2);
                            if (!queryIntentActivities2.isEmpty()) {
                                // setAppForeground(false) is called only on this path, just before
                                // leaving for the market page.
                                externalContactActivity.setAppForeground(false);
                                externalContactActivity.startActivity(intent3);
                                break;
                            } else {
                                // With neither link resolvable, a toast is the only outcome.
                                ToastUtils.show(externalContactActivity, R.string.external_contact_ccb_biz_download);
                                break;
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mExtOpenId");
                        throw null;
                    }
                // Deletes the favorite message shown on this screen. The wait indicator is shown
                // first, then deletion is requested; hiding it is not done here. The message box,
                // view model and entity must all be set, or the click throws at the first unset
                // one, possibly after the wait indicator is already showing.
                case 11:
                    int favMsgCode = FavMsgActivity.DEFAULT_CODE;
                    FavMsgActivity favMsgActivity = (FavMsgActivity) target;
                    Intrinsics.checkNotNullParameter(favMsgActivity, "this$0");
                    MessageBox messageBox = favMsgActivity.mMsgBox;
                    if (messageBox != null) {
                        messageBox.showWait();
                        FavoriteMsgViewModel favoriteMsgViewModel = favMsgActivity.mViewModel;
                        if (favoriteMsgViewModel != null) {
                            FavoriteMsgEntity favoriteMsgEntity = favMsgActivity.mFavoriteMsgEntity;
                            if (favoriteMsgEntity != null) {
                                favoriteMsgViewModel.deleteFavorite(favoriteMsgEntity);
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                        throw null;
                    }
                // Takes the file preview out of preview mode and has the view model process the
                // message again in that mode.
                case 12:
                    int filePreviewCode = FilePreviewActivity.defaultCode;
                    FilePreviewActivity filePreviewActivity = (FilePreviewActivity) target;
                    Intrinsics.checkNotNullParameter(filePreviewActivity, "this$0");
                    // previewMode is cleared first because its value is read back further down and
                    // passed to processMessage, so that call always gets false here.
                    filePreviewActivity.previewMode = false;
                    FilePreviewBinding filePreviewBinding = filePreviewActivity.binding;
                    if (filePreviewBinding != null) {
                        // INVISIBLE hides the more button but keeps its layout space, so the rest
                        // of the toolbar does not move.
                        filePreviewBinding.toolbar.moreButton.setVisibility(View.INVISIBLE);
                        FilePreviewBinding filePreviewBinding2 = filePreviewActivity.binding;
                        if (filePreviewBinding2 != null) {
                            filePreviewActivity.setupWebSettings();
                            ChatFileViewModel chatFileViewModel = filePreviewActivity.viewModel;
                            if (chatFileViewModel != null) {
                                boolean previewMode = filePreviewActivity.previewMode;
                                ChatMessage3 chatMessage3 = filePreviewActivity.message;
                                if (chatMessage3 != null) {
                                    chatFileViewModel.processMessage(chatMessage3, previewMode);
                                    break;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mMessage");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                // Finishes the group video call screen with no result set and nothing else
                // released in this case.
                case 13:
                    Activity groupCallActivity = (GroupVCallActivity) target;
                    Intrinsics.checkNotNullParameter(groupCallActivity, "this$0");
                    groupCallActivity.finish();
                    break;
                // Calls showConfirmDialog(2) only when endStatusPending is false; otherwise the
                // tap is ignored.
                case 14:
                    int kotCode = KOTMainActivity.UNSET_CODE;
                    KOTMainActivity kOTMainActivity = (KOTMainActivity) target;
                    Intrinsics.checkNotNullParameter(kOTMainActivity, "this$0");
                    if (!kOTMainActivity.endStatusPending) {
                        kOTMainActivity.showConfirmDialog(2);
                        break;
                    }
                    break;
                // Shows a centered, dimmed popup listing recently used login accounts; the popup,
                // its list and adapter are built anew on every tap.
                case 15:
                    LoginActivity loginActivity = (LoginActivity) target;
                    Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                    // Hides the keyboard, using the currently focused view, before the popup is
                    // built.
                    ViewTextHelper.hideKeyboard(loginActivity, loginActivity.getCurrentFocus());
                    AnchoredPopup.Builder builder = new AnchoredPopup.Builder(loginActivity, R.layout.popupwindow_login_exist_accounts);
                    // Dim amount 0.5 differs from 1.0, so the check further down always calls
                    // applyWindowAlpha with 0.5 for this popup.
                    builder.dimAmount = 0.5f;
                    AnchoredPopup anchoredPopup = builder.build();
                    // The account list is a RecyclerView inside the popup's own content view,
                    // found by id and laid out vertically.
                    RecyclerView recyclerView = (RecyclerView) anchoredPopup.contentView.findViewById(R.id.accounts_rv);
                    recyclerView.setLayoutManager(new LinearLayoutManager(loginActivity));
                    // Only the presence of the static account manager is checked; the accounts
                    // themselves come from a static AppPreferences call. If it is unset the click
                    // throws UninitializedPropertyAccessException.
                    AppPreferences appPreferences = LoginActivity.accountManager;
                    if (appPreferences != null) {
                        ArrayList<Account> latestLoginAccounts = AppPreferences.getLatestLoginAccounts();
                        // A null is appended to the returned list, so the adapter gets one more
                        // item than there are saved accounts, the last with a null account; for
                        // example, two saved accounts give three items.
                        latestLoginAccounts.add(null);
                        ArrayList arrayList = new ArrayList();
                        // Each account, the trailing null included, is wrapped in a new
                        // AccountItem, keeping list order.
                        for (Account account : latestLoginAccounts) {
                            LatestLoginAccountsAdapter.AccountItem accountItem = new LatestLoginAccountsAdapter.AccountItem();
                            accountItem.account = account;
                            arrayList.add(accountItem);
                        }
                        // Glide's request manager is bound to the login activity, so image loads
                        // in the list follow that activity's lifecycle.
                        RequestManager requestManager = com.bumptech.glide.Glide.with(loginActivity);
                        LatestLoginAccountsAdapter latestLoginAccountsAdapter = new LatestLoginAccountsAdapter(loginActivity, requestManager, arrayList);
                        // Two callbacks are set: a listener built with the activity, adapter and
                        // popup, and an item click listener built with the popup and activity.
                        latestLoginAccountsAdapter.listener = new DeptTreePopupListener(loginActivity, latestLoginAccountsAdapter, anchoredPopup);
                        latestLoginAccountsAdapter.setOnItemClickListener(new ViewCallbackAdapter(anchoredPopup, loginActivity));
                        recyclerView.setAdapter(latestLoginAccountsAdapter);
                        ViewDataBinding viewDataBinding = loginActivity.mBinding;
                        if (viewDataBinding != null) {
                            // If isShowing reports true the tap dismisses the popup instead of
                            // showing it.
                            if (!anchoredPopup.isShowing()) {
                                float dimAmount = anchoredPopup.dimAmount;
                                if (dimAmount != 1.0f) {
                                    AnchoredPopup.applyWindowAlpha(anchoredPopup.activity, dimAmount);
                                }
                                // Gravity 17 with zero offsets places the popup at the center of
                                // the login layout's root view.
                                anchoredPopup.showAtLocation(viewDataBinding.getRoot(), 17, 0, 0);
                                break;
                            } else {
                                anchoredPopup.dismiss();
                                break;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                        throw null;
                    }
                // Saves the note: its id is read, a wait dialog shown, and NoteSaveTask run on
                // ThreadPools.highExecutor with the activity and that id. There is no null check,
                // so a null note fails on reading the id before the dialog appears.
                case 17:
                    NoteActivity noteActivity = (NoteActivity) target;
                    long noteId = noteActivity.note.id;
                    noteActivity.progressDialog.showWaitDialog();
                    ThreadPools.highExecutor.execute(new NoteSaveTask(noteActivity, noteId));
                    break;
                // Opens the app language setting screen from personal settings; the Intent carries
                // no extras.
                case 18:
                    int personalSettingValue = PersonalSettingActivity.DEFAULT_VALUE;
                    Context context = (PersonalSettingActivity) target;
                    Intrinsics.checkNotNullParameter(context, "this$0");
                    context.startActivity(new Intent(context, AppLangSettingActivity.class));
                    break;
                // Turns PIN protection off: PIN on is cleared, the PIN selection reset to 0 and
                // biometrics disabled, all before ActivityAction with 0 is queued on the executor,
                // so the writes are issued before that task is queued.
                case 19:
                    PinCodeValidateActivity pinCodeValidateActivity = (PinCodeValidateActivity) target;
                    AppPreferences.setPinCodeOn(false);
                    AppPreferences.setPinCodeSelect(0);
                    AppPreferences.setBiometricOnOff(false);
                    ThreadPools.highExecutor.execute(new ActivityAction(pinCodeValidateActivity, 0));
                    break;
                // Calls showDatePicker(false) on the search screen; target is cast with no null
                // check.
                case 21:
                    ((SearchActivity) target).showDatePicker(false);
                    break;
                // Dismisses the target popup view; no null check is made.
                case 22:
                    ((CustomPartShadowPopupView) target).dismiss();
                    break;
                // Starts a cloud search at most once per loading cycle: nothing happens while
                // getLoading is true.
                case 23:
                    String searchTag = SearchInCloudActivity.Companion.getTAG();
                    SearchInCloudActivity searchInCloudActivity = (SearchInCloudActivity) target;
                    Intrinsics.checkNotNullParameter(searchInCloudActivity, "this$0");
                    if (!searchInCloudActivity.getLoading()) {
                        // Loading is set before any view work, so a second tap during the delay
                        // below is ignored.
                        searchInCloudActivity.setLoading(true);
                        ActivitySearchCloudBinding searchInCloudBinding = searchInCloudActivity.mBinding;
                        if (searchInCloudBinding != null) {
                            // Focus must be tested before it is cleared on the next steps, or the
                            // delay would always be 0. For example, tapping while typing in the
                            // search field gives 200 ms, tapping with no focus there gives 0 ms.
                            int delay = searchInCloudBinding.searchBar.searchEdit.hasFocus() ? 200 : 0;
                            ActivitySearchCloudBinding searchInCloudBinding2 = searchInCloudActivity.mBinding;
                            if (searchInCloudBinding2 != null) {
                                searchInCloudBinding2.searchBar.searchEdit.clearFocus();
                                ActivitySearchCloudBinding searchInCloudBinding3 = searchInCloudActivity.mBinding;
                                if (searchInCloudBinding3 != null) {
                                    ViewTextHelper.hideKeyboardFromView(searchInCloudBinding3.searchBar.searchEdit);
                                    ActivitySearchCloudBinding searchInCloudBinding4 = searchInCloudActivity.mBinding;
                                    if (searchInCloudBinding4 != null) {
                                        // TaskRunnable7 gets 10, the activity and the clicked
                                        // view, and runs on the search layout's message queue once
                                        // the delay has passed.
                                        searchInCloudBinding4.searchBar.searchLayout.postDelayed(new TaskRunnable7(10, searchInCloudActivity, clickedView), delay);
                                        break;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                    }
                    break;
                // Calls submitSelection on the area selection screen.
                case 24:
                    int selectAreaCode = SelectAreaActivity.DEFAULT_CODE;
                    SelectAreaActivity selectAreaActivity = (SelectAreaActivity) target;
                    Intrinsics.checkNotNullParameter(selectAreaActivity, "this$0");
                    selectAreaActivity.submitSelection();
                    break;
                // Sets the stamp suggestion language to Japanese: the label shows the Japanese
                // string, the code ja is stored, and the bottom board is shown.
                case 25:
                    int stampCode = StampSuggestSetting.defaultCode;
                    StampSuggestSetting stampSuggestSetting = (StampSuggestSetting) target;
                    Intrinsics.checkNotNullParameter(stampSuggestSetting, "this$0");
                    StampSuggestBinding configureBinding = stampSuggestSetting.mBinding;
                    if (configureBinding != null) {
                        configureBinding.stampLanguages.setText(R.string.stamp_widget_lang_jp);
                        // mPref is only checked for being set; the code is stored through a static
                        // setter, not through that instance.
                        AppPreferences appPreferences2 = stampSuggestSetting.mPref;
                        if (appPreferences2 != null) {
                            AppPreferences.setStampSuggestLangCode("ja");
                            BottomButtonBoard bottomButtonBoard = stampSuggestSetting.bottomBoard;
                            // A null bottomBoard throws NullPointerException here, after the label
                            // and stored code have already changed.
                            Intrinsics.checkNotNull(bottomButtonBoard);
                            bottomButtonBoard.show();
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mPref");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                // Opens vote info for the timeline moment only when moment.isMine returns true;
                // otherwise the tap does nothing. A null moment throws NullPointerException at
                // either read.
                case 26:
                    int timelineDetailId = TimelineDetailActivity.NO_ID;
                    TimelineDetailActivity activity3 = (TimelineDetailActivity) target;
                    Intrinsics.checkNotNullParameter(activity3, "this$0");
                    Moment moment = activity3.getMoment();
                    Intrinsics.checkNotNull(moment);
                    if (moment.isMine(activity3)) {
                        Moment moment2 = activity3.getMoment();
                        Intrinsics.checkNotNull(moment2);
                        // Passes the moment's localId to launchVoteInfo.
                        TimelineVoteInfoActivity.launchVoteInfo(activity3, moment2.localId);
                        break;
                    } else {
                        break;
                    }
                // Toggles video recording: a tap while started stops it through stopRecord(true,
                // false); otherwise the UI, recorder and output file are set up and recording
                // starts.
                case 27:
                    VideoRecordActivity videoRecordActivity = (VideoRecordActivity) target;
                    Intrinsics.checkNotNullParameter(videoRecordActivity, "this$0");
                    if (videoRecordActivity.getMStartedFlag()) {
                        videoRecordActivity.stopRecord(true, false);
                        break;
                    } else {
                        // Progress is reset to 0 before the started flag is raised, so a new
                        // recording starts from an empty progress bar.
                        videoRecordActivity.setProgress(0.0f);
                        if (!videoRecordActivity.getMStartedFlag()) {
                            // The flag is raised before any recorder work; only the catch around
                            // start below clears it again, so a throw from an earlier step leaves
                            // it set.
                            videoRecordActivity.setMStartedFlag(true);
                            LayoutHolder layoutHolder = videoRecordActivity.mBinding;
                            // The progress bar is made visible, marked clicked and made clickable
                            // before recording starts.
                            if (layoutHolder != null) {
                                ((CircularProgressBar) layoutHolder.third).setVisibility(View.VISIBLE);
                                LayoutHolder layoutHolder2 = videoRecordActivity.mBinding;
                                if (layoutHolder2 != null) {
                                    ((CircularProgressBar) layoutHolder2.third).setClicked(true);
                                    LayoutHolder layoutHolder3 = videoRecordActivity.mBinding;
                                    if (layoutHolder3 != null) {
                                        ((CircularProgressBar) layoutHolder3.third).setClickable(true);
                                        LayoutHolder layoutHolder4 = videoRecordActivity.mBinding;
                                        if (layoutHolder4 != null) {
                                            ((TextView) layoutHolder4.second).setVisibility(View.VISIBLE);
                                            // The label reads 30'' to match the 30000 ms cap set
                                            // on the recorder below.
                                            LayoutHolder layoutHolder5 = videoRecordActivity.mBinding;
                                            if (layoutHolder5 != null) {
                                                ((TextView) layoutHolder5.second).setText("30''");
                                                Handler handler = videoRecordActivity.getHandler();
                                                Runnable runnable = videoRecordActivity.getProgressTask();
                                                // The progress task is first posted 300 ms ahead; it
                                                // is removed again if the recorder fails to start.
                                                handler.postDelayed(runnable, 300);
                                                videoRecordActivity.setRecording(true);
                                                // A new MediaRecorder is created per recording. The
                                                // setters must stay in this order, camera and
                                                // sources, then output format, then encoders and the
                                                // rest, since MediaRecorder rejects encoders or a
                                                // video size set before the output format.
                                                MediaRecorder mediaRecorder = new MediaRecorder();
                                                mediaRecorder.reset();
                                                mediaRecorder.setCamera(videoRecordActivity.getCamera());
                                                mediaRecorder.setAudioSource(5);
                                                mediaRecorder.setVideoSource(1);
                                                mediaRecorder.setOutputFormat(2);
                                                mediaRecorder.setAudioEncoder(3);
                                                mediaRecorder.setVideoEncoder(2);
                                                // 640 by 480 frames at 30 per second, with a bit
                                                // rate of 2097152 bits per second, that is 2 × 1024
                                                // × 1024, and a 90 degree rotation hint for
                                                // playback.
                                                mediaRecorder.setVideoSize(640, 480);
                                                mediaRecorder.setVideoFrameRate(30);
                                                mediaRecorder.setVideoEncodingBitRate(2097152);
                                                mediaRecorder.setOrientationHint(90);
                                                // Recording stops itself after 30000 ms, that is 30
                                                // seconds.
                                                mediaRecorder.setMaxDuration(30000);
                                                videoRecordActivity.mRecorder = mediaRecorder;
                                                // The file id is VID_ plus a yyyyMMdd_HHmmss
                                                // timestamp in the device's default time zone, so
                                                // two recordings started in the same second get the
                                                // same id.
                                                String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                                String fileId = ColorUtil.concat("VID_", format);
                                                videoRecordActivity.mVideoFileId = fileId;
                                                FileUtils.CacheType cacheType = FileUtils.CacheType.TIMELINE;
                                                if (fileId != null) {
                                                    // The path is built in the timeline cache with an
                                                    // .mp4 suffix, false passed through unchanged; a
                                                    // null result throws NullPointerException.
                                                    String buildFilePath = FileUtils.buildFilePath(cacheType, false, fileId, ".mp4");
                                                    Intrinsics.checkNotNull(buildFilePath);
                                                    videoRecordActivity.mVideoPath = buildFilePath;
                                                    String videoPath = videoRecordActivity.mVideoPath;
                                                    if (videoPath == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("mVideoPath");
                                                        throw null;
                                                    }
                                                    File file = new File(videoPath);
                                                    String parent = file.getParent();
                                                    Intrinsics.checkNotNullExpressionValue(parent, "getParent(...)");
                                                    String str4 = videoRecordActivity.mVideoPath;
                                                    if (str4 != null) {
                                                        Log.d("VideoRecordActivity", "video path: ".concat(str4));
                                                        MediaRecorder mediaRecorder2 = videoRecordActivity.mRecorder;
                                                        if (mediaRecorder2 != null) {
                                                            String str5 = videoRecordActivity.mVideoPath;
                                                            if (str5 != null) {
                                                                // setOutputFile, prepare and start must run in this
                                                                // order. If any throws, the recorder is released,
                                                                // the pending progress task removed and both
                                                                // recording flags cleared before the error is
                                                                // rethrown, so a later tap takes the start path
                                                                // again.
                                                                try {
                                                                    mediaRecorder2.setOutputFile(str5);
                                                                    mediaRecorder2.prepare();
                                                                    mediaRecorder2.start();
                                                                } catch (Throwable startError) {
                                                                    mediaRecorder2.release();
                                                                    handler.removeCallbacks(runnable);
                                                                    videoRecordActivity.setRecording(false);
                                                                    videoRecordActivity.setMStartedFlag(false);
                                                                    throw startError;
                                                                }
                                                                // The start time is taken only after start succeeds,
                                                                // so elapsed time counts from when recording
                                                                // actually began.
                                                                videoRecordActivity.setStartTime(System.currentTimeMillis());
                                                                LayoutHolder layoutHolder6 = videoRecordActivity.mBinding;
                                                                if (layoutHolder6 != null) {
                                                                    ((CircularProgressBar) layoutHolder6.third).setClickable(false);
                                                                    // The progress bar stops taking clicks right after
                                                                    // start, and DispatchRunnable10 with 26 is posted
                                                                    // for 1000 ms later.
                                                                    handler.postDelayed(new DispatchRunnable10(videoRecordActivity, 26), 1000);
                                                                    break;
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("mVideoPath");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mRecorder");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("mVideoPath");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mVideoFileId");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                        }
                    }
                    break;
                // Kinds with no case of their own, such as 4, 16 and 20, land here and finish the
                // notice screen, so target must then be that screen.
                default:
                    int noticePage = WowNoticeActivity.DEFAULT_PAGE;
                    Activity noticeActivity = (WowNoticeActivity) target;
                    Intrinsics.checkNotNullParameter(noticeActivity, "this$0");
                    noticeActivity.finish();
                    break;
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws by itself, so this outer throw is never reached; it only marks
            // the catch block as ending abruptly.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as from MediaRecorder.prepare) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at run time and the original
        // Throwable, checked or not, is thrown as it came in.
        throw (T) thrown;
    }
}
