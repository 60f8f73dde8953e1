/*
 * Hands a chosen private key and certificate chain to the pending client-certificate request held
 * by ADLoginWebActivity, so the login page's handshake can continue with that certificate.
 */
package unnamed;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.garrorio.wowtalkbiz.ui.ADLoginWebActivity;

public final class KeyChainResultRunnable implements Runnable {
    public final ADLoginWebActivity activity;
    public final PrivateKey privateKey;
    public final X509Certificate[] certificateChain;
    public final int kind;

    public KeyChainResultRunnable(ADLoginWebActivity activity, PrivateKey privateKey,
            X509Certificate[] certificateChain, int kind) {
        this.activity = activity;
        this.privateKey = privateKey;
        this.certificateChain = certificateChain;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The request may already be gone; when it is null nothing is answered and the key and
        // chain are dropped.
        if (activity.clientCertRequest != null) {
            activity.clientCertRequest.proceed(privateKey, certificateChain);
        }
    }
}
