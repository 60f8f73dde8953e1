/*
 * Downloads one stamp pack as a chain of steps run on ThreadPools.defaultExecutor. run fills queue
 * with two pack-level steps and two steps per stamp returned by getStampInfo, then calls runNext
 * to start the first. nextIndex records which step comes next; past the end of queue, a
 * DispatchRunnable11 is executed instead. In downloadCallback, each onChunk counts a finished
 * transfer, logs the percentage, posts it to the main thread when listeners exist, and then starts
 * the next step. onData hands an error text to a MessageTask. Tasks are equal when their packs
 * share a packId.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.weldabex.api.FileTransferListener;
import org.weldabex.api.WebServerIF;

public final class StampPackDownloadTask implements Runnable {
    public final Context context;
    public final boolean autoStart;
    public final StampPack pack;
    public final ArrayList queue;
    public final StampDownloadListener listener;
    public final java.util.HashSet<Object> listeners = new HashSet();
    /**
     * Starts at -1 so the first incrementAndGet yields index 0. The atomic increment gives each
     * runNext call its own index.
     */
    public final java.util.concurrent.atomic.AtomicInteger nextIndex = new AtomicInteger(-1);
    /**
     * Bound to the main looper, so progress updates posted through it run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int downloaded;
    public StampPackDownloadManager connection;
    public final FileTransferListener downloadCallback = new FileTransferListener() {
        @Override
        public final void onProgress(int id, int count, double value) {
        }

        @Override
        public final void onChunk(int id, byte[] data, double value) {
            StampPackDownloadTask task = StampPackDownloadTask.this;
            ++task.downloaded;
            // The denominator equals the queue size when getStampInfo returns stampCount stamps.
            // With 4 stamps it is 10, so after 3 chunks progress is 300 / 10 = 30, truncated by
            // integer division.
            int progress = task.downloaded * 100 / ((task.pack.stampCount + 1) * 2);
            StringBuilder message = BaseModel.newBuilderWithInt(progress, "#onProgressUpdate(downloaded a stamp), progress ", "%, pack_id ");
            message.append(StampPackDownloadTask.this.pack.packId);
            Logger2.info("StampPackDownloadTask", message.toString());
            if (StampPackDownloadTask.this.listeners.isEmpty() == false) {
                StampPackDownloadTask.this.handler.post(new IntTaskRunnable(progress, 3, StampPackDownloadTask.this));
            }

            StampPackDownloadTask.this.runNext();
        }

        @Override
        public final void onData(int id, byte[] data) {
            String message;
            if (data != null && data.length != 0) {
                // Non-empty data becomes the error text, decoded with the platform default
                // charset.
                message = new String(data);
            } else {
                message = "stamp pack download failure...";
            }

            ThreadPools.defaultExecutor.execute(new MessageTask(7, StampPackDownloadTask.this, message));
        }
    };

    public StampPackDownloadTask(Context context, StampPack pack, StampDownloadListener listener, boolean autoStart) {
        // The application context is kept instead of the one passed in, so the task does not hold
        // the caller's shorter-lived context.
        this.context = context.getApplicationContext();
        this.autoStart = autoStart;
        this.pack = pack;
        this.listener = listener;
        // Sized for the two pack steps plus two steps per stamp.
        this.queue = new ArrayList(pack.stampCount * 2 + 2);
        if (listener != null) {
            this.listeners.add(listener);
        }

    }

    public final void runNext() {
        int index = this.nextIndex.incrementAndGet();
        // Each call that finds the index at or past the queue size runs the finishing step instead
        // of a queued one.
        if (index >= this.queue.size()) {
            ThreadPools.defaultExecutor.execute(new DispatchRunnable11(this, 25));
        } else {
            Runnable step = (Runnable)this.queue.get(index);
            ThreadPools.defaultExecutor.execute(step);
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean isTask = other instanceof StampPackDownloadTask;
        boolean result = false;
        if (!isTask) {
            return false;
        } else {
            StampPackDownloadTask task = (StampPackDownloadTask)other;
            if (this.pack.packId == task.pack.packId) {
                result = true;
            }

            return result;
        }
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, which compares only packId.
        return this.pack.packId;
    }

    // queues two steps for the pack and two for each of its stamps, then starts the first one
    @Override
    public final void run() {
        Logger2.debug("StampPackDownloadTask", "begin download stamp_pack, pack_id = " + this.pack.packId);
        ArrayList steps = this.queue;
        DispatchRunnable10 firstStep = new DispatchRunnable10(this, 19);
        steps.add(firstStep);
        steps = this.queue;
        TaskRunnable3 secondStep = new TaskRunnable3(this, 26);
        steps.add(secondStep);
        List stamps = WebServerIF.getInstance2(this.context).getStampInfo(this.pack.packId);
        // With a null or empty stamp list, only the two pack-level steps are queued.
        if (stamps != null && !stamps.isEmpty()) {
            Iterator iterator = stamps.iterator();

            while(iterator.hasNext()) {
                Stamp stamp = (Stamp)iterator.next();
                steps = this.queue;
                DispatchRunnable13 stampStep = new DispatchRunnable13(8, this, stamp);
                steps.add(stampStep);
                steps = this.queue;
                IndexedTaskRunnable stampFollowUp = new IndexedTaskRunnable(5, this, stamp);
                steps.add(stampFollowUp);
            }
        }

        this.runNext();
    }
}
