/*
 * Bridges androidx biometric prompt results to a PinMessageCallback owner. Each of the three
 * callback methods either forwards to the owner or logs, so the owner only ever sees an error
 * message or a success.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import androidx.biometric.BiometricPrompt;

public final class AuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final PinMessageCallback owner;

    public AuthCallback(PinMessageCallback pinMessageCallback) {
        this.owner = pinMessageCallback;
    }

    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        Intrinsics.checkNotNullParameter(errString, "errString");
        // The platform-supplied error text is converted to a String and shown as is, whatever the
        // error code.
        this.owner.showMessage(errString.toString());
    }

    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationFailed() {
        // A single failed attempt is only logged as a warning; the owner is not told, so the
        // prompt can stay open for another try.
        Log.w(AuthCallback.class.getSimpleName(), "Authentication failed for an unknown reason");
    }

    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Success is reported without passing on the result or its crypto object.
        this.owner.onSuccess();
    }
}
