/*
 * Adapts a TimePickerView to View.OnClickListener, forwarding every click on the listened view to
 * the picker's handleClick.
 */
package unnamed;

import android.view.View;

import com.bigkoo.pickerview.view.TimePickerView;

public final class ClickForwarder implements View.OnClickListener {
    public final TimePickerView target;

    public ClickForwarder(TimePickerView handler) {
        super();
        this.target = handler;
    }

    @Override
    public void onClick(View view) {
        target.handleClick();
    }
}
