/*
 * Implements View.OnClickListener with a handler that has an empty body.
 */
package unnamed;

import android.view.View;

public final class TimelineClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Clicks are ignored.
    }
}
