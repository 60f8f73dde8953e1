/*
 * Turns a completed installation id task into the device UUID, then releases a thread waiting on
 * the latch.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public final class InstallationIdListener implements OnCompleteListener<String> {
    public final CountDownLatch latch;

    public InstallationIdListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) {
            // nameUUIDFromBytes gives a name-based UUID from the id's UTF-8 bytes, so the same id
            // always yields the same UUID.
            DeviceUtils.deviceUuid = UUID.nameUUIDFromBytes(task.getResult().getBytes(StandardCharsets.UTF_8));
        }
        // The latch counts down even on failure or an empty result, which leaves deviceUuid
        // unchanged and keeps the waiter from blocking.
        latch.countDown();
    }
}
