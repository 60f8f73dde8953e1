/*
 * Tracks which checkable items in a chip group are checked, by view id, and keeps each item's own
 * checked flag in step with that set. check adds an id; in single-selection mode it first unchecks
 * the item that was selected. uncheck removes an id unless a required selection would become
 * empty. notifyCheckedChanged reports the change through the ChipGroup callback, and
 * collectCheckedChildIds returns the checked ids in child order.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.chip.ChipGroup$a;
import com.google.android.material.chip.ChipGroup$b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class ChipGroupController<T extends CheckableItem<T>> {
    public Callback callback;
    public boolean singleSelection;
    public boolean selectionRequired;
    /**
     * Maps view id to item, so check can find the previously selected item from its id.
     */
    public final HashMap viewsById = new HashMap<>();
    /**
     * Ids of checked items; this set holds the selection, and each item's checked flag is made to
     * match it.
     */
    public final HashSet checkedIds = new HashSet<>();

    /**
     * Returns true only when the id was actually removed. When z is true and this is the only
     * checked id, the item is checked again and false is returned.
     */
    public final boolean uncheck(CheckableItem<T> item, boolean z) {
        int id = item.getId();
        HashSet hashSet = this.checkedIds;
        if (!hashSet.contains(id)) {
            return false;
        }
        // keep the last checked item when a selection is required
        if (z && hashSet.size() == 1 && hashSet.contains(id)) {
            item.setChecked(true);
            return false;
        }
        boolean remove = hashSet.remove(id);
        if (item.isChecked()) {
            item.setChecked(false);
        }
        return remove;
    }

    public final boolean check(CheckableItem<T> item) {
        int id = item.getId();
        HashSet hashSet = this.checkedIds;
        if (hashSet.contains(id)) {
            return false;
        }
        // getSingleCheckedId gives -1 outside single-selection mode or when nothing is checked. In
        // single mode the current item is unchecked first, with z false so the required-selection
        // rule cannot block the swap.
        CheckableItem previous = (CheckableItem) this.viewsById.get(getSingleCheckedId());
        if (previous != null) {
            uncheck(previous, false);
        }
        boolean add = hashSet.add(id);
        if (!item.isChecked()) {
            item.setChecked(true);
        }
        return add;
    }

    public final void notifyCheckedChanged() {
        Callback callback = this.callback;
        if (callback != null) {
            new HashSet(this.checkedIds);
            ChipGroup$a chipGroup$a = (ChipGroup$a) callback;
            ChipGroup chipGroup = chipGroup$a.this$0;
            ChipGroup.d listener = chipGroup.n;
            if (listener != null) {
                chipGroup.o.collectCheckedChildIds(chipGroup);
                ChipGroup$b chipGroup$b = (ChipGroup$b) listener;
                ChipGroup chipGroup2 = chipGroup$b.this$0;
                // The listener is called only in single-selection mode, and it receives the
                // group's checked chip id.
                if (chipGroup2.o.singleSelection) {
                    chipGroup$b.val$listener.onCheckedChanged(chipGroup2, chipGroup2.getCheckedChipId());
                }
            }
        }
    }

    public final int getSingleCheckedId() {
        if (this.singleSelection) {
            HashSet hashSet = this.checkedIds;
            if (!hashSet.isEmpty()) {
                // Takes the first id the iterator yields; in this mode check removes the old id
                // before adding a new one.
                return ((Integer) hashSet.iterator().next()).intValue();
            }
        }
        return -1;
    }

    public final ArrayList collectCheckedChildIds(ViewGroup viewGroup) {
        // Keeps only CheckableItem children whose id is in the set, in layout order; children 3,
        // 7, 9 with checked {9, 3} give [3, 9].
        HashSet hashSet = new HashSet(this.checkedIds);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if ((childAt instanceof CheckableItem) && hashSet.contains(childAt.getId())) {
                arrayList.add(Integer.valueOf(childAt.getId()));
            }
        }
        return arrayList;
    }

    public interface Callback {
    }
}
