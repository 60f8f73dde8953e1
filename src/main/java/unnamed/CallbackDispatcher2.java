package unnamed;

import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.weldabex.api.FileTransferListener;

import java.nio.charset.StandardCharsets;

public final class CallbackDispatcher2 implements FileTransferListener {
    public final Object target;
    public final int kind;

    public CallbackDispatcher2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** A failed upload reports its reason here. */
    @Override
    public void onData(int flag, byte[] data) {
        if (kind == 10) {
            PushToTalkService.Companion.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_UPLOAD_FAILED);
        }
    }

    @Override
    public void onProgress(int flag, int progress, double percent) {
    }

    /** A finished upload hands over the stored file's key, which the clip is sent with. */
    @Override
    public void onChunk(int flag, byte[] chunk, double percent) {
        if (kind == 10 && chunk != null) {
            ThreadPools.defaultExecutor.execute(new TaskRunnable5(8, target, new String(chunk, StandardCharsets.UTF_8)));
        }
    }
}
