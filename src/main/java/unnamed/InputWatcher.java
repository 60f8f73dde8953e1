/*
 * Watches a text field on one of two screens, chosen by mode. For mode 0, the activity must be an
 * ExtChatLinkEmailActivity. For any other mode, it must be an ExternalChatLinkCodeActivity. On
 * each text change, it enables the title bar's right button and shows or hides a clear button.
 * Nothing happens before or after a change.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.contacts.ExtChatLinkEmailActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCodeActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

public final class InputWatcher implements TextWatcher {

    /**
     * The mode selects the cast in onTextChanged: 0 selects the email screen, and every other
     * value selects the code screen.
     */
    public final int mode;
    public final BaseActivity activity;

    public InputWatcher(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // Unused no-op handlers.
    private void noOpTextChanged(int start, int before, int count, CharSequence text) {
    }

    private void noOpTextChangedOther(int start, int before, int count, CharSequence text) {
    }

    private void noOpAfterTextChangedOther(Editable editable) {
    }

    private void noOpAfterTextChanged(Editable editable) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // No mode does anything here; only onTextChanged reacts.
        switch(this.mode) {
            case 0:
            case 1:
                break;
            default:
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        switch(this.mode) {
            case 0:
            case 1:
                break;
            default:
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        byte visibility;

        // A mode of 1 falls to the default branch, as does any value other than 0.
        switch(this.mode) {
            case 0:
                ExtChatLinkEmailActivity emailActivity = (ExtChatLinkEmailActivity)this.activity;
                ExtChatLinkEmailBinding binding = emailActivity.mBinding;
                visibility = View.VISIBLE;
                // The button is enabled only when the text has characters other than leading and
                // trailing whitespace. For example, "  " leaves it disabled, while " a " enables
                // it.
                boolean hasText = false;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }

                TextView rightButton = (TextView) binding.titleBar.third;
                if (text != null) {
                    CharSequence trimmed = kotlin.text.StringsKt.trim(text);
                    if (trimmed != null && trimmed.length() > 0) {
                        hasText = true;
                    }
                }

                rightButton.setEnabled(hasText);
                ExtChatLinkEmailBinding currentBinding = emailActivity.mBinding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }

                // The clear button checks the untrimmed length, so "  " keeps it visible. Empty or
                // null text makes it INVISIBLE, which hides it but keeps its layout space.
                if (text == null || text.length() == 0) {
                    visibility = View.INVISIBLE;
                }

                currentBinding.fieldClearButton.setVisibility(visibility);
                break;
            default:
                ExternalChatLinkCodeActivity codeActivity = (ExternalChatLinkCodeActivity)this.activity;
                ExternalChatLinkCodeBinding codeBinding = codeActivity.mBinding;
                if (codeBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }

                byte clearVisibility;
                // Only non-null empty text hides the clear button with GONE, removing its space.
                // Null text leaves it VISIBLE.
                if (text != null && text.length() == 0) {
                    clearVisibility = View.GONE;
                } else {
                    clearVisibility = View.VISIBLE;
                }

                codeBinding.fieldClearBtn.setVisibility(clearVisibility);
                BindingOrProvider titleBar = codeActivity.mTitleBarLayoutBinding;
                if (titleBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBarLayoutBinding");
                    throw null;
                }

                TextView codeRightButton = (TextView) titleBar.third;
                // The right button is enabled only at exactly four characters: "123" and "12345"
                // keep it disabled, and "1234" enables it. Null text disables it.
                boolean complete = false;
                if (text != null) {
                    if (text.length() == 4) {
                        complete = true;
                    }
                }

                codeRightButton.setEnabled(complete);
                break;
        }
    }
}
