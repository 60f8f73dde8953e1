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

    @Override
    public void onData(int flag, byte[] data) {
        if (kind == 10 && data != null) {
            ThreadPools.defaultExecutor.execute(new TaskRunnable5(8, target, new String(data, StandardCharsets.UTF_8)));
        }
    }

    @Override
    public void onProgress(int flag, int progress, double percent) {
        if (kind == 10) {
            PushToTalkService.Companion.postStatus(PushToTalkService.PttUtils.PttErrorType.ERROR_UPLOAD_FAILED);
        }
    }

    @Override
    public void onChunk(int flag, byte[] chunk, double percent) {
    }
}
