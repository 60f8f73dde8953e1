/*
 * Runs one of four unrelated jobs chosen by an int type code, casting target and payload to the
 * types that branch expects. Code 2 forwards a group-room click to the adapter's listener, and 6
 * starts push-to-talk recording. Code 7 marks a stamp pack as used on the server and posts the UI
 * update, while any other code fetches one stamp thumbnail. Callers must pair each type with
 * matching target and payload types, or the casts throw ClassCastException.
 */
package unnamed;

import android.content.Intent;



import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.contacts.adapter.DeptTreeContactAdapter;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadDetailActivity;

public final class DispatchRunnable13 implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public DispatchRunnable13(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 2: {
                DeptTreeContactAdapter adapter = (DeptTreeContactAdapter) this.target;
                final GroupChatRoom room = (GroupChatRoom) this.payload;
                adapter.listener.onGroupClick(room);
                return;
            }
            case 6: {
                PttFloatingWindow floatingWindow = (PttFloatingWindow) this.target;
                Intent intent = (Intent) this.payload;
                // isRecording is set before the checks, so it is true on both paths below.
                floatingWindow.isRecording = true;
                // Recording starts only when the service is running and the network is connected;
                // otherwise the buttons are refreshed instead of broadcasting.
                if (PushToTalkService.PttUtils.INSTANCE.isServiceRunning(floatingWindow.context) && NetworkUtils.isNetworkConnected(floatingWindow.context)) {
                    intent.setAction("start_recording");
                    AppContext.get().sendBroadcast(intent);
                } else {
                    floatingWindow.refreshButtonStates();
                }

                return;
            }
            case 7: {
                StampPackDownloadDetailActivity detailActivity = (StampPackDownloadDetailActivity) this.target;
                WebServerIF api = WebServerIF.getInstance2(detailActivity);
                api.setStampPackageShown(detailActivity.stampPack.packId, true);
                // The download is reported to the server only while the pack has not yet been
                // downloaded.
                if (!detailActivity.stampPack.hasDownloaded()) {
                    api.reportStampPackageDownload(detailActivity.stampPack);
                }

                boolean sorted = api.moveStampPackage(detailActivity.stampPack);
                Logger2.log("StampPackDownloadDetailActivity", "#setPackUsed, sorted(" + sorted);
                final MessageBox msg = (MessageBox) this.payload;
                // The UI change goes through runOnUiThread, so this branch can run on any thread.
                detailActivity.runOnUiThread(new PackUsedUiUpdate(detailActivity, msg, sorted));
                return;
            }
            default: {
                StampPackDownloadTask downloadTask = (StampPackDownloadTask) this.target;
                final int packId = downloadTask.pack.packId;
                final Stamp stampThumb = (Stamp) this.payload;
                Logger2.trace("StampPackDownloadTask", "download stamp thumb of " + packId + "(" + stampThumb.fileName + ")");
                // A thumbnail already on disk is not fetched again; the callback still gets
                // onChunk with null data and 0.0, so the task sees this stamp as handled.
                if (DispatchAdapter.fileExists(stampThumb.getLocalPath(true))) {
                    downloadTask.downloadCallback.onChunk(stampThumb.id, (byte[]) null, 0.0D);
                } else {
                    stampThumb.download(true, downloadTask.downloadCallback);
                }
            }
        }
    }
}
