/*
 * Cancels the login page's pending client certificate request when there is one; with none it does
 * nothing.
 */
package unnamed;

import org.garrorio.wowtalkbiz.ui.ADLoginWebActivity;

public final class NoAliasRunnable implements Runnable {
    public final ADLoginWebActivity activity;
    public final int kind;

    public NoAliasRunnable(ADLoginWebActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.clientCertRequest != null) {
            activity.clientCertRequest.cancel();
        }
    }
}
