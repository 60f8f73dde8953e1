/*
 * Callable3 whose subscribe does one of two jobs, chosen by mode, and reports the outcome through
 * the emitter. The three generic fields are cast differently for each mode. Mode 2 builds a
 * ForwardMessage from an intent and URI on a ForwardMessageActivity. Every other mode resolves a
 * media URI to a MediaPath on an Activity, using a cache type.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.weldabex.MediaPath;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

public final class MediaResolveCallback implements Callable3 {
    public final int mode;
    public final Object host;
    public final Object data;
    public final Object result;

    public MediaResolveCallback(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.host = obj;
        this.data = obj2;
        this.result = obj3;
    }

    @Override
    public void subscribe(CreateObservable.Emitter emitter) {
        switch (this.mode) {
            // Any mode other than 2 lands here, with host as the Activity, data as the Uri and
            // result as the cache type.
            default:
                Uri uri = (Uri) this.data;
                MediaPath resolveMediaPath = MediaInputHelper.resolveMediaPath((Activity) this.host, uri, (FileUtils.CacheType) this.result);
                Logger2.debug("MediaInputHelper", "#resolveMediaPath, " + uri + " => " + resolveMediaPath);
                if (resolveMediaPath != null) {
                    emitter.onNext(resolveMediaPath);
                } else {
                    emitter.onError(new RuntimeException("media path is null"));
                }
                emitter.onComplete();
                return;
            case 2:
                int classInitFlag = ForwardMessageActivity.DEFAULT_FLAG;
                ForwardMessage buildForwardMessageFromUri = ((ForwardMessageActivity) this.host).getForwardMessageFromUri((Intent) this.data, (Uri) this.result);
                // A null parse ends with onError alone; a successful parse emits the message and
                // then completes.
                if (buildForwardMessageFromUri == null) {
                    emitter.onError(new RuntimeException("forward message parsed error."));
                    return;
                } else {
                    emitter.onNext(buildForwardMessageFromUri);
                    emitter.onComplete();
                    return;
                }
        }
    }
}
