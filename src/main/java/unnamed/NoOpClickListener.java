/*
 * Click listener that does nothing on click. Setting it still makes a view clickable.
 */
package unnamed;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
