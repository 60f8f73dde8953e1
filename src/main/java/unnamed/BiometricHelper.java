/*
 * Shows a biometric prompt over an activity and hands the outcome to a PinMessageCallback wrapped
 * in an AuthCallback. Every call validates its texts first, then builds the prompt info, creates a
 * new BiometricPrompt on the main executor and starts authentication at once, so no prompt object
 * is kept between calls.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public final class BiometricHelper {

    /**
     * Checks run in this order: nulls, then an empty title, then an empty action. The first
     * failure throws IllegalArgumentException, or the null check's own exception, before any
     * prompt is built.
     */
    public static void showBiometricPrompt(String title, String subtitle, String description, String action, AppCompatActivity activity, PinMessageCallback listener) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        // The action text becomes the prompt's negative button label, so an empty one skips this
        // block and reaches the exception below without building a prompt.
        if (!TextUtils.isEmpty(action)) {
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle(title)
                    .setSubtitle(subtitle).setDescription(description).setNegativeButtonText(action)
                    .setConfirmationRequired(false).build();
            // With the main executor, the AuthCallback methods are invoked on the main thread
            // rather than a background one.
            Executor mainExecutor = ContextCompat.getMainExecutor(activity);
            Intrinsics.checkNotNullExpressionValue(mainExecutor, "getMainExecutor(...)");
            new BiometricPrompt(activity, mainExecutor, new AuthCallback(listener)).authenticate(promptInfo);
            return;
        }
        throw new IllegalArgumentException("Negative text must be set and non-empty.");
    }
}
