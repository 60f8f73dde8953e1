/*
 * Waits on a permission answer. Each result, granted or not, is logged with kind and counts the
 * latch down once, which frees whatever thread is waiting on it.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

public final class UuidPermissionCallback implements PermissionHelper.PermissionCallback {
    public final Context context;
    public final CountDownLatch latch;
    public final int kind;

    public UuidPermissionCallback(Context context, CountDownLatch latch, int kind) {
        this.context = context;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean granted) {
        Logger2.debug("org.garrorio.wowtalkbiz.utils.Utils", "#getUUID, permission(" + kind + ") granted " + granted);
        // Counts down on a denial as well as on a grant.
        latch.countDown();
    }
}
