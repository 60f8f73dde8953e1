/*
 * Shared failure callback for several screens. Depending on selector, it dismisses that screen's
 * waiting dialog, or closes the FAQ page, and shows an error toast. Only selectors 1 and 2 cast
 * the consumed value, as a Boolean and an error code.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.ui.FAQPageActivity;

/**
 * Selector picks the handler and the type that target is cast to: 1, 2 and 3 each expect their
 * own type, and any other value expects SelectContactsActivity. A mismatched pair throws
 * ClassCastException.
 */
public final class ResultDispatcher3 implements ValueConsumer {
    public final int selector;
    public final Object target;

    public ResultDispatcher3(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override // unnamed.ValueConsumer
    public final void accept(final Object obj) {
        int i = this.selector;
        final Object target = this.target;
        switch (i) {
            case 1:
                // The value is only cast, never read; a non-Boolean throws ClassCastException.
                Boolean done = (Boolean) obj;
                ExternalChatListForwardActivity forwardActivity = (ExternalChatListForwardActivity) target;
                Intrinsics.checkNotNullParameter(forwardActivity, "this$0");
                MessageBox messageBox = forwardActivity.mMsgBox;
                if (messageBox != null) {
                    messageBox.dismissWaitDialog();
                    ToastUtils.showToast(forwardActivity, R.string.operation_failed);
                    return;
                }
                // A null mMsgBox raises Kotlin's uninitialized-property exception instead of
                // returning quietly.
                Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                throw null;
            case 2:
                Integer errorCode = (Integer) obj;
                int requestCode = FAQPageActivity.NO_VALUE;
                FAQPageActivity faqActivity = (FAQPageActivity) target;
                faqActivity.getClass();
                Logger2.error("FAQPageActivity", "get web url failed(" + errorCode + ")");
                // Codes 9008, 9010, 9005 and 9011 show the no-permission warning, and any other
                // code shows the generic failure; for example, 9010 gives the warning and 500
                // gives the failure toast.
                if (errorCode.intValue() == 9008 || errorCode.intValue() == 9010 || errorCode.intValue() == 9005 || errorCode.intValue() == 9011) {
                    ToastUtils.showWarningToast(faqActivity, R.string.operation_no_permission);
                } else {
                    ToastUtils.showToast(faqActivity, R.string.operation_failed);
                }
                // The FAQ page closes whichever toast was shown.
                faqActivity.finish();
                return;
            case 3:
                final OrganizationActivity organizationActivity = (OrganizationActivity) target;
                // messageBox is dereferenced with no null check, unlike mMsgBox in case 1.
                organizationActivity.messageBox.dismissWaitDialog();
                ToastUtils.showToast(organizationActivity, R.string.operation_failed);
                return;
            default:
                SelectContactsActivity selectActivity = (SelectContactsActivity) target;
                selectActivity.loadingDialog.dismissWaitDialog();
                ToastUtils.showToast(selectActivity, R.string.operation_failed);
                return;
        }
    }
}
