/*
 * When the view is clicked, calls dismiss on the F field of the EditImageActivity given at
 * construction.
 */
package unnamed;

import android.view.View;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

public final class EditImageDismissListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public EditImageDismissListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.F.dismiss();
    }
}
