/*
 * On a click, collapses the fragment's floating button, then opens a bottom board with one button
 * per moment tag from MomentTagUtil.getTags(false), each handled by a MultiActionClickListener of
 * kind 8, and a last cancel button handled by a ClickDispatcher2 of kind 14.
 */
package unnamed;

import android.view.View;

import org.weldabex.api.ItemKey;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;

public final class DeleteConfirmListener implements View.OnClickListener {
    public final WowTabFragment fragment;
    public final int kind;

    public DeleteConfirmListener(WowTabFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.collapseFab(null);
        BottomButtonBoard board = new BottomButtonBoard(fragment.getActivity());
        for (ItemKey tag : MomentTagUtil.getTags(false)) {
            board.addButton(0, tag.primary, 0, new MultiActionClickListener(fragment, board, tag, 8));
        }
        board.addButton(0, fragment.getString(R.string.cancel), 2, new ClickDispatcher2(board, 14));
        board.show();
    }
}
