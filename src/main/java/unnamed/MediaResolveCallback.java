package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.weldabex.MediaPath;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

public final class MediaResolveCallback implements TI.a, bo0, vp0 {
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
    public void k(pp0.a emitter) {
        switch (this.mode) {
            default:
                Uri uri = (Uri) this.data;
                MediaPath resolveMediaPath = MediaInputHelper.resolveMediaPath((Activity) this.host, uri, (FileUtils.CacheType) this.result);
                Logger2.debug("MediaInputHelper", "#resolveMediaPath, " + uri + " => " + resolveMediaPath);
                if (resolveMediaPath != null) {
                    emitter.c(resolveMediaPath);
                } else {
                    emitter.b(new RuntimeException("media path is null"));
                }
                emitter.a();
                return;
            case 2:
                int classInitFlag = ForwardMessageActivity.classInitFlag;
                ForwardMessage buildForwardMessageFromUri = ((ForwardMessageActivity) this.host).buildForwardMessageFromUri((Intent) this.data, (Uri) this.result);
                if (buildForwardMessageFromUri == null) {
                    emitter.b(new RuntimeException("forward message parsed error."));
                    return;
                } else {
                    emitter.c(buildForwardMessageFromUri);
                    emitter.a();
                    return;
                }
        }
    }

    @Override
    public void l(Wn0 node, int i) {
        if (node instanceof DI) {
            DI element = (DI) node;
            if (((PK) this.host).a((DI) this.data, element)) {
                ((FI) this.result).add(element);
            }
        }
    }

    @Override
    public void m(Wn0 node, int i) {
    }
}
