/*
 * Handles a tap on one stamp cell: reports the adapter's tab type and the position to its stamp
 * listener, then records that position as selected and redraws every row.
 */
package unnamed;

import android.view.View;

import org.weldabex.ui.msg.StampPackAdapter;

public final class KaomojiClickListener implements View.OnClickListener {
    public final StampPackAdapter adapter;
    public final int position;

    public KaomojiClickListener(StampPackAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.stampClickListener.onStampClick(adapter.tabType, position);
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
