/*
 * Routes one-argument callbacks from many screens through a single Function1. The constructor
 * stores a target object and a case number, and invoke casts both the argument and the target to
 * the types that case expects, then acts on the UI objects the target holds. Most branches touch
 * view bindings, message boxes, adapters or buttons on the target, and they throw an
 * uninitialised-property error when that field is still null. Every branch returns Unit except the
 * Bundle case, which returns a Boolean. A case number paired with a target of the wrong type fails
 * with a ClassCastException at the first cast.
 */
package unnamed;

import java.util.LinkedHashMap;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;


import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Map;

import org.weldabex.api.AppPreferences;
import org.weldabex.ui.msg.InputBoardManager;
import org.weldabex.ui.msg.InputPanel;
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCreateActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactsAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalSearchedContactsAdapter;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

public final class ActivityCallbackHandler extends Lambda implements Function1 {
    /**
     * Picks the branch in invoke. Any value without its own case, including 1 and 12, runs the
     * default timeline branch.
     */
    public final int caseId;
    /**
     * The object each branch acts on. Its runtime type must match caseId, since every branch casts
     * it without checking.
     */
    public final Object target;

    /**
     * Passes 1 to the Lambda base as the arity, matching the single argument of invoke.
     */
    public ActivityCallbackHandler(Object target, int caseId) {
        super(1);
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        Object found = null;
        Object target = this.target;
        switch (this.caseId) {
            // Remote file list load failure: dismisses the loading box first, then shows the
            // load-failure toast with the fail icon. mMsgBox must already be set.
            case 0: {
                Integer errno = (Integer) arg;
                ChatRemoteFileListActivity activity = (ChatRemoteFileListActivity) target;
                MessageBox messageBox = activity.mMsgBox;
                if (messageBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                messageBox.dismiss();
                String message = activity.getString(org.garrorio.wowtalkbiz.R.string.cloud_file_management_load_files_failed);
                ToastUtils.showWithIcon(activity, DrawableIds.icon_28_fail, message, false);
                return Unit.INSTANCE;
            }
            // Back-press handler for the web screen. Instead of leaving at once, it asks the page
            // whether a nav_back_click function exists, and NavBackCallback receives the string
            // result of that check.
            case 2: {
                Intrinsics.checkNotNullParameter((OnBackPressedCallback) arg, "$this$addCallback");
                EasWebActivity activity = (EasWebActivity) target;
                ActivityBindingBase activityBindingBase = activity.mBinding;
                if (activityBindingBase != null) {
                    activityBindingBase.webView.evaluateJavascript("typeof nav_back_click === 'function'", new NavBackCallback(activity));
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            // Formats the string passed in into the link-info resource and shows it in the detail
            // view. mBinding must already be set.
            case 3: {
                String detail = (String) arg;
                ExtChatLinkDetailActivity activity = (ExtChatLinkDetailActivity) target;
                ActivityExChatLinkDetailBinding dialogBinding = activity.mBinding;
                if (dialogBinding != null) {
                    dialogBinding.detailView.setText(activity.getString(org.garrorio.wowtalkbiz.R.string.external_contact_link_info, detail));
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            // Handles the create-link result, a pair of error number and created link. Zero opens
            // the detail screen for the new link with expiration editing off and closes this one.
            // 8002, 8100 and 8101 only show a notice and leave the screen open. 8009 also returns
            // the error number to the caller and closes. Any other value shows a generic failure
            // toast and is logged with the number.
            case 4: {
                Pair2 pair = (Pair2) arg;
                ExternalChatLinkCreateActivity activity = (ExternalChatLinkCreateActivity) target;
                Object errnoValue = pair.first;
                int intValue = ((Number) errnoValue).intValue();
                if (intValue != 0) {
                    if (intValue == 8002) {
                        ToastUtils.showNotice(activity, org.garrorio.wowtalkbiz.R.string.external_contact_link_create_failure_expiration);
                    } else if (intValue != 8009) {
                        if (intValue == 8100) {
                            ToastUtils.showNotice(activity, org.garrorio.wowtalkbiz.R.string.external_contact_link_create_failure_limit);
                        } else if (intValue != 8101) {
                            ToastUtils.show(activity, org.garrorio.wowtalkbiz.R.string.operation_failed);
                            Logger2.log("ExternalChatLinkCreateActivity", "commit ex-link failure, errno = " + errnoValue);
                        } else {
                            ToastUtils.showNotice(activity, org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                        }
                    } else {
                        ToastUtils.showNotice(activity, org.garrorio.wowtalkbiz.R.string.external_contact_link_create_failure_exist);
                        Intent intent = new Intent();
                        intent.putExtra("external_link_create_errno", ((Number) errnoValue).intValue());
                        // RESULT_OK, so the caller gets the errno extra even though creation
                        // failed.
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                } else {
                    // pair.second must be Parcelable here, since it is put into the intent as the
                    // link extra.
                    Intent detailIntent = new Intent(activity, ExtChatLinkDetailActivity.class);
                    detailIntent.putExtra("external_chat_link", (Parcelable) pair.second);
                    detailIntent.putExtra("external_chat_link_edit_expiration", false);
                    activity.startActivity(detailIntent);
                    activity.finish();
                }
                return Unit.INSTANCE;
            }
            // Pushes the chat-link map to the contact list adapter and, if one exists, to the
            // search adapter. Each adapter gets its own LinkedHashMap copy, so changes to one
            // adapter's map do not reach the other or the caller's map. mAdapter is required, but
            // searchAdapter may be null.
            case 5: {
                Map map = (Map) arg;
                ExternalContactListActivity activity = (ExternalContactListActivity) target;
                ExternalContactsAdapter externalContactsAdapter = activity.mAdapter;
                if (externalContactsAdapter != null) {
                    // A null map stops here with a null-check failure before any adapter is
                    // touched.
                    Intrinsics.checkNotNull(map);
                    externalContactsAdapter.setChatLinks(new LinkedHashMap<>(map));
                    externalContactsAdapter.notifyDataSetChanged();
                    ExternalSearchedContactsAdapter externalSearchedContactsAdapter = activity.searchAdapter;
                    if (externalSearchedContactsAdapter != null) {
                        externalSearchedContactsAdapter.setChatLinks(new LinkedHashMap<>(map));
                        externalSearchedContactsAdapter.notifyDataSetChanged();
                    }
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
            // Download failure on file preview; the same toast is shown for any Boolean passed in.
            case 6: {
                Boolean result = (Boolean) arg;
                ToastUtils.show((FilePreviewActivity) target, org.garrorio.wowtalkbiz.R.string.messagecomposer_download_file_failure);
                return Unit.INSTANCE;
            }
            // Toggles the media and emotion buttons of the input board. A null view or any other
            // id does nothing. The buttons act as a pair: pressing one flips its own selection and
            // clears the other. Both buttons must be set, or the branch throws.
            case 7: {
                View view = (View) arg;
                InputBoardManager manager = (InputBoardManager) target;
                Integer viewId = null;
                if (view != null) {
                    viewId = Integer.valueOf(view.getId());
                }
                if (viewId != null && viewId.intValue() == ViewIds.btn_toggle_media) {
                    View mediaButton = manager.mBtnMedia;
                    boolean emotionMissing = false;
                    if (mediaButton != null) {
                        mediaButton.setSelected(!mediaButton.isSelected());
                        View emotionButton = manager.mBtnEmotion;
                        if (emotionButton != null) {
                            emotionButton.setSelected(false);
                        } else {
                            emotionMissing = true;
                        }
                        if (emotionMissing) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBtnEmotion");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mBtnMedia");
                        throw null;
                    }
                } else if (viewId != null && viewId.intValue() == ViewIds.btn_toggle_emotion) {
                    InputPanel panel = manager.panel;
                    Intrinsics.checkNotNull(panel);
                    // currentPage is compared with the page count. Below it, that page's type is
                    // checked. Equal to it, the last page is checked: for example, size 3 and
                    // currentPage 3 checks pages[2]. Above it, the panel is switched without
                    // checking.
                    if (panel.currentPage > 0) {
                        int size = panel.pager.pages.size();
                        int page = panel.currentPage;
                        if (page < size) {
                            if (panel.pager.pages.get(page).type != panel.emotionType) {
                                panel.switchPanel(2, 0);
                            }
                        } else if (page == size) {
                            if (panel.pager.pages.get(page - 1).type != panel.emotionType) {
                                panel.switchPanel(2, 0);
                            }
                        } else {
                            panel.switchPanel(2, 0);
                        }
                    }
                    View mediaButton = manager.mBtnMedia;
                    if (mediaButton != null) {
                        mediaButton.setSelected(false);
                        View emotionButton = manager.mBtnEmotion;
                        boolean emotionMissing = false;
                        if (emotionButton != null) {
                            emotionButton.setSelected(!emotionButton.isSelected());
                        } else {
                            emotionMissing = true;
                        }
                        if (emotionMissing) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBtnEmotion");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mBtnMedia");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            }
            case 8: {
                // Cancels the network call held as target when a Throwable arrives; the throwable
                // itself is not inspected.
                Throwable it = (Throwable) arg;
                ((retrofit2.Call) target).cancel();
                return Unit.INSTANCE;
            }
            // Failure of the AD login URL request, given as a pair of error number and company id.
            // It logs the error, resets the binding and the form to LOGIN_NOT, dismisses the
            // message box, and hands the error number to handleLoginError. It then starts the
            // banner status job in the view model scope. Both mBinding and mMsgBox must be set.
            case 9: {
                Pair2 pair = (Pair2) arg;
                Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
                int errno = ((Number) pair.first).intValue();
                String companyId = (String) pair.second;
                AppPreferences accountPrefs = LoginActivity.accountManager;
                LoginActivity activity = (LoginActivity) target;
                Logger2.log("LoginActivity", "#getADLoginUrlFailed, errno " + errno);
                ActivityLoginBinding binding = activity.mBinding;
                if (binding != null) {
                    LoginState state = LoginState.LOGIN_NOT;
                    binding.setLoginState(state);
                    MessageBox messageBox = activity.mMsgBox;
                    if (messageBox != null) {
                        messageBox.dismiss();
                        activity.handleLoginError(errno, 0, 0);
                        activity.setFormEnabled(state);
                        LoginViewModel viewModel = activity.getViewModel();
                        // The banner job runs with the company id of the failed request.
                        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, new LoginBannerStatusJob(viewModel, companyId, null), 3);
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            // Returns true when the bundle lacks the given key; an empty bundle yields true for
            // every key. This is the only branch whose result is not Unit.
            case 10: {
                String key = (String) arg;
                Bundle bundle = (Bundle) target;
                Intrinsics.checkNotNullParameter(key, "argName");
                return !bundle.containsKey(key);
            }
            // Note list result, where the pair's second element is a result code. 500 sends
            // message 3 to the activity handler, and any other code sends message 1. The adapter's
            // o_2 field is set to true first, and a null adapter throws before any message is
            // sent.
            case 11: {
                Pair2 pair = (Pair2) arg;
                NoteListActivity activity = (NoteListActivity) target;
                BaseQuickAdapter baseQuickAdapter = activity.adapter;
                if (baseQuickAdapter != null) {
                    baseQuickAdapter.o_2 = true;
                    int resultCode = ((Number) pair.second).intValue();
                    Handler handler = activity.messageHandler;
                    if (500 == resultCode) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
            // Tracks the push-to-talk service's focus. onFocusGained runs only on a change from
            // unfocused to focused, and focused is stored afterwards, so repeated true values call
            // it once.
            case 13: {
                boolean isFocused = ((Boolean) arg).booleanValue();
                PushToTalkService service = (PushToTalkService) target;
                if (!service.focused && isFocused) {
                    service.onFocusGained();
                }
                service.focused = isFocused;
                return Unit.INSTANCE;
            }
            // Shows the generic failure toast on the fragment's host activity.
            case 14: {
                Boolean multiforward = (Boolean) arg;
                ToastUtils.show(((SmsFragment) target).getActivity(), org.garrorio.wowtalkbiz.R.string.operation_failed);
                return Unit.INSTANCE;
            }
            // Timeline detail result code: 13 shows the deleted notice and 500 the no-permission
            // notice, each then closing the screen. A null or any other code leaves the screen
            // open.
            default: {
                Integer resultCode = (Integer) arg;
                TimelineDetailActivity activity = (TimelineDetailActivity) target;
                if (resultCode != null) {
                    int code = resultCode.intValue();
                    if (code == 13) {
                        ToastUtils.showNotice(activity, org.garrorio.wowtalkbiz.R.string.alert_msg_multilink_moment_delete);
                        activity.finish();
                    } else if (code == 500) {
                        ToastUtils.showNotice(activity, org.garrorio.wowtalkbiz.R.string.operation_no_permission);
                        activity.finish();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
