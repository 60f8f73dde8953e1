/*
 * Receives the alias the user picks in the system KeyChain certificate chooser and hands the
 * result back to the login activity on its UI thread. A non-null alias loads the private key and
 * certificate chain, which BackgroundTask4 delivers to the activity. A null alias or any lookup
 * exception posts the same TaskRunnable3 task instead.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.security.KeyChainException;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.garrorio.wowtalkbiz.login.DAccountLoginWebActivity;

public final class ClientCertCallback implements KeyChainAliasCallback {
    public final DAccountLoginWebActivity activity;

    public ClientCertCallback(DAccountLoginWebActivity dAccountLoginWebActivity) {
        this.activity = dAccountLoginWebActivity;
    }

    @Override
    public final void alias(String str) {
        DAccountLoginWebActivity requestPrivateKey = this.activity;
        Intrinsics.checkNotNull(requestPrivateKey, "this$0");
        // A null alias is what KeyChain passes when no certificate was chosen, so no lookup is
        // attempted.
        if (str == null) {
            requestPrivateKey.runOnUiThread(new TaskRunnable3(requestPrivateKey, 7));
            return;
        }
        try {
            // These KeyChain calls may block and must not run on the main thread, so only their
            // results are posted to the UI thread.
            PrivateKey privateKey = KeyChain.getPrivateKey(requestPrivateKey, str);
            X509Certificate[] certificateChain = KeyChain.getCertificateChain(requestPrivateKey, str);
            requestPrivateKey.runOnUiThread(new BackgroundTask4(requestPrivateKey, privateKey, certificateChain, 1));
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Catching InterruptedException clears the thread's interrupt flag; setting it again
            // lets code further up this thread still see the interrupt.
            Thread.currentThread().interrupt();
            requestPrivateKey.runOnUiThread(new TaskRunnable3(requestPrivateKey, 7));
        } catch (KeyChainException e2) {
            e2.printStackTrace();
            requestPrivateKey.runOnUiThread(new TaskRunnable3(requestPrivateKey, 7));
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
            requestPrivateKey.runOnUiThread(new TaskRunnable3(requestPrivateKey, 7));
        }
    }
}
