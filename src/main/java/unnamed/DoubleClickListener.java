/*
 * Detects two clicks on views with the same id within 500 ms, keeping the last click time per id
 * and calling onDoubleClick on the second click.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {
    public SparseArray<Long> lastClickTimes;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        long longValue = this.lastClickTimes.get(view.getId(), 0L).longValue();
        Long valueOf = Long.valueOf(currentTimeMillis);
        this.lastClickTimes.put(view.getId(), valueOf);
        // Clicks at 1000 and 1300 ms give 300 < 500, a double click; a third click at 1600 also
        // counts, because each click overwrites the stored time.
        if (currentTimeMillis - longValue < 500) {
            onDoubleClick(view);
        }
    }

    public abstract void onDoubleClick(View view);
}
