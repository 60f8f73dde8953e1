package unnamed;

import android.view.View;

/**
 * Sends every click to target.handleClick(), whichever view was clicked.
 */
public final class ClickForwarder implements View.OnClickListener {
    public final PickerDialog target;

    public ClickForwarder(PickerDialog handler) {
        super();
        this.target = handler;
    }

    @Override
    public void onClick(View view) {
        target.handleClick();
    }
}
