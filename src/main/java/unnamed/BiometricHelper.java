package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.util.concurrent.Executor;

public final class BiometricHelper {

    /**
     * Checks run in this order: nulls, then an empty title, then the check on 0, then an empty
     * action. The first failure throws IllegalArgumentException, or the null check's own
     * exception, before any prompt is built.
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
        if (!androidx.biometric.c.c(0)) {
            throw new IllegalArgumentException("Authenticator combination is unsupported on API " + Build.VERSION.SDK_INT + ": " + String.valueOf(0));
        }
        // The action text is required; the exception below names it as the negative text.
        if (!TextUtils.isEmpty(action)) {
            TextUtils.isEmpty(action);
            BiometricPrompt.d promptInfo = new BiometricPrompt.d(title, subtitle, description, action, false);
            // The result reaches the listener through AuthCallback on the activity's main
            // executor.
            Executor mainExecutor = ThreadUtils.getMainExecutor(activity);
            Intrinsics.checkNotNullExpressionValue(mainExecutor, "getMainExecutor(...)");
            AuthCallback authCallback = new AuthCallback(listener);
            BiometricPrompt biometricPrompt = new BiometricPrompt();
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            androidx.biometric.g viewModel = new ViewModelProvider(activity).get(androidx.biometric.g.class);
            biometricPrompt.b = true;
            biometricPrompt.a_4 = supportFragmentManager;
            viewModel.d = mainExecutor;
            viewModel.e = authCallback;
            biometricPrompt.a(promptInfo);
            return;
        }
        throw new IllegalArgumentException("Negative text must be set and non-empty.");
    }
}
