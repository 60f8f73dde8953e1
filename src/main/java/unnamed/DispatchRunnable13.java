package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeContactAdapter;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadDetailActivity;

/**
 * Several unrelated jobs share this Runnable. type picks the job, and each case casts target and
 * payload to its own types. A mismatched pair throws ClassCastException.
 */
public final class DispatchRunnable13 implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public DispatchRunnable13(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    private void deliverPlayerMessage() {
        QueuedPlayerMessage message = (QueuedPlayerMessage) this.payload;
        try {
            synchronized (message) {
            }
            try {
                message.target.handleMessage(message.type, message.payload);
            } finally {
                message.markAsProcessed(true);
            }
        } catch (PlaybackFailureException e) {
            AppContext.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
            // The failure is logged and then rethrown unchecked, so it leaves run().
            throw new RuntimeException(e);
        }
    }

    private void deleteFirebaseToken() {
        FirebaseMessaging messaging = (FirebaseMessaging) this.target;
        TaskCompletionSource completionSource = (TaskCompletionSource) this.payload;
        com.google.firebase.messaging.a status = FirebaseMessaging.n;
        try {
            final MessagingRpc client = messaging.e;
            Bundle bundle = new Bundle();
            bundle.putString("delete", "1");
            // Blocks this thread until the delete request finishes. If it fails, the cache entry
            // is kept and the exception goes to completionSource.
            Tasks.await(client.extractResponse(client.send(MessagingMetadata.getDefaultSenderId(client.firebaseApp), "*", bundle)));
            com.google.firebase.messaging.a cache = FirebaseMessaging.c(messaging.d);
            String subtype = messaging.d();
            String senderId = MessagingMetadata.getDefaultSenderId(messaging.a_4);
            // The entry is removed while holding the cache lock. commit writes synchronously
            // before the result is set.
            synchronized (cache) {
                String base = com.google.firebase.messaging.a.a(subtype, senderId);
                SharedPreferences.Editor editor = cache.a_4.edit();
                editor.remove(base);
                editor.commit();
            }
            // completionSource always gets exactly one outcome: null on success, or the caught
            // exception.
            completionSource.setResult(null);
        } catch (Exception e) {
            completionSource.setException(e);
        }
    }

    @Override
    public final void run() {
        // Any type above 7 falls through to the default stamp thumbnail download.
        switch (this.type) {
            case 0: {
                HandlerHolder.Entry holder = (HandlerHolder.Entry) this.target;
                int version = Constants2.sdkInt;
                holder.dispatcher.deliver((UploadController.UploadListener) this.payload);
                return;
            }
            case 1: {
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
                ResultFuture innerFuture = (ResultFuture) this.payload;
                synchronized (worker.m) {
                    // If worker.n is set, worker.o gets a new androidx.work.c.a.b. Otherwise it
                    // follows innerFuture. Both paths run under worker.m.
                    if (worker.n) {
                        SettableValueFuture<androidx.work.c.a> future = worker.o;
                        String tag = ConstraintTrackingLog.TAG;
                        future.set(new androidx.work.c.a.b());
                    } else {
                        worker.o.setFuture(innerFuture);
                    }

                    UnitValue unit = UnitValue.INSTANCE;
                }

                return;
            }
            case 2: {
                DeptTreeContactAdapter adapter = (DeptTreeContactAdapter) this.target;
                final GroupChatRoom room = (GroupChatRoom) this.payload;
                adapter.roomClickListener.onRoomClick(room);
                return;
            }
            case 3:
                this.deliverPlayerMessage();
                return;
            case 4: {
                final Intent intent = (Intent) this.payload;
                IntentDispatcher.dispatch(intent);
                return;
            }
            case 5:
                this.deleteFirebaseToken();
                return;
            case 6: {
                PttFloatingWindow floatingWindow = (PttFloatingWindow) this.target;
                Intent intent = (Intent) this.payload;
                // Set before the checks, so isRecording stays true even when no broadcast is sent.
                floatingWindow.isRecording = true;
                int state = PushToTalkService.state;
                // Recording starts only when the service is running and the network is connected.
                // Otherwise only the buttons are refreshed.
                if (PushToTalkService.PttUtils.isServiceRunning(floatingWindow.context) && NetworkUtils.isNetworkConnected(floatingWindow.context)) {
                    intent.setAction("start_recording");
                    AppContext.get().sendBroadcast(intent);
                } else {
                    floatingWindow.refreshButtonStates();
                }

                return;
            }
            case 7: {
                int requestCode = StampPackDownloadDetailActivity.requestCode;
                StampPackDownloadDetailActivity detailActivity = (StampPackDownloadDetailActivity) this.target;
                WebServerIF api = WebServerIF.getInstance2(detailActivity);
                api.setStampPackageShown(detailActivity.stampPack.packId, true);
                // A download is reported only for packs not yet downloaded. The pack is marked
                // shown and moved either way.
                if (!detailActivity.stampPack.hasDownloaded()) {
                    api.reportStampPackageDownload(detailActivity.stampPack);
                }

                boolean sorted = api.moveStampPackage(detailActivity.stampPack);
                Logger2.log("StampPackDownloadDetailActivity", "#setPackUsed, sorted(" + sorted);
                final MessageBox msg = (MessageBox) this.payload;
                // The API calls above run on this thread. The UI update is posted to the
                // activity's UI thread.
                detailActivity.runOnUiThread(new PackUsedUiUpdate(detailActivity, msg, sorted));
                return;
            }
            default: {
                StampPackDownloadTask downloadTask = (StampPackDownloadTask) this.target;
                final int packId = downloadTask.pack.packId;
                final Stamp stampThumb = (Stamp) this.payload;
                Logger2.trace("StampPackDownloadTask", "download stamp thumb of " + packId + "(" + stampThumb.fileName + ")");
                // A thumbnail already on disk is reported through onChunk with a null path and 0.0
                // instead of being downloaded again.
                if (DispatchAdapter.fileExists(stampThumb.getLocalPath(true))) {
                    downloadTask.downloadCallback.onChunk(stampThumb.id, (String) null, 0.0D);
                } else {
                    stampThumb.download(true, downloadTask.downloadCallback);
                }
            }
        }
    }
}
