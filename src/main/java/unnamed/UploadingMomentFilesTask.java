/*
 * Resumes a moment's pending photo uploads. It looks the moment up by id, and if any photo has
 * sentStatus 1, it refills the shared files list with all the moment's photos and hands them to
 * the service. If photos exist but none has that status, the moment's entry is removed from
 * uploadingFiles. A missing moment or an empty photo list changes nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.weldabex.api.Moment;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.ui.UploadingTimelineFileService;

public final class UploadingMomentFilesTask implements Runnable {
    public final long momentId;
    public final ArrayList files;
    public final UploadingTimelineFileService service;

    public UploadingMomentFilesTask(UploadingTimelineFileService service, long momentId, ArrayList files) {
        this.service = service;
        this.momentId = momentId;
        this.files = files;
    }

    @Override
    public final void run() {
        UploadingTimelineFileService service = this.service;
        long l = this.momentId;
        Moment moment = service.api.getMomentById(l);
        if (moment != null) {
            ArrayList<WFile> localMoment = moment.photos;
            if ((localMoment != null) && (!localMoment.isEmpty())) {
                // Resume uploading if any file still has status 1; otherwise stop tracking this moment.
                Iterator<WFile> it = moment.photos.iterator();
                while (it.hasNext()) {
                    if (it.next().sentStatus == 1) {
                        ArrayList memory = this.files;
                        // The list is cleared and refilled in place, so other holders of the same
                        // list see the new contents; all photos are passed, not only the pending
                        // ones.
                        memory.clear();
                        memory.addAll(moment.photos);
                        service.uploadNextFile(l, memory, new AtomicInteger(-1));
                        return;
                    }
                }
                service.uploadingFiles.remove(l);
            }
        }
    }
}
