/*
 * Answers the outcome of a permission request in one of two ways. If it was built with a block, it
 * passes the granted flag to that block and does nothing else. If it was built with a target and a
 * kind, it switches on the kind. Kind 2 opens the photo picker for a NewTaskCreateActivity. Kind
 * 13 sets up the Bluetooth proxy on a PushToTalkService, but only when the permission was granted.
 * Any other kind does nothing. The target must be of the type that its kind casts to.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import org.weldabex.api.WPhoto;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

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
            case 2: {
                // The new task screen's gallery entry: the picker gets the gallery photos picked
                // before (their captions, which its result may drop) and room for up to 9 photos;
                // its result comes back under request code 2.
                NewTaskCreateActivity activity = (NewTaskCreateActivity) target;
                ArrayList<String> picked = new ArrayList<>();
                for (WPhoto photo : activity.photos) {
                    if (photo.selected) {
                        picked.add(photo.caption);
                    }
                }
                // The count is 9 minus the number of unselected photos: with 5 photos of which 2
                // are selected, 9 - 5 + 2 = 6. The granted flag is passed on unchanged, even when
                // it is false.
                new ChoosePicLauncher(9 - activity.photos.size() + picked.size(), activity, picked).onResult(granted);
                return;
            }
            case 13:
                if (granted) {
                    ((PushToTalkService) target).setupBluetoothProxy();
                }
                return;
        }
    }
}
