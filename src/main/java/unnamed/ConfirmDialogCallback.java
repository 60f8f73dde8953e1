/*
 * Runs an action picked by kind when a result is asked for: kind 0 opens the picture folder
 * chooser from an album screen, other kinds do nothing, and getResult always returns null.
 */
package unnamed;

import org.garrorio.wowtalkbiz.sms.album.AlbumActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity;

public final class ConfirmDialogCallback implements ResultSupplier<Object> {
    public final Object target;
    public final int kind;

    public ConfirmDialogCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object getResult() {
        switch (kind) {
            case 0:
                // target must be an AlbumActivity here.
                ChoosePicFolderActivity.launch(1, 1000, null, (AlbumActivity) target, false, false, false);
                return null;
            default:
                return null;
        }
    }
}
