/*
 * Relays a chip's checked-state change: first to the ChipGroupController reached by casting the
 * chip's q value to UpCallback, then to the listener held in the chip's p field, if there is one.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Chip chip = this.chip;
        ChipHolder.Ref<Chip> ref = chip.q;
        if (ref != null) {
            ChipGroupController chipGroupController = ((UpCallback) ref).listener;
            // A check calls check, while an uncheck also passes the controller's selectionRequired
            // flag; the change is announced only when that call returns true.
            if (isChecked ? chipGroupController.check(chip) : chipGroupController.uncheck(chip, chipGroupController.selectionRequired)) {
                chipGroupController.notifyCheckedChanged();
            }
        }
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.p;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
        }
    }
}
