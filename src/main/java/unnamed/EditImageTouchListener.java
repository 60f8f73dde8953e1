/*
 * Implements ImageViewTouch.b while holding the EditImageActivity it was created for. The class
 * declares no methods of its own.
 */
package unnamed;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

public final class EditImageTouchListener implements ImageViewTouch.b {

    public final EditImageActivity activity;

    public EditImageTouchListener(EditImageActivity activity) {
        this.activity = activity;
    }

}
