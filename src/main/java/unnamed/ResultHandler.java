/*
 * Single Kotlin function object whose kind field picks one of several unrelated result callbacks,
 * each casting the stored target to a specific screen or Bundle and the argument to the type that
 * callback expects. Most branches update views or show a toast and return Unit; kind 8 instead
 * returns a Boolean, so it works as a predicate. A target or argument of the wrong type for the
 * chosen kind fails at the cast, and several branches throw if a lateinit binding on the target
 * has not been set yet.
 */
package unnamed;

import kotlin.Triple;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import android.util.Pair;

public final class ResultHandler extends Lambda implements Function1 {
    /**
     * Fixed at construction and selects the branch in invoke, so each kind must be paired with the
     * target type its branch casts to.
     */
    public final int kind;
    public final Object target;

    public ResultHandler(Object target, int kind) {
        // Arity 1 matches invoke, which takes exactly one argument.
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        Object target = this.target;
        // Kinds 1 to 8 have their own branches; every other value, 0 included, reaches the default
        // branch.
        switch (this.kind) {
            case 1:
                Integer num = (Integer) obj;
                ChatRemoteFileListActivity chatRemoteFileListActivity = (ChatRemoteFileListActivity) target;
                MessageBox messageBox = chatRemoteFileListActivity.mMsgBox;
                if (messageBox == null) {
                    // throwUninitializedPropertyAccessException always throws, so the throw null
                    // after it is never reached; the same guard recurs for each binding read
                    // below.
                    Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                    throw null;
                }
                // Reports a failed file-list load: the wait dialog is closed, then an icon toast
                // with the failure text is shown.
                messageBox.dismissWaitDialog();
                String string = chatRemoteFileListActivity.getString(R.string.cloud_file_management_load_files_failed);
                ToastUtils.showIconToast(chatRemoteFileListActivity, DrawableResourceIds.icon_28_fail, string, false);
                return Unit.INSTANCE;
            case 2:
                Pair pair = (Pair) obj;
                // The pair carries two counts: the first drives the approval badge, the second the
                // title bar's right badge.
                int intValue = ((Number) pair.first).intValue();
                int intValue2 = ((Number) pair.second).intValue();
                CooperationNoticeActivity cooperationNoticeActivity = (CooperationNoticeActivity) target;
                // The approval badge shows only while tab 0 is current and the first count is
                // positive; e.g. (3, 0) on tab 0 shows it with the formatted 3, while (3, 0) on
                // another tab or (0, 5) on any tab hides it.
                if (cooperationNoticeActivity.currentTab != 0 || intValue <= 0) {
                    View view = cooperationNoticeActivity.approvalBadge;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    View view2 = cooperationNoticeActivity.approvalBadge;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                    }
                    TextView textView = cooperationNoticeActivity.approvalBadge;
                    if (textView != null) {
                        textView.setText(SqlArgs.formatCount(intValue));
                    }
                    // setBadgeShown(true) runs only on the show path; hiding the badge does not
                    // reset it.
                    cooperationNoticeActivity.setBadgeShown(true);
                }
                // The right badge is only ever made visible here; a second count of 0 leaves its
                // visibility as it was.
                if (intValue2 > 0) {
                    LayoutSwitchHolder layoutSwitchHolder = cooperationNoticeActivity.binding;
                    if (layoutSwitchHolder != null) {
                        ((TitleBarBinding3) layoutSwitchHolder.firstObject).rightBadge.setVisibility(View.VISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            case 3:
                Integer num2 = (Integer) obj;
                EasWebActivity easWebActivity = (EasWebActivity) target;
                // Only a non-null code of exactly 10000 shows the eas_deactivated toast; null or
                // any other code shows the failure toast.
                if (num2 == null || 10000 != num2.intValue()) {
                    ToastUtils.showFailureToast(easWebActivity, R.string.eas_url_get_failure);
                } else {
                    ToastUtils.showToast(easWebActivity, R.string.eas_deactivated);
                }
                // The activity finishes after either toast, so every outcome of this callback
                // closes the screen.
                easWebActivity.finish();
                return Unit.INSTANCE;
            case 4:
                String str = (String) obj;
                ExtChatLinkDetailActivity extChatLinkDetailActivity = (ExtChatLinkDetailActivity) target;
                ActivityExChatLinkDetailBinding dialogBinding = extChatLinkDetailActivity.mBinding;
                if (dialogBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                } else if (dialogBinding.isLoading) {
                    dialogBinding.subtitleView.setText(str);
                } else {
                    String string2 = extChatLinkDetailActivity.getString(R.string.external_contact_link_info_expiration, str);
                    dialogBinding.footerText.setText(string2);
                }
                return Unit.INSTANCE;
            case 5:
                Integer num3 = (Integer) obj;
                ExternalChatListForwardActivity externalChatListForwardActivity = (ExternalChatListForwardActivity) target;
                // A pending refresh is ended first: the flag is cleared and the refresh button's
                // animation stopped before any toast.
                if (externalChatListForwardActivity.isRefreshing) {
                    externalChatListForwardActivity.isRefreshing = false;
                    FilterBinding filterBinding = externalChatListForwardActivity.mTitleBarBinding;
                    if (filterBinding != null) {
                        filterBinding.refreshButton.clearAnimation();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                        throw null;
                    }
                }
                // Code -3 gives the network-error toast; null or any other code gives the generic
                // operation-failed toast.
                if (num3 == null || num3.intValue() != -3) {
                    ToastUtils.showToast(externalChatListForwardActivity, R.string.operation_failed);
                } else {
                    ToastUtils.showToast(externalChatListForwardActivity, R.string.network_error_pls_check);
                }
                return Unit.INSTANCE;
            case 6:
                Triple triple = (Triple) obj;
                // The third element is the result code; the Boolean second element decides the
                // star state or the failure message.
                int intValue3 = ((Number) triple.getThird()).intValue();
                ExternalContactActivity externalContactActivity = (ExternalContactActivity) target;
                // -3 gives the network toast, 0 sets favIV's selection to the second element, and
                // any other code shows the set or cancel failure toast chosen by that Boolean;
                // e.g. a code of 5 with true shows the set-failure message.
                if (intValue3 == -3) {
                    ToastUtils.showToast(externalContactActivity, R.string.network_error_pls_check);
                } else if (intValue3 == 0) {
                    ExternalContactNameHeaderBinding headerNameBinding = externalContactActivity.mHeaderNameBinding;
                    if (headerNameBinding != null) {
                        headerNameBinding.favIV.setSelected(((Boolean) triple.getSecond()).booleanValue());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mHeaderNameBinding");
                        throw null;
                    }
                } else {
                    ToastUtils.showToast(externalContactActivity, ((Boolean) triple.getSecond()).booleanValue() ? R.string.external_contact_fav_set_failure : R.string.external_contact_fav_cancel_failure);
                }
                return Unit.INSTANCE;
            case 7:
                Boolean bool = (Boolean) obj;
                LoginActivity loginActivity = (LoginActivity) target;
                ActivityLoginBinding loginBinding = loginActivity.mBinding;
                if (loginBinding != null) {
                    // The login state is reset to LOGIN_NOT before startNextActivity runs.
                    loginBinding.setLoginState(LoginState.LOGIN_NOT);
                    loginActivity.startNextActivity();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            case 8:
                String str2 = (String) obj;
                // Unlike the other kinds this returns a Boolean: true when the Bundle has no entry
                // for the key, so it can filter out keys already present; a null key throws before
                // the lookup.
                Intrinsics.checkNotNullParameter(str2, "key");
                return Boolean.valueOf(!((Bundle) target).containsKey(str2));
            // Every kind outside 0 to 8 treats the target as an SmsFragment and the argument as a
            // List.
            default:
                ((SmsFragment) target).adapter.setTargets((List) obj);
                return Unit.INSTANCE;
        }
    }
}
