package unnamed;

import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;

public final class PermissionResultCallback implements PermissionHelper.PermissionCallback {
    public final Object target;
    public final int kind;

    public PermissionResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean granted) {
        switch (kind) {
            case 13:
                if (granted) {
                    ((PushToTalkService) target).setupBluetoothProxy();
                }
                return;
        }
    }
}
