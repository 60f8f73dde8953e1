/*
 * SpinnerAdapter that also offers clear and a drop-down view theme getter.
 */
package unnamed;

import android.content.res.Resources;
import android.widget.SpinnerAdapter;

public interface ThemedSpinnerAdapter extends SpinnerAdapter {

    void clear();

    Resources.Theme getDropDownViewTheme();
}
