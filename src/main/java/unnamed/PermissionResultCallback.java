package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;

public final class PermissionResultCallback implements PermissionHelper.PermissionCallback {
    public final Object target;
    public final int kind;
    public final Function1<Object, Unit> block;

    public PermissionResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        this.block = null;
    }

    public PermissionResultCallback(Function1<Object, Unit> block) {
        this.target = null;
        this.kind = -1;
        this.block = block;
    }

    @Override
    public void onResult(boolean granted) {
        if (block != null) {
            block.invoke(granted);
            return;
        }
        switch (kind) {
            case 13:
                if (granted) {
                    ((PushToTalkService) target).setupBluetoothProxy();
                }
                return;
        }
    }
}
